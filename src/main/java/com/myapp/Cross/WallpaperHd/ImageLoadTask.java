package com.myapp.Cross.WallpaperHd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, puts it in the ImageCache and shows it on the view if
 * the view's tag still names that asset (a rebound view waits for another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on a background thread and closes the stream on every path. A missing asset gives
        // null, and so does undecodable data.
        try (InputStream input = imageView.getContext().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves both the cache and the view as they were.
        if (bitmap != null) {
            // Cached even when the view has moved on, so the next bind of this path is served at
            // once.
            ImageCache.getInstance(imageView.getContext()).put(assetPath, bitmap);
            if (assetPath.equals(imageView.getTag())) {
                imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
            }
        }
    }
}
