/*
 * Shows photo thumbnails bundled as assets and offers a long-press menu to set a photo as
 * wallpaper or share it. PhotoAdapter binds thumbnails by position, and its holders send taps to
 * onPhotoClick and build the menu, whose item id is the photo position and whose group id picks
 * the action. Setting a wallpaper first checks the storage permission, keeping the position in
 * pendingPosition for onRequestPermissionsResult. It then either exports the asset to Pictures and
 * offers it through an ACTION_ATTACH_DATA chooser, or streams it into WallpaperManager, when
 * wallpaperPending lets WallpaperChangeReceiver confirm success.
 */
package com.myapp.Cross.WallpaperHd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery97450 extends AndromoActivity implements PhotoClickListener
{

    /**
     * Context menu group ids; onContextItemSelected switches on the group and reads the photo
     * position from the item id.
     */
    private static final int PHOTO_CONTEXT_MENU_WALLPAPER = 1;
    private static final int PHOTO_CONTEXT_MENU_SHARE = 3;
    /**
     * Permission request code, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 2;

    /**
     * Static because the static nested ThumbnailHolder reads these flags to decide which menu
     * entries to offer.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog's OK button; set to REQUEST_WRITE_STORAGE just
     * before any request.
     */
    int pendingPermissionAction;
    int categoryId = -1;
    private int selectedPosition = -1;
    /**
     * Set just before a direct WallpaperManager call so the next wallpaper-changed broadcast shows
     * the success toast; cleared by the receiver or when the call fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both computed in onCreate from the screen size; columnWidth also becomes the edge length of
     * each square thumbnail.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1; // 0 = list, 1 = grid
    /**
     * Photo position waiting on a permission result; read again by onRequestPermissionsResult.
     */
    private int pendingPosition;

    // Copies the asset into the public Pictures folder and asks the media scanner to index it.
    private Uri exportPhoto(int position, boolean forWallpaper) {
        Uri photoUri = null;
        String assetPath = getPhotoPath(position);
        // An empty path from getPhotoPath means no photo at this position, and null is returned
        // without exporting anything.
        if (assetPath != "") {
            photoUri = Uri.parse(assetPath);
        }

        if (photoUri == null) {
            return null;
        }

        String displayName = photoUri.getLastPathSegment();
        String extension = displayName.substring(displayName.lastIndexOf("."));
        // For a wallpaper only the extension survives: "sunset.png" becomes "wallpaper" plus
        // ".png", so repeated exports collect as wallpaper.png, wallpaper1.png and so on. The
        // extension keeps its dot.
        if (forWallpaper) {
            if (displayName == null || "".equals(displayName)) {
                displayName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = displayName.substring(displayName.lastIndexOf("."));
                displayName = "wallpaper";
            }
        } else {
            if (displayName == null || "".equals(displayName)) {
                displayName = "image";
                extension = ".jpg";
            }
        }

        File targetDir = null;
        // Both branches point at a "Cross Wallpaper Hd" folder under the public Pictures
        // directory; before Froyo the path is built by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cross Wallpaper Hd");
        } else {
            targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cross Wallpaper Hd");
        }

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        String targetPath = targetDir.getAbsolutePath();
        String uriStr = null;
        if (targetPath != null) {
            uriStr = uniqueFileUri(targetPath, displayName, extension);
        }

        Uri mediaUri = null;

        if (uriStr != null) {
            mediaUri = Uri.parse(uriStr);
        }

        File file = null;

        if (mediaUri != null) {
            file = new File(mediaUri.getPath());
        }
        if (file != null) {
            try {
                copyDescriptorTo(getResources().getAssets().openFd(assetPath), file);
                // The scan request adds the copy to the media store; findMediaUri inserts the row
                // itself if the scan has not done so by the time it looks.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                // A failed copy leaves no partial file behind, so the URI that is still returned
                // finds no media store entry.
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return mediaUri;
    }

    // Looks the file up in the media store, inserting it when it is not indexed yet.
    private static Uri findMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Matches on the DATA column, the absolute file path, so a file already indexed is reused
        // instead of being inserted twice.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The row id is appended to the collection URI, for example id 42 gives
            // EXTERNAL_CONTENT_URI followed by "/42".
            Uri result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            cursor.close();
            return result;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A file missing on disk yields null, which attachPhoto treats as nothing to offer.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String path, String displayName, String extension) {
        String filename = displayName + extension;
        File file = new File(path, filename);
        int count = 0;
        while (file.exists()) {
            count++;
            filename = displayName + count + extension;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies the asset into the target in 8 KB chunks, replacing any existing content; errors are
     * logged and rethrown so exportPhoto can delete the target.
     */
    private static void copyDescriptorTo(AssetFileDescriptor fileDescriptor, File target) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(fileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(target));
            int bytesRead = 0;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed first, then the output, whose close flushes the last buffered
            // bytes to disk.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path, e.g. entry "a.jpg" to "Gallery97450/gallery_0/a.jpg", or
     * to "" for a blank entry. It reads Gallery97450_photo_files while the adapter lists
     * Gallery97450_photo_index_files by the same position, so both arrays must keep the same order
     * and length.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery97450_photo_files);
        String filePath = "";
        if (!photoFiles[position].equals("")) {
            filePath = "Gallery97450/gallery_0/" + photoFiles[position];
        }
        return filePath;
    }

    /**
     * Either hands the exported file to a chooser through attachPhoto, or writes the asset bytes
     * straight to WallpaperManager; only the direct path sets wallpaperPending.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsChooser()) {
                attachPhoto(position);
            } else {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the broadcast that call triggers finds it
                        // set; a failure clears it again and shows an error toast instead.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, resolves its media store URI and offers it through an ACTION_ATTACH_DATA
     * chooser with read and write grants.
     */
    private void attachPhoto(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true here, so the export is named wallpaper with the photo's
                // extension.
                Uri uri = exportPhoto(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                Uri mediaUri = findMediaUri(this, file);
                if (mediaUri != null) {
                    boolean exception = false;
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        exception = true;
                    }
                    // Three outcomes: the chooser started, so return; no activity was found and
                    // WallpaperFallback is available, so launch it; no activity and no fallback,
                    // so fall through to the direct set below.
                    if (!exception || !WallpaperFallback.isAvailable()) {
                        if (!exception) {
                            return;
                        }
                    } else {
                        WallpaperFallback.launch(this);
                        return;
                    }
                    // No activity handles the chooser: set the wallpaper directly.
                    try {
                       if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(assetPath);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                manager.setStream(stream);
                                stream.close();
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex) {

                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        Class<?> cls;
        try {
            cls = Class.forName("com.myapp.Cross.WallpaperHd.Gallery97450_Content");
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97450_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Item ids are adapter positions set in onCreateContextMenu; -1 comes from a holder that
        // had no adapter position when the menu was built.
        int position = menuItem.getItemId();
        if (position != -1) {
            int groupId = menuItem.getGroupId();
            switch (groupId) {
                case PHOTO_CONTEXT_MENU_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Both values are saved before any request, because the answer arrives
                        // later, through the dialog listener and onRequestPermissionsResult.
                        pendingPermissionAction = REQUEST_WRITE_STORAGE;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial a rationale dialog comes first; only its OK
                            // button goes on to request the permission, so cancel leaves the
                            // wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery97450.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionAction);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                            }
                        } else {
                            // With the permission already held the wallpaper is applied at once.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    // group 2 has no action of its own
                    return true;
                case PHOTO_CONTEXT_MENU_SHARE:
                    if (shareEnabled) {
                        Intent chooserIntent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                // The URI's path, minus its leading slash, is the asset path, the
                                // form FileAssetProvider's open and query methods read, e.g.
                                // .../FileAssetProvider/Gallery97450/gallery_0/a.jpg.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Cross.WallpaperHd.provider.FileAssetProvider/" + assetPath));
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                return true;
                            }
                        } else {
                            return true;
                        }
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(menuItem);
            }
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime; onDestroy unregisters it, so the two calls
        // must stay paired.
        registerReceiver(wallpaperReceiver, intentFilter);
        if (categoryId == -1) {
            categoryId = CategoryResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery97450_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int screenWidth = defaultDisplay.getWidth();
            int screenHeight = defaultDisplay.getHeight();
            // Thumbnails start at a third of the shorter side; columns are then stretched to fill the width.
            int minWidth = Math.min(screenWidth / 3, screenHeight / 3);
            columnWidth = minWidth;
            spanCount = screenWidth / minWidth;
            // Rounds the column count up when the width is not an exact multiple: a 1000x1800
            // screen gives minWidth 333, 1000/333 = 3 columns, 3 < 3.003 so 4 columns, each 1000/4
            // = 250 px wide; 1080x1920 stays at 3 columns of 360 px.
            if (spanCount < (double) screenWidth / columnWidth) {
                spanCount++;
            }
            columnWidth = screenWidth / spanCount;
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = null;
            // layoutType starts at 1 and is not changed here, so the grid is used;
            // GridLayoutManager extends LinearLayoutManager, which lets one variable hold either.
            switch (layoutType) {
                case 0:
                    linearLayoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    linearLayoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    linearLayoutManager = new LinearLayoutManager(this);
                    break;
            }
            layoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final column width as its thumbnail size and this activity
            // as the tap listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        findViewById(R.id.contentAdLayout);
        AdHelper.prepareAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdHelper.prepareAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // A grant resumes the wallpaper action for pendingPosition; a denial or an empty
                // result from a cancelled request ends it silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds each entry of Gallery97450_photo_index_files to a square thumbnail loaded through the
     * shared ImageCache, giving every holder the same size and click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        Resources resources;
        String[] photoFiles;
        int photoFilesResId = R.array.Gallery97450_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder as the full photos and are cached by
                // that path.
                String filePath = "Gallery97450/gallery_0/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, filePath);
                // The tag records which path this recycled view is waiting for; a cached drawable
                // is shown at once and the tag cleared, while a null result leaves the tag set
                // with loadTask handed to the cache.
                thumbHolder.thumbnail.setTag(filePath);
                BitmapDrawable result = imageCache.getDrawable(filePath, loadTask);
                if (result != null) {
                    thumbHolder.thumbnail.setImageDrawable(result);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // With neither action enabled no context menu listener is attached, so a long
                // press opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square view whose edge is thumbnailSize, the column width computed in the
                    // activity's onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and is read back in onContextItemSelected;
                // the group id chooses the action.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(PHOTO_CONTEXT_MENU_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(PHOTO_CONTEXT_MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change arrives here, including ones from other apps; the toast shows
            // only while a direct set from this activity is pending, and at most once for each
            // set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
