/*
 * Subclasses the support FileProvider without changing any of its behavior.
 */
package com.myapp.Cross.WallpaperHd;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
