package com.myapp.Cross.WallpaperHd;

import android.app.Activity;
import android.content.Intent;

/** The system wallpaper picker, for when no app takes the "set as" chooser. */
public final class WallpaperFallback {
    /** Before Gingerbread the photo is set directly rather than through the chooser. */
    public static boolean supportsChooser() {
        // Fixed at false, whatever the device.
        return false;
    }

    /** True when a system wallpaper picker can be resolved. */
    public static boolean isAvailable() {
        // Needs the Application to be created first: getInstance() is null before its onCreate.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        // Check isAvailable() first: with no activity for this action, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
