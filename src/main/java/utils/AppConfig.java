/*
 * Only static constants, with no methods and no state that changes.
 */
package utils;

/**
 * Fixed values the screens read: store links, gallery timing, the game's package and contacts.
 */
public final class AppConfig {

    /**
     * Store page prefixes. The package name is appended to each.
     */
    public static final class StoreUrls {
        public static final String marketUrl = "market://details?id=";
        public static final String webUrl = "https://play.google.com/store/apps/details?id=";
    }

    /**
     * Seconds between automatic gallery slides. The detail test waits this long plus a margin
     * before expecting the next page.
     */
    public static final int slideIntervalSeconds = 5;
    public static final String imageExtension = ".png";
    /**
     * Install proceeds only when a package with this name is present on the device.
     */
    public static final String minecraftPackageName = "com.mojang.minecraftpe";
    public static final String developerEmail = "developer@example.com";
    public static final String developerId = "Example+Developer";
    public static final String browserMissingMessage = "No app can open this page";
    public static final String privacyPolicyUrl = "https://example.com/privacy";
}
