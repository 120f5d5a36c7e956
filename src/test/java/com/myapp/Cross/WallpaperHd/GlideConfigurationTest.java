/*
 * Loads a bundled gallery photo through Glide and checks the bitmap config it yields, which shows
 * whether the app's Glide module was applied.
 */
package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideTakesTheModuleFromTheManifestAndDecodesArgb8888() throws Exception {
        // Glide sets itself up from the manifest's GlideModule meta-data; alone it decodes RGB_565.
        FutureTarget<Bitmap> target = Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/Gallery97450/gallery_0/red.jpg")).asBitmap().into(96, 96);
        // FutureTarget.get blocks until the load completes, so it runs on a thread of its own
        // while this thread idles the main looper.
        FutureTask<Bitmap> decoded = new FutureTask<Bitmap>(target::get);
        new Thread(decoded).start();
        // Returns once get has finished or about five seconds have passed.
        Screens.idleUntil(decoded::isDone);
        assertEquals(Bitmap.Config.ARGB_8888, decoded.get().getConfig());
    }
}
