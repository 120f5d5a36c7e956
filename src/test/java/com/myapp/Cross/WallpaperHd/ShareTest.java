/*
 * Covers both share paths. From the grid, a long press and the dialog's item 1 share the asset
 * itself through a FileAssetProvider content URI, which the test reads back as a receiving app
 * would: stream, typed descriptor, MIME type and the OpenableColumns row. From the viewer, the
 * share menu item or the photo's context menu shares a numbered copy with a read grant under the
 * app's provider authority. A path naming no asset and a files directory that cannot hold a copy
 * are covered too.
 */
package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The application's resolver, used the way a receiving app reads a shared URI.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the whole stream and closes it, whatever opened it.
     */
    private static byte[] read(InputStream input) throws Exception {
        try (InputStream in = input) {
            return in.readAllBytes();
        }
    }

    /**
     * The expected bytes: the asset as packaged, under the path the grid shares.
     */
    private static byte[] asset(String name) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery97450/gallery_0/" + name));
    }

    /** The "share using" chooser that the screen started, and the ACTION_SEND inside it. */
    private static Intent sent(Activity screen) {
        // Each call takes the next recorded start, so two shares need two calls, in order.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The ACTION_SEND travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Activity grid = Screens.launch();
        ((GridView) grid.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        // Item 1 of the long-press dialog is the one that shares.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent send = sent(grid);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Cell 1 is green.jpg; the URI is the provider authority followed by the asset path,
        // unchanged.
        assertEquals("content://com.myapp.Cross.WallpaperHd.provider.FileAssetProvider/Gallery97450/gallery_0/green.jpg", stream.toString());

        // As the receiving app reads it.
        assertArrayEquals(asset("green.jpg"), read(resolver.openInputStream(stream)));
        assertArrayEquals(asset("green.jpg"), read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("green.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("green.jpg").length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)));
            // The DATA column holds just the file name, not a filesystem path.
            assertEquals("green.jpg", row.getString(row.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
        }
    }

    @Test
    public void fileAssetProviderReportsAPathThatNamesNoAsset() throws Exception {
        Uri missing = Uri.parse("content://com.myapp.Cross.WallpaperHd.provider.FileAssetProvider/Gallery97450/none.jpg");
        try {
            // Opening must fail with unable_to_open_file formatted with the URI.
            resolver.openAssetFileDescriptor(missing, "r");
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // A query still succeeds for a missing asset: the name comes from the URI, and SIZE is
        // left out rather than filled in.
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWrapper() throws Exception {
        Gallery97450_Content viewer = Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
        // The share item acts on the current page, so the third photo, blue.jpg, is selected
        // first.
        viewer.viewPager.setCurrentItem(2, false);
        MenuItem share = shadowOf(viewer).getOptionsMenu().findItem(R.id.share);
        // The share item must sit in the action bar with the share icon.
        assertTrue(share.requiresActionButton());
        assertEquals(R.drawable.ic_share_black_24dp, shadowOf(share.getIcon()).getCreatedFromResId());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharedCopy(sent(viewer), "blue.jpg");

        // The photo is registered for the context menu, so a long press opens it; again item 1
        // shares.
        viewer.pagerAdapter.fragments.get(2).get().getView().findViewById(R.id.photo).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertSharedCopy(sent(viewer), "blue.jpg");

        // With no room for the copy (the files dir is a plain file), the menu item starts nothing.
        File files = viewer.getFilesDir();
        // Deleting the copies and then replacing the files directory with a plain file leaves
        // nowhere to write the next copy.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // When the copy cannot be made, no chooser may be started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    private void assertSharedCopy(Intent send, String asset) throws Exception {
        assertEquals("image/*", send.getType());
        // The receiver needs this grant to read a URI of the app's provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.myapp.Cross.WallpaperHd.provider", stream.getAuthority());
        // Copies get numeric names ending in .jpg, so only the pattern is checked.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset(asset), read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the copy's own file name, not the asset's.
            assertEquals(stream.getLastPathSegment(), row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(asset).length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
