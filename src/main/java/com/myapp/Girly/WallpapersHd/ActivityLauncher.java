/*
 * Starts an activity from the given intent, passing both straight to Activity.startActivity.
 */
package com.myapp.Girly.WallpapersHd;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
