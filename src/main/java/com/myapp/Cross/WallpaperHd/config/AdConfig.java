package com.myapp.Cross.WallpaperHd.config;

/** Setting of the ad stand-in (AdHelper): the inline ad type, 0 for none. */
public final class AdConfig {
    /**
     * Not final, so a change applies to every later read in this process.
     */
    public static int inlineAdType = 0;
}
