package com.myapp.Cross.WallpaperHd;

/** Switches fixed when the app is built. */
public final class BuildFlags {
    /** This build offers set-as-wallpaper. */
    public static boolean isWallpaperDisabled() {
        // Fixed at false, so set-as-wallpaper is offered in every build.
        return false;
    }
}
