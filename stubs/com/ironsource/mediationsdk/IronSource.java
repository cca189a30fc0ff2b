/*
 * Stand-in for the ironSource mediation SDK, which is not rebuilt here. It serves no ad and touches
 * no network: a banner is an empty view, an interstitial is ready once loaded and showing it uses it
 * up. Only the members the app calls are here.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    /** Interstitials shown so far, and the activity last resumed and not yet paused. */
    public static int shownInterstitials;
    public static Activity resumedActivity;

    private static boolean interstitialReady;

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Loads nothing here, unlike the SDK, which fetches a banner ad.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    public static void loadInterstitial() {
        // Ready at once here; the SDK loads over the network and reports readiness later.
        interstitialReady = true;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (interstitialReady) {
            interstitialReady = false;
            shownInterstitials++;
        }
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
