package com.myapp.Girly.WallpapersHd;

import android.content.Context;

/**
 * Finds the theme the app is styled with.
 */
public final class ThemeResolver {

    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
