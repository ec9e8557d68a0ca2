package com.myapp.Girly.WallpapersHd;

/**
 * The app's feature switches, fixed when it is built.
 */
public final class FeatureFlags {

    // Set to true to build the app without "set as wallpaper".
    private static final boolean WALLPAPER_DISABLED = false;

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
