/*
 * Exercises setting a wallpaper from both screens: the launcher's photo grid (Gallery97450,
 * started through Screens.launch) and the photo viewer (Gallery97450_Content). Each successful
 * path must copy the photo's bytes into a folder under the public Pictures dir, send a
 * media-scanner broadcast for that copy, and start a chooser whose ACTION_ATTACH_DATA intent
 * points at the copy's MediaStore row. Other tests cover the storage-permission flow, with its
 * rationale dialog and request code 2. The last test covers the fallbacks when no chooser can
 * start: the wallpaper picker, or else a direct WallpaperManager set that toasts once.
 */
package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Used both to grant the permission and to compare against what a screen requests, so it must
     * stay a one-element array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registering this provider under MediaStore.AUTHORITY makes the app's MediaStore calls and
     * this test's queries reach the same store; the field lets a test insert rows directly.
     */
    private final LegacyMediaStore mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);

    /**
     * setup() drives the viewer through create, start, resume and visible, so its pager and menu
     * exist before a test uses them.
     */
    private static Activity viewer() {
        return Robolectric.buildActivity(Gallery97450_Content.class).setup().get();
    }

    /** Sets the photo at position as wallpaper the way a user does on that screen. */
    private static void chooseWallpaper(Activity screen, int position) {
        // Grid screens use the long-press dialog, whose item 0 is the wallpaper entry; viewer
        // screens jump to the page without animation and use the options menu.
        if (screen instanceof Gallery97450) {
            ((GridView) screen.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        } else {
            ((Gallery97450_Content) screen).viewPager.setCurrentItem(position, false);
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        }
    }

    /**
     * Reads the expected bytes from the bundled asset whose file name sits at the same index in
     * the photo-file string array.
     */
    private byte[] photo(int position) throws Exception {
        String name = app.getResources().getStringArray(R.array.Gallery97450_photo_files)[position];
        try (InputStream input = app.getAssets().open("Gallery97450/gallery_0/" + name)) {
            return input.readAllBytes();
        }
    }

    /** The screen started a "set as" chooser for the MediaStore row of a byte copy of the photo. */
    private void assertSetAs(Activity screen, String copyName, int position) throws Exception {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cross Wallpaper Hd/" + copyName);
        assertArrayEquals(photo(position), Files.readAllBytes(copy.toPath()));
        // At least one scan-file broadcast must name exactly the copy's path.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
                        && copy.getPath().equals(sent.getData().getPath())));
        // getNextStartedActivity takes the oldest unread started intent, so each assertSetAs
        // consumes one chooser, in order.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("image/*", attach.getStringExtra("mimeType"));
        // Only these two bits are checked; other flags on the intent are allowed.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        // The attach URI must be this row's URI, EXTERNAL_CONTENT_URI plus "/" plus its _ID, so
        // the copy must be indexed under its absolute path.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{copy.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row.getLong(0), attach.getData().toString());
        }
    }

    @Test
    public void gridSetsTheLongPressedPhotoThroughTheSetAsChooser() throws Exception {
        // Granting up front means the long press goes straight to the copy, with no rationale
        // dialog.
        shadowOf(app).grantPermissions(STORAGE);
        Activity grid = Screens.launch();
        ((GridView) grid.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        assertSetAs(grid, "wallpaper.jpg", 1);
        // The name is taken now: the next copy is numbered. It is indexed already, as the media
        // scanner leaves it, so its row is found rather than inserted again.
        ContentValues indexed = new ContentValues();
        indexed.put(MediaStore.Images.Media.DATA, new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cross Wallpaper Hd/wallpaper1.jpg").getAbsolutePath());
        mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, indexed);
        chooseWallpaper(grid, 2);
        assertSetAs(grid, "wallpaper1.jpg", 2);
    }

    @Test
    public void viewerSetsTheCurrentPhotoFromItsMenuAndItsContextMenu() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Activity viewer = viewer();
        // The first copy in a fresh test is named wallpaper.jpg.
        chooseWallpaper(viewer, 2);
        assertSetAs(viewer, "wallpaper.jpg", 2);
        ((Gallery97450_Content) viewer).pagerAdapter.fragments.get(2).get().getView()
                .findViewById(R.id.photo).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The same photo set again from the page's own long-press dialog gets a numbered copy,
        // because wallpaper.jpg now exists.
        assertSetAs(viewer, "wallpaper1.jpg", 2);
    }

    @Test
    public void withoutPermissionItIsAskedForAndAGrantGoesOnWithTheSamePhoto() throws Exception {
        for (Activity screen : new Activity[]{Screens.launch(), viewer()}) {
            ShadowActivity shadow = shadowOf(screen);
            // With a rationale due, choosing a photo shows an explanation dialog rather than
            // requesting at once.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
            chooseWallpaper(screen, 1);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
            // Idling the looper runs any posted work, so the null check proves that declining
            // sends no request.
            rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadow.getLastRequestedPermission());
            chooseWallpaper(screen, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button requests storage with request code 2.
            assertEquals(2, shadow.getLastRequestedPermission().requestCode);
            assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

            // With no rationale due, choosing requests directly, again with code 2.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
            chooseWallpaper(screen, 1);
            assertEquals(2, shadow.getLastRequestedPermission().requestCode);

            shadow.clearNextStartedActivities();
            // Neither a denial nor an empty result array, which is what a cancelled request gives,
            // may start anything.
            screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
            screen.onRequestPermissionsResult(2, STORAGE, new int[0]);
            assertNull(shadow.getNextStartedActivity());
            // A grant resumes with the photo last chosen, position 1.
            screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
            assertSetAs(screen, screen instanceof Gallery97450 ? "wallpaper.jpg" : "wallpaper1.jpg", 1);
        }
    }

    @Test
    public void withNoChooserThePickerOrElseADirectSetIsUsed() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, so the chooser cannot start and the fallbacks run.
        shadowOf(app).checkActivities(true);
        for (Activity screen : new Activity[]{Screens.launch(), viewer()}) {
            ResolveInfo picker = new ResolveInfo();
            picker.activityInfo = new ActivityInfo();
            picker.activityInfo.packageName = "com.android.wallpaper";
            picker.activityInfo.name = "Picker";
            // Registering a picker for ACTION_SET_WALLPAPER makes that fallback resolvable.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
            chooseWallpaper(screen, 0);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());

            // With the picker gone, the app must set the wallpaper itself; the system bitmap is
            // then non-null.
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "com.android.wallpaper");
            ShadowToast.reset();
            chooseWallpaper(screen, 0);
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // The system tells of the change; only the first one after the direct set is this app's.
            for (int i = 0; i < 2; i++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Two change broadcasts give one toast: only the first after the direct set is
            // acknowledged.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
