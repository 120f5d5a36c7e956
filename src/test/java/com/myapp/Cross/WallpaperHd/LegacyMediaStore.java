package com.myapp.Cross.WallpaperHd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the device's MediaStore as a legacy-storage app (targetSdk 28) sees it: image
 * rows by their _data path, found by "_data=?" and inserted with it. Robolectric's own fake
 * follows the rules for newer targets, which refuse a _data value.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * A row's id is its index plus 1, so ids start at 1 and match the URI that insert returned.
     */
    private final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        for (int i = 0; i < paths.size(); i++) {
            // Only selectionArgs[0] is read; the selection text and the projection are not looked
            // at.
            if (paths.get(i).equals(selectionArgs[0])) {
                // A path inserted twice is found twice.
                cursor.addRow(new Object[]{i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The id is the list size after the add, so the first insert returns the given uri with /1
        // appended.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
