package com.myapp.Cross.WallpaperHd;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager, inflated from photo_main. */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the viewer on each page selection. */
    Object d;

    /**
     * The two-argument constructor is the one the layout inflater calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
