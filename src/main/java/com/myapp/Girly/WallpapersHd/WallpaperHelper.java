package com.myapp.Girly.WallpapersHd;

import android.app.Activity;

/**
 * How this app sets a wallpaper: through the system's "set as" chooser, with no chooser of its own
 * to fall back on, so a failed chooser sets the wallpaper directly.
 */
public final class WallpaperHelper {

    public static boolean supportsSetAsChooser() {
        return true;
    }

    public static boolean hasChooserFallback() {
        return false;
    }

    public static void showChooserFallback(Activity activity) {
        // No fallback chooser: hasChooserFallback() is false.
    }
}
