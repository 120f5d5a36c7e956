package com.myapp.Cross.WallpaperHd;

/** Told which grid position the user tapped. */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
