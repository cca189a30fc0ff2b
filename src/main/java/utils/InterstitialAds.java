/*
 * Thin wrappers over the IronSource interstitial calls. showInterstitial does nothing when no ad
 * has finished loading, so a move between screens never waits for an ad.
 */
package utils;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Interstitials: each screen loads one; a move shows it only when one is ready.
 */
public final class InterstitialAds {

    public static void loadInterstitial(Activity activity) {
        IronSource.loadInterstitial();
    }

    public static void showInterstitial(Activity activity) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }
}
