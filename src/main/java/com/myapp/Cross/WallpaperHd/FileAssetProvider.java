/*
 * Serves files from the app's assets through content URIs whose path, minus its leading slash, is
 * the asset path. onCreate caches the AssetManager that openAssetFile, openTypedAssetFile and
 * query all read from, so those calls depend on it having run first. Both open methods return an
 * AssetFileDescriptor for the asset and turn any failure into a FileNotFoundException. query
 * describes the asset as a one-row cursor with its name, type and, when readable, its length.
 * Every URI is typed image/jpeg, and delete, insert, update and openFile change nothing.
 */
package com.myapp.Cross.WallpaperHd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    /**
     * Formats the unable_to_open_file string with the URI filled in; both open methods throw with
     * this message.
     */
    private static String getErrorMessage(Uri uri) {
        Context context = AndromoApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed: every URI reports image/jpeg, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The open and query methods use this field without a null check, so they rely on onCreate
        // having set it.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // Drops the leading slash so the rest of the path is relative to the assets root. A URI
        // with no path leaves no file name.
        String fileName = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // The mode is not consulted; openFd throws IOException when the asset is missing or
            // stored compressed in the package, and both cases surface as FileNotFoundException.
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String path = uri.getPath();
        // Same path handling as openAssetFile; the MIME filter and options are ignored.
        String fileName = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        long fileSize = 0;
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (fileName != null) {
            AssetFileDescriptor fileDescriptor = null;
            try {
                fileDescriptor = assets.openFd(fileName);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    // The descriptor is opened only to read its length and is closed straight
                    // away.
                    fileDescriptor.close();
                }
            } catch (IOException e) {
                // an unreadable asset is reported without a size
            }
        }

        String[] columns;
        MatrixCursor cursor;

        // A size of 0 means the asset was missing, unreadable or empty; the SIZE column is then
        // left out of the cursor instead of reporting zero.
        if (fileSize == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA
            };
            cursor = new MatrixCursor(columns);
            // DISPLAY_NAME and DATA both hold the last path segment, "a.jpg" in the example above,
            // so no filesystem path is exposed.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()});
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA
            };
            cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
