/*
 * Stand-in for the ironSource SDK's banner sizes: only the standard banner.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * Carries no width or height, unlike the SDK's sizes.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();
}
