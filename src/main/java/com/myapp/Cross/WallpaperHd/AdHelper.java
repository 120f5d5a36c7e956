package com.myapp.Cross.WallpaperHd;

/**
 * Stand-in for the ad network's loader: ads are not rebuilt here, so the screens' ad containers
 * stay empty.
 */
public final class AdHelper {
    /**
     * Does nothing, so calling it any number of times has no effect.
     */
    public static void prepareAds() {
    }
}
