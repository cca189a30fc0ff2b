/*
 * loadBanner creates a new banner, adds it to the calling screen's banner_container and then
 * starts its load. The layout must already be set, or the container lookup finds nothing.
 */
package utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * One banner at a time. Each screen loads its own into its banner container; the next screen
 * destroys it through getBanner before loading its own.
 */
public final class BannerAds {
    private static IronSourceBannerLayout banner;

    public static void loadBanner(Activity activity) {
        // Overwrites the shared reference without destroying the previous banner, which is why
        // each screen destroys it first.
        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        ViewGroup container = activity.findViewById(R.id.banner_container);
        container.addView(banner);
        IronSource.loadBanner(banner);
    }

    /**
     * The last banner loaded, by any screen; null before the first load.
     */
    public static IronSourceBannerLayout getBanner(Activity activity) {
        return banner;
    }
}
