package com.myapp.Cross.WallpaperHd;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

/**
 * Glide decodes with 32-bit ARGB_8888 pixels, four bytes each.
 */
public class GlideConfiguration implements a {
  @Override
  public final void a(f_2 builder) {
    builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
  }
}
