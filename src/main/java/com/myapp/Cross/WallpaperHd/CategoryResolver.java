package com.myapp.Cross.WallpaperHd;

import android.content.Context;

/** The gallery category a screen shows. */
public final class CategoryResolver {
    /** The app holds one gallery, gallery_0. */
    public static int resolve(Context context) {
        // Always index 0; the context is not read.
        return 0;
    }
}
