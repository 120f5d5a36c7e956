package com.myapp.Cross.WallpaperHd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per process: the photos decoded from the assets, by asset path, up to an eighth of the
 * heap. Each caller gets a drawable of its own, as a drawable holds its view's bounds.
 */
public class ImageCache {
    private static ImageCache instance;
    private final Resources resources;
    /**
     * The limit is in bytes: an eighth of the heap ceiling, so a 64 MB ceiling allows 8 MB of
     * bitmaps.
     */
    private final LruCache<String, Bitmap> bitmaps =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, Bitmap bitmap) {
                    // Counted in bytes to match the limit; without this override LruCache counts
                    // each entry as 1.
                    return bitmap.getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Only the application context's resources are kept, so this process-wide cache holds no
        // activity.
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Synchronized so that first callers on two threads still share one cache.
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /** The cached photo, or null after starting the task, which loads it. */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        Bitmap bitmap = bitmaps.get(assetPath);
        if (bitmap == null) {
            // Each call needs a fresh task, since an AsyncTask can be executed only once. Two
            // misses on the same path start two loads.
            task.execute();
            return null;
        }
        return new BitmapDrawable(resources, bitmap);
    }

    void put(String assetPath, Bitmap bitmap) {
        bitmaps.put(assetPath, bitmap);
    }
}
