/*
 * Drives the gallery viewer, Gallery97450_Content: opening a photo from a thumbnail tap, paging,
 * toggling captions from the options menu, recreation and Up. Pages are reached through the pager
 * adapter's fragments list, so a page must have been created before it is inspected.
 * Screens.launch supplies the grid with its thumbnails loaded, and the main looper is idled after
 * each page change so that onPageSelected and fragment creation have run.
 */
package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Fails if the page at that position has not been created yet.
     */
    private static View page(Gallery97450_Content viewer, int position) {
        return viewer.pagerAdapter.fragments.get(position).get().getView();
    }

    private static CharSequence text(Gallery97450_Content viewer, int position, int id) {
        return ((TextView) page(viewer, position).findViewById(id)).getText();
    }

    /**
     * Only VISIBLE counts as shown; PhotoViewerFragment hides a caption with GONE.
     */
    private static boolean captionShown(Gallery97450_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the grid as a launcher would, taps one cell and returns the intent the grid started,
     * which Robolectric records without running.
     */
    private static Intent tapThumbnail(int position) throws Exception {
        Activity grid = Screens.launch();
        ((GridView) grid.findViewById(R.id.recycler)).getChildAt(position).performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void tapOnAThumbnailOpensThatPhoto() throws Exception {
        Intent intent = tapThumbnail(2);
        assertEquals(Gallery97450_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer is told which photo to show by the index_position extra; position 2 is the
        // third cell.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Building the viewer from the captured intent plays the part of the system starting it.
        Gallery97450_Content viewer = Robolectric.buildActivity(Gallery97450_Content.class, intent).setup().get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        ImageView photo = page(viewer, 2).findViewById(R.id.photo);
        // The photo may still be decoding in an ImageLoadTask, so the test waits for the drawable
        // instead of checking at once.
        Screens.idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery97450_photo_titles)[2], text(viewer, 2, R.id.title));
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery97450_photo_captions)[2], text(viewer, 2, R.id.caption));

        // With no extras the viewer opens at the first photo.
        Gallery97450_Content plain = Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
        assertEquals(0, plain.viewPager.getCurrentItem());
    }

    @Test
    public void pagingShowsThePhotoAndRefreshesItsCaption() {
        Gallery97450_Content viewer = Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
        ((PhotoViewerFragment) viewer.pagerAdapter.fragments.get(1).get()).setCaptionsVisible(true, false);
        viewer.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // onPageSelected put page 1 back in step with the viewer's flag (captions hidden).
        assertFalse(captionShown(viewer, 1));
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery97450_photo_titles)[1], text(viewer, 1, R.id.title));
    }

    @Test
    public void captionsFollowTheFlagOnLiveAndLaterPages() {
        Gallery97450_Content viewer = Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
        // Captions start hidden on the current page and on its prepared neighbour.
        assertFalse(captionShown(viewer, 0) || captionShown(viewer, 1));
        // The code removes this item from the menu (captionsEnabledByDefault is false): selected directly.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // One toggle must reach every live page at once, not only the current one.
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1));
        viewer.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 is made only after the toggle, so it must pick up the flag when it is created.
        assertTrue(captionShown(viewer, 2));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // The second toggle hides them again; page 0 may have been dropped by now, so only pages 1
        // and 2 are checked.
        assertFalse(captionShown(viewer, 1) || captionShown(viewer, 2));
    }

    @Test
    public void recreationKeepsThePhotoAndTheCaptionsWithNoStalePage() throws Exception {
        // Starts the viewer from the grid's tap on the third photo, so its intent asks for page 2.
        ActivityController<Gallery97450_Content> controller =
                Robolectric.buildActivity(Gallery97450_Content.class, tapThumbnail(2)).setup();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        controller.get().viewPager.setCurrentItem(0, false);
        // The new activity gets the saved state and the same intent, which still asks for page 2.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery97450_Content viewer = controller.get();
        // The saved current page, 0, must win over the intent's index_position of 2.
        assertEquals(0, viewer.viewPager.getCurrentItem());
        // Pages 0 and 1 only, both the new activity's: none left from the intent's page 2.
        assertEquals(2, viewer.viewPager.getChildCount());
        // The adapter's first fragment must be attached to the new activity, not the destroyed
        // one.
        assertSame(viewer, viewer.pagerAdapter.fragments.get(0).get().getActivity());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery97450_photo_titles)[0], text(viewer, 0, R.id.title));
        // Captions turned on before recreation stay on afterwards.
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1));
    }

    @Test
    public void upGoesFromTheViewerToTheGridWhichHasNoUp() throws Exception {
        Activity grid = Screens.launch();
        // The grid must show no Up arrow, while the viewer below must show one.
        assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Gallery97450_Content viewer = Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
        assertTrue((viewer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // As AndromoActivity handles it, Up starts the first other class in the parent chain and
        // finishes the viewer, and the handler returns true.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery97450.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
