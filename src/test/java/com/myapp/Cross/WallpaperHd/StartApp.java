package com.myapp.Cross.WallpaperHd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, with Robolectric as the Android host: the manifest's
 * MAIN/LAUNCHER activity, once its thumbnails are loaded. Prints what the screen shows and writes
 * it to target/start.png. Run with mvn -q test -Dtest=StartApp; a plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        GridView grid = activity.findViewById(R.id.recycler);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Grid: " + grid.getCount() + " items in " + grid.getNumColumns() + " columns");
        // Only the children the grid has laid out, which can be fewer than getCount.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("  item " + i + ": thumbnail "
                    + (thumbnail.getDrawable() != null ? "loaded" : "empty"));
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view was never laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels because the class runs in the NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; target must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }
}
