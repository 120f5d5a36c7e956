package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    @Test
    public void launchShowsEachIndexFileAsALoadedThumbnail() throws Exception {
        // Started through the launch intent, so this also checks that the manifest names this grid
        // as the launcher.
        Gallery97450 activity = (Gallery97450) Screens.launch();
        GridView grid = activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery97450_photo_index_files);
        assertEquals(activity.getString(R.string.Gallery97450_activity_title), activity.getActionBar().getTitle());
        // One grid item per entry of the index array.
        assertEquals(files.length, grid.getCount());
        // 320 px wide: a third of the shorter side is 106 px, and the partial fourth column counts.
        assertEquals(4, grid.getNumColumns());
        ImageCache cache = ImageCache.getInstance(activity);
        for (int i = 0; i < files.length; i++) {
            String path = "Gallery97450/gallery_0/" + files[i];
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // Every thumbnail must already be cached; a miss would start a load and return null.
            assertNotNull(cache.getDrawable(path, new ImageLoadTask(thumbnail, path)));
            // 4 dp at mdpi: 2 px on each side, 4 px between neighbours.
            assertEquals(2, grid.getChildAt(i).getPaddingLeft());
        }

        // A second bind of the same path is served from the cache at once.
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Cleared so that the next check passes only if getView sets a drawable again.
        thumbnail.setImageDrawable(null);
        grid.getAdapter().getView(0, grid.getChildAt(0), grid);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void columnsThatFillTheWidthExactlyAddNone() throws Exception {
        // 360 px wide: a third is 120 px, three columns with nothing left over.
        assertEquals(3, ((GridView) Screens.launch().findViewById(R.id.recycler)).getNumColumns());
    }
}
