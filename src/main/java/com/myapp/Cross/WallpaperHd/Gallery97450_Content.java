/*
 * Shows the gallery's photos in a swipeable pager, with options to toggle captions, share a photo
 * or set it as wallpaper. The photos are bundled assets listed in string-array resources. onCreate
 * builds a PhotoPagerAdapter that tracks its fragments by weak reference, so caption changes from
 * the menu and from page callbacks reach the pages still alive. Setting a wallpaper first checks
 * storage permission. It then either streams the asset to WallpaperManager, or copies it to the
 * public Pictures folder and offers it to other apps through a media store URI. wallpaperPending
 * is shared with the wallpaper-change receiver so that only wallpapers set here raise the success
 * toast.
 */
package com.myapp.Cross.WallpaperHd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.myapp.Cross.WallpaperHd.config.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery97450_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one helper is shared by every instance of this activity; isParentReachable is its
   * only use here.
   */
  private static AndromoActivity.NavigationHelper navigationHelper =
      new AndromoActivity.NavigationHelper();

  /**
   * Assigned in onCreate; the menus, permission result and page callbacks all take the current
   * page from it.
   */
  PhotoViewPager viewPager;

  PhotoPagerAdapter pagerAdapter;

  /**
   * Gates reading the "index_position" start page in onCreate on a fresh launch.
   */
  private boolean shouldRestoreIndex = true;

  /**
   * Read once per instance. It gates the wallpaper menu and context items as well as both
   * wallpaper-setting methods.
   */
  private boolean wallpaperSupported = !BuildFlags.isWallpaperDisabled();

  /**
   * Gates the share menu item, the context item and both share-intent builders. Nothing shown here
   * sets it to false.
   */
  private boolean shareSupported = true;

  /**
   * Also decides in onCreateOptionsMenu whether the captions toggle is offered at all.
   */
  private boolean captionsEnabledByDefault = false;

  /**
   * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
   * activity.
   */
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

  /**
   * Set to true just before WallpaperManager.setStream and cleared on failure or by the receiver.
   * The success toast therefore appears once per wallpaper set here, not for changes made by other
   * apps.
   */
  private boolean wallpaperPending = false;

  /**
   * Overwritten in onCreate. It is passed to every new fragment, so pages created later start with
   * the current caption state.
   */
  private boolean captionsVisible = captionsEnabledByDefault;

  /**
   * Obtained in onCreate and handed to each PhotoViewerFragment the adapter creates.
   */
  private ImageCache imageCache = null;

  int currentPosition = -1;

  /**
   * Set to 2 before any request, matching the hard-coded case 2 in onRequestPermissionsResult.
   */
  private int permissionRequestCode;

  /**
   * State pager adapter that builds one PhotoViewerFragment per photo on demand and records the
   * live ones so the activity can reach them without keeping them in memory.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position. Entries are never removed, only cleared or replaced, so a missing or
     * cleared reference means the page is not alive.
     */
    Map<Integer, WeakReference<Fragment>> fragments;


    public PhotoPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      fragments = new HashMap<>();
    }

    @Override
    public final Fragment getItem(int position) {
      final Resources resources = getResources();
      if (resources != null) {
        String[] photoFiles = resources.
            getStringArray(R.array.Gallery97450_photo_files);
        String[] photoTitles = resources.
            getStringArray(R.array.Gallery97450_photo_titles);
        String[] photoCaptions = resources.
            getStringArray(R.array.Gallery97450_photo_captions);
        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          return PhotoViewerFragment.newInstance("Gallery97450/gallery_0/" +
              photoFiles[position],
              photoTitles[position],
              photoCaptions[position], captionsVisible,
              imageCache);
        }
      }
      return null;
    }

    @Override
    public final int getCount() {
      return getResources().getStringArray(R.array.Gallery97450_photo_files).
          length;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
        Object object) {
      super.destroyItem(container, position, object);

      WeakReference<Fragment> fragmentReference = fragments.get(position);
      if (fragmentReference != null) {
        fragmentReference.clear();
      }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> fragmentReference = fragments.get(position);
        if (fragmentReference != null) {
          fragmentReference.clear();
        }
        fragments.put(position, new WeakReference<Fragment>(fragment));
      }
      return object;
    }
  }

  private Uri saveImageToPictures(int photoIndex, boolean forWallpaper) {
    String photoAssetPath = getPhotoAssetPath(photoIndex);
    Uri saveImageToPicturesUri = null;
    if (photoAssetPath != "") {
      Uri photoUri = Uri.parse(photoAssetPath);
      if (photoUri != null) {
        String fileName = photoUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String defaultFilename = null;
        if (!forWallpaper) {
          if (fileName == null || "".equals(fileName)) {
            defaultFilename = "image";
            extension = ".jpg";
          } else {
            defaultFilename = fileName;
          }
        } else {
          if (fileName == null || "".equals(fileName))  {
            defaultFilename = "wallpaper";
            extension = ".jpg";
          } else {
            // For wallpapers the base name is always "wallpaper" with the asset's extension, e.g.
            // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that exists.
            extension = fileName.substring(fileName.lastIndexOf("."));
            defaultFilename = "wallpaper";
          }
        }

        File destinationFolder;
        // From API 8 the platform's public Pictures directory is used; older versions build the
        // same folder by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          destinationFolder = new File(Environment
              .getExternalStoragePublicDirectory(Environment
                  .DIRECTORY_PICTURES), File.separator +
              "Cross Wallpaper Hd");
        } else {
          destinationFolder = new File(Environment.
              getExternalStorageDirectory() + File.separator + "Pictures" +
              File.separator + "Cross Wallpaper Hd");
        }
        // Creates the folder and any missing parents on first use.
        if (!destinationFolder.exists()) {
          destinationFolder.mkdirs();
        }
        String destinationPath = destinationFolder.getAbsolutePath();
        if (destinationPath != null) {
          destinationPath = uniqueFileUri(destinationPath, defaultFilename, extension);
        }
        File destinationFile = null;
        Uri destinationUri = null;
        if (destinationPath != null) {
          destinationUri = Uri.parse(destinationPath);
          if (destinationUri != null) {
            destinationFile = new File(destinationUri.getPath());
          }
        }
        if (destinationFile != null) {
          try {
            // AssetManager.openFd can open only assets stored uncompressed in the package. On an
            // IOException the partial copy is deleted, and the URI below finds no media store entry.
            copyStream(
                getResources().getAssets().openFd(photoAssetPath), destinationFile);
            // Asks the media scanner to index the new file so it shows up in gallery apps and the
            // media store.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
            sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
            destinationFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        saveImageToPicturesUri = destinationUri;
      }
    }
    return saveImageToPicturesUri;
  }

  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri mediaUri = null;
    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID },
        MediaStore.Images.Media.DATA + "=? ",
        new String[] { filePath }, null);
    if (cursor != null && cursor.moveToFirst()) {
      int mediaStoreId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
      mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          String.valueOf(mediaStoreId));
    } else if (file.exists()) {
      ContentValues contentValues = new ContentValues();
      contentValues.put(MediaStore.Images.Media.DATA, filePath);
      mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    // Closed on both the found and not-found paths before returning.
    if (cursor != null) {
      cursor.close();
    }
    return mediaUri;
  }

  private static String uniqueFileUri(String folderPath, String filename, String fileExtension) {
    String uniqueFilename = filename + fileExtension;
    File newFile = new File(folderPath, uniqueFilename);
    int i = 0;
    while (newFile.exists()) {
      uniqueFilename = filename + ++i + fileExtension;
      newFile = new File(folderPath, uniqueFilename);
    }
    return "file://" + folderPath + File.separator + uniqueFilename;
  }

  /**
   * Entry point for both wallpaper actions. With write permission already granted it sets the
   * current page as wallpaper at once. Otherwise it requests the permission, behind a rationale
   * dialog when the system asks for one, and onRequestPermissionsResult continues on a grant.
   * Cancel in the dialog ends the flow.
   */
  private void requestStoragePermissionThenSet() {
    permissionRequestCode = 2;
    boolean permissionGranted = (ContextCompat.
        checkSelfPermission(Gallery97450_Content.this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    if (!permissionGranted) {
      boolean shouldShowRequestRationale = ActivityCompat.
          shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (shouldShowRequestRationale) {
        showPermissionDialog(getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat
                        .requestPermissions(Gallery97450_Content.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    break;
                }
              }
            }
        );
      } else {
        ActivityCompat
            .requestPermissions(Gallery97450_Content.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2);
      }
    } else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  /**
   * Listens for the system wallpaper-changed broadcast and toasts success only while this activity
   * has a set in progress, clearing the flag so one set yields one toast.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    private WallpaperChangeReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Positions outside 0..count-1 are ignored. instantiateItem returns the fragment the adapter
   * already holds for that position, creating it if needed, and also refreshes the weak-reference
   * map.
   */
  private void refreshFragmentCaptions(int position, boolean visible, boolean animate) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.
          instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(visible, animate);
      }
    }
  }

  /**
   * Copies the asset through an 8 KB buffer. Errors are logged and rethrown so the caller can
   * delete the partial file. Closing the buffered output flushes the final bytes, so a failure at
   * close also reaches the caller.
   */
  private static void copyStream(AssetFileDescriptor afd, File destinationFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buf = new byte[8192];
      inputStream = new BufferedInputStream(afd.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
      for (int len = 0; (len = inputStream.read(buf)) != -1; ) {
        outputStream.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * The same listener serves both buttons; it tells them apart by the button constant passed to
   * onClick.
   */
  private void showPermissionDialog(String message,
      DialogInterface.OnClickListener onClickListener) {
    AlertDialog.Builder permissionDialogBuilder =
        new AlertDialog.Builder(this);
    AlertDialog permissionDialog = permissionDialogBuilder.setMessage(message)
        .setPositiveButton(android.R.string.ok, onClickListener)
        .setNegativeButton(android.R.string.cancel, onClickListener)
        .create();
    permissionDialog.show();
  }

  /**
   * Copies the photo into the app's private files directory under a name of the current time in
   * milliseconds plus the asset's extension. It then exposes the copy through a content URI with
   * authority "<package>.provider" and read permission granted. It returns null when sharing is
   * off, the index has no asset or any step throws.
   */
  private Intent buildShareIntent(int photoIndex) {
    Intent baseShareIntent = null;
    if (shareSupported) {
      baseShareIntent = new Intent(Intent.ACTION_SEND);
      baseShareIntent.setType("image/*");
      String assetPath = getPhotoAssetPath(photoIndex);
      if (assetPath != "") {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = String.valueOf(System.currentTimeMillis()) + extension;
        File imageFile = new File(getFilesDir(), fileName);
        try {
          InputStream input = getAssets().open(assetPath);
          byte[] buffer = new byte[1024];
          int size;
          FileOutputStream fos = new FileOutputStream(imageFile);
          // Stops when read returns -1 at end of stream, or 0.
          while ((size = input.read(buffer, 0, 1024)) > 0) {
            fos.write(buffer, 0, size);
          }
          fos.close();
          input.close();
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
              getPackageName() + ".provider", imageFile);
          baseShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          baseShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
          baseShareIntent = null;
        }
      } else {
        baseShareIntent = null;
      }
    }
    return baseShareIntent;
  }

  /**
   * Wraps the share intent in a chooser titled with share_using; null whenever no share intent
   * could be built, so callers then start nothing.
   */
  private Intent createShareChooser(int photoIndex) {
    Intent newShareChooser = null;
    if (shareSupported) {
      Intent shareIntent = buildShareIntent(photoIndex);
      if (shareIntent != null) {
        String chooserTitle = getString(R.string.share_using);
        newShareChooser = Intent.createChooser(shareIntent, chooserTitle);
      }
    }
    return newShareChooser;
  }

  /**
   * Maps a page index to its asset path under "Gallery97450/gallery_0/". For example, index 0 with
   * entry "a.jpg" gives "Gallery97450/gallery_0/a.jpg". An index outside the array, or an empty
   * entry, gives an empty string, which every caller checks before using the path.
   */
  private String getPhotoAssetPath(int photoIndex) {
    Resources res = getResources();
    String[] photoFiles =
        res.getStringArray(R.array.Gallery97450_photo_files);
    String assetPath = "";
    if (photoIndex >= 0 && photoIndex < photoFiles.length &&
        !photoFiles[photoIndex].equals(assetPath)) {
      assetPath = "Gallery97450/gallery_0/" + photoFiles[photoIndex];
    }
    return assetPath;
  }

  /**
   * Below API 9, and when WallpaperFallback offers no chooser, it streams the asset straight into
   * WallpaperManager. Otherwise it hands off to openSetAsIntent. Nothing happens when wallpapers
   * are unsupported.
   */
  private void setAsWallpaper(int photoIndex) {
    if (wallpaperSupported) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
          !WallpaperFallback.supportsChooser()) {
        String assetPath = getPhotoAssetPath(photoIndex);
        if (assetPath != "") {
          try {
            // Raised before setStream so the wallpaper-changed broadcast that follows finds it
            // set.
            wallpaperPending = true;
            InputStream input = getResources().getAssets().open(assetPath);
            WallpaperManager.getInstance(this).setStream(input);
            input.close();
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        openSetAsIntent(photoIndex);
      }
    }
  }

  /**
   * Saves a "wallpaper" copy to Pictures, resolves its media store URI and offers it through an
   * ACTION_ATTACH_DATA chooser, granting the chosen app read and write access. If no app can
   * handle it, WallpaperFallback is launched when available; otherwise the asset is streamed
   * straight into WallpaperManager.
   */
  private void openSetAsIntent(int photoIndex) {
    if (wallpaperSupported) {
      String photoAssetPath = getPhotoAssetPath(photoIndex);
      if (photoAssetPath != "") {
        Uri savedUri = saveImageToPictures(photoIndex, wallpaperSupported);
        Uri mediaUri = findOrInsertMediaUri(this, new File(
            savedUri.getPath()));
        if (mediaUri != null) {
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(mediaUri, "image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          setAsIntent.addFlags(
              Intent.FLAG_GRANT_READ_URI_PERMISSION |
                  Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          String title = getString(R.string.set_as_chooser_title);
          Intent setAsIntentChooser = Intent.createChooser(setAsIntent, title);
          // Starts the chooser in a new task.
          setAsIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(setAsIntentChooser);
          } catch (ActivityNotFoundException e) {
            if (WallpaperFallback.isAvailable()) {
              WallpaperFallback.launch(this);
            } else {
              try {
                if (photoAssetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream input = getResources().getAssets().open(photoAssetPath);

                    WallpaperManager manager =
                        WallpaperManager.getInstance(this);
                    manager.setStream(input);
                    input.close();
                    getActivityTitleForAnalytics();
                  } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // Setting the wallpaper directly is best effort only
              }
            }
          }
        }
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsEnabledByDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperSupported) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareSupported) {
      MenuItem shareItem = menu.add(Menu.NONE,
          R.id.share, Menu.NONE, R.string.options_menu_share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean optionsItemSelected = true;
    switch (item.getItemId()) {
      case R.id.captions:
        captionsVisible = !captionsVisible;
        int position = viewPager.getCurrentItem();
        refreshFragmentCaptions(position, captionsVisible, true);
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
          WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
          PhotoViewerFragment fragment = reference != null
              ? (PhotoViewerFragment) reference.get() : null;
          if (i != position && fragment != null) {
            fragment.setCaptionsVisible(captionsVisible, false);
          }
        }
        break;
      case R.id.set_as_wallpaper:
        requestStoragePermissionThenSet();
        break;
      case R.id.share:
        Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        break;
      default:
        optionsItemSelected = super.onOptionsItemSelected(item);
    }
    return optionsItemSelected;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery97450_activity_title);
    if (savedInstanceState != null) {
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsVisible = captionsEnabledByDefault;
    }
    imageCache = ImageCache.getInstance(this);
    IntentFilter wallpaperIntentFilter =
        new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.pager);

      int margin = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
      viewPager.setPageMargin(margin);

    viewPager.setAdapter(pagerAdapter);

    viewPager.setOnPageChangeListener(this);

    // The adapter must be attached before the start page is applied. An absent "index_position"
    // extra is read as -1 and leaves the first page. A recreated pager restores its own page.
    if (shouldRestoreIndex && savedInstanceState == null) {
      int restoredPosition = -1;
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        restoredPosition = extras.getInt(
            "index_position", -1);
      }
      if (restoredPosition != -1) {
        viewPager.setCurrentItem(restoredPosition, false);
      }
    }

    findViewById(R.id.contentAdLayout);
    int inlineAdType = AdConfig.inlineAdType;
    AdHelper.prepareAds();

  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    findViewById(R.id.contentAdLayout);
    int inlineAdType = AdConfig.inlineAdType;
    // Repeats the ad preparation from onCreate when ads are loaded late.
    AdHelper.prepareAds();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public void onPause() {
    super.onPause();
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
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources()
        .getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery97450_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected int getDetailOverridesResId() {
    int detailOverridesResId = super.getDetailOverridesResId();
    if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
      detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
    }
    return detailOverridesResId;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Refreshes the page at position and the page after it. A position + 1 past the end is
    // ignored by the bounds check.
    refreshFragmentCaptions(position, captionsVisible, false);
    refreshFragmentCaptions(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    viewPager.d = null;
    refreshFragmentCaptions(position, captionsVisible, false);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperSupported) {
      menu.add(1, 0, 0,
          R.string.photo_context_menu_wallpaper);
    }
    if (shareSupported) {
      menu.add(3, 0, 0,
          R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = viewPager.getCurrentItem();
    if (position == -1) {
      return super.onContextItemSelected(item);
    }
    boolean handled = true;
    switch (item.getGroupId()) {
      case 1:
        if (wallpaperSupported) {
          requestStoragePermissionThenSet();
        }
        break;
      case 2:
        break;
      case 3:
        if (shareSupported) {
          Intent intent = createShareChooser(position);
          if (intent != null) {
            startActivity(intent);
          }
        }
        break;
      default:
        handled = super.onContextItemSelected(item);
        break;
    }
    return handled;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.
            PERMISSION_GRANTED) {
          setAsWallpaper(viewPager.getCurrentItem());
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions,
            grantResults);
    }

  }
}
