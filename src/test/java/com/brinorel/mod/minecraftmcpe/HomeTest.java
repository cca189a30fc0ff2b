/*
 * Robolectric tests of start-up and the home screen: the launcher entry, the four navigation
 * buttons and which of them show an interstitial, the rate dialog that back opens, and the
 * fallback from the store app to the web page. They also check how the shared banner and the
 * IronSource pause and resume calls follow the screens.
 */
package com.brinorel.mod.minecraftmcpe;

import static com.brinorel.mod.minecraftmcpe.TestSupport.handledBy;
import static com.brinorel.mod.minecraftmcpe.TestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.brinorel.mod.minecraftmcpe.Activities.ActivitySettings;
import com.brinorel.mod.minecraftmcpe.Activities.FavouriteActivity;
import com.brinorel.mod.minecraftmcpe.Activities.GuideActivity;
import com.brinorel.mod.minecraftmcpe.Activities.HomeActivity;
import com.brinorel.mod.minecraftmcpe.Activities.ModsActivity;
import com.brinorel.mod.minecraftmcpe.MyApplication.ApplicationHelper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.AppConfig;
import utils.BannerAds;

/** Jobs 0, 1, 2 and 10: start, home navigation, the rate dialog and the ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void launcherStartsHomeInTheAppsApplication() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // Starting home from the real launch intent checks the manifest's application class and
        // that the first button is visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertTrue(home.getApplication() instanceof ApplicationHelper);
        assertTrue(home.findViewById(R.id.mods).isShown());
    }

    @Test
    public void buttonsOpenTheirScreensAndAllButSettingsShowAnInterstitial() {
        int[] buttons = {R.id.mods, R.id.favourite, R.id.guide, R.id.setting};
        Class<?>[] screens = {ModsActivity.class, FavouriteActivity.class, GuideActivity.class, ActivitySettings.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh home screen per button keeps each started intent and interstitial count
            // separate.
            HomeActivity home = home();
            int shown = IronSource.shownInterstitials;
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
            // The first three buttons, for mods, favourites and guide, each show one interstitial;
            // settings at index 3 shows none.
            assertEquals(i < 3 ? shown + 1 : shown, IronSource.shownInterstitials);
        }
    }

    @Test
    public void backShowsTheRateDialogAndCancelClosesTheApp() {
        HomeActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel both dismisses the dialog and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        HomeActivity home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();
        // Rate first tries the store app with the market prefix followed by the app's package
        // name, and leaves home open.
        assertEquals(AppConfig.StoreUrls.marketUrl + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());

        // checkActivities(true) makes Robolectric reject any start that no activity matches, so
        // the market intent can no longer be handled. Only the web intent is registered, with a
        // browser, which forces goToStoreRating onto the web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.StoreUrls.webUrl + app.getPackageName()));
        handledBy(web, "browser", "Browser");
        home.goToStoreRating();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void eachScreenShowsItsBannerDestroysThePreviousOneAndReportsPauseAndResume() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        IronSourceBannerLayout homeBanner = BannerAds.getBanner(home);
        // The banner hangs from this screen's banner_container. The activity IronSource records as
        // resumed is set on resume and cleared on pause.
        assertSame(home.findViewById(R.id.banner_container), homeBanner.getParent());
        assertSame(home, IronSource.resumedActivity);
        controller.pause();
        assertNull(IronSource.resumedActivity);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Creating the guide screen destroys the home banner because both go through the one
        // shared banner field.
        assertTrue(homeBanner.isDestroyed());
        assertSame(guide.findViewById(R.id.banner_container), BannerAds.getBanner(guide).getParent());
        guide.onBackPressed();
        // Back on the guide screen destroys the banner that screen loaded.
        assertTrue(BannerAds.getBanner(guide).isDestroyed());
    }
}
