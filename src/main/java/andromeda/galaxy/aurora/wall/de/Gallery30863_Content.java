/*
 * Shows a swipeable gallery of photos bundled as app assets. Each page is a PhotoViewerFragment
 * built from three parallel resource arrays holding file names, titles and captions. One
 * caption-visibility flag is pushed to the fragments as pages scroll, when a page is selected and
 * when the user toggles captions, and it is saved across activity recreation. The menus lead to
 * sharing, which copies the asset into private storage and sends it through a file provider. They
 * also lead to setting a wallpaper, which passes a storage permission check and then either
 * exports the asset to public storage and offers a chooser, or writes the asset straight to the
 * wallpaper manager. A wallpaper-change receiver is registered in onCreate and unregistered in
 * onDestroy, and it shows a success toast only after a direct write has set the pending flag.
 */
package andromeda.galaxy.aurora.wall.de;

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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import unnamed.PermissionHelper;
import unnamed.AdSettings;
import unnamed.AdLoader;
import unnamed.ImageCache;
import unnamed.BuildFlags;
import unnamed.WallpaperHelper;

public class Gallery30863_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * One checker shared by all instances of this activity; isParentReachable uses it so that up
     * navigation to the parent is offered only when the "material" theme is enabled.
     */
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager on the "index_position" extra of the launching intent
     * instead of the first photo.
     */
    private boolean honorIntentIndex = true;
    /**
     * Read once from the build flags. It gates the wallpaper menu entries, the context-menu
     * handling and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared when that write fails or
     * when WallpaperReceiver reports the change, so wallpaper changes made by other apps produce
     * no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in declaration order, so this starts as captionsDefault; onCreate and
     * onRestoreInstanceState then overwrite it with the saved value.
     */
    private boolean captionState = this.captionsDefault;
    private ImageCache imageCache = null;
    /**
     * Set to 2 by checkStoragePermission and passed by the rationale dialog's request;
     * onRequestPermissionsResult only acts on code 2, so the two values must stay equal.
     */
    private int permissionRequestCode;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a drag both the page at position and the one to its right can be on screen, so
        // both get the current caption state without animation; at the last page updateFragment
        // ignores position + 1 because it is out of range.
        this.updateFragment(position, this.captionState, false);
        this.updateFragment(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;
        // The newly selected page is brought in line with the current caption state, without
        // animation.
        this.updateFragment(position, this.captionState, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery30863_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart:
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage, and any other
        // style passes through unchanged.
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return themeChecker.isThemeEnabled(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        // With no current page (-1) there is no photo to act on, so the superclass handles the
        // item.
        if(currentItem == -1) {
            handled = super.onContextItemSelected(item);
        } else {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action, and any other group returns the superclass
            // result directly instead of falling through to handled = true.
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        // Goes through the permission check, which sets the wallpaper at once when
                        // storage access is already granted.
                        this.checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent chooser = this.createShareChooser(currentItem);
                        // The chooser is null when sharing is off, the photo path is empty or
                        // copying the asset fails; in those cases nothing is shown.
                        if(chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Gallery30863_activity_title);
        boolean savedCaptionState;
        if(bundle != null) {
            // A missing key falls back to true here, not to captionsDefault.
            savedCaptionState = bundle.getBoolean("CaptionState", true);
        } else {
            savedCaptionState = this.captionsDefault;
        }

        this.captionState = savedCaptionState;
        // This cache instance is handed to every fragment the adapter creates.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay registered while a direct wallpaper write may be pending; onDestroy
        // unregisters it.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Sets a 16 dp gap between pages, converted to pixels for this display.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // Scroll and selection callbacks come back to this activity, which keeps caption
        // visibility in step on the visible pages.
        this.pager.setOnPageChangeListener(this);
        if(this.honorIntentIndex) {
            Intent intent = this.getIntent();
            int index = -1;
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // -1 means no index was supplied; otherwise the pager jumps to that photo without
                // a smooth scroll, so the viewer opens directly on it.
                index = extras.getInt("index_position", -1);
            }

            if(index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        // The banner goes into contentAdLayout; onDelayedAdLoad loads it into the same layout
        // again.
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            // Group id 1 (wallpaper) and group id 3 below (share) are the keys
            // onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // Items inflated from the menu resource are removed when their feature is off; the
            // captions toggle is dropped when captions are not shown by default.
            if(!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // The share item is added in code rather than inflated, placed in the action bar with
            // a share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.captions:
                // The visible page animates the change; the other pages still held by the adapter
                // switch without animation in the loop below.
                this.captionState = !this.captionState;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragment(currentItem, this.captionState, true);

                // Update the remaining pages that are still held by the adapter
                for(int index = 0; index < this.adapter.getCount(); ++index) {
                    Fragment fragment = null;
                    // Entries can be absent or already cleared by destroyItem, so fragment may be
                    // null and that index is skipped.
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(index);
                    if(reference != null) {
                        fragment = reference.get();
                    }

                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if(index != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionState, false);
                    }
                }

                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check here because onCreateOptionsMenu removes this item
                // when wallpapers are disabled.
                this.checkStoragePermission();
                handled = true;
                break;
            case R.id.share:
                // A null chooser means nothing could be shared, and no message is shown.
                Intent chooser = this.createShareChooser(this.pager.getCurrentItem());
                if(chooser != null) {
                    this.startActivity(chooser);
                }

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here, and a denial does nothing.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The wallpaper is taken from the page that is current when the result arrives.
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if(bundle != null) {
            // A missing key falls back to true, matching onCreate.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(bundle != null) {
            // Same key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    // Copies the photo asset into the public pictures folder and asks the media scanner to index it
    private Uri exportImage(int position, boolean asWallpaper) {
        // An empty path, meaning an index out of range or an empty entry, ends in a null result.
        String assetPath = this.getPhotoPath(position);
        File file = null;
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.jpg" gives ".jpg". For a wallpaper the
                // base name becomes "wallpaper", giving wallpaper.jpg, or wallpaper1.jpg when that
                // name is taken.
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if(asWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory;
                // Both branches end in an AURORA folder under the shared pictures directory; only
                // the way the base directory is found differs.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AURORA");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "AURORA");
                }

                if(!directory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = uniqueFileUrl(targetPath, baseName, extension);
                }

                Uri fileUri;
                if(targetPath != null) {
                    fileUri = Uri.parse(targetPath);
                    if(fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                // If the copy fails, the stack trace is logged and the partial file is removed, so
                // the caller finds no file to register or offer.
                if(file != null) {
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so it can show up in
                        // MediaStore, which setAsWallpaper queries by path.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    // Appends a counter to the file name until no file with that name exists
    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;

        for(; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    private void checkStoragePermission() {
        // Stored for the rationale dialog's callback; the direct request below passes the same
        // value as a literal.
        this.permissionRequestCode = 2;
        if(PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears when the system says an explanation should be shown;
            // only its OK button goes on to request the permission.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            // Cancel only dismisses the dialog, without a request.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery30863_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery30863_Content.this.permissionRequestCode);
                                break;
                        }

                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permission is already held, so the wallpaper is set right away for the page that is
            // showing.
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    private void updateFragment(int position, boolean showCaption, boolean animate) {
        // The bounds check lets callers pass position + 1 at the last page without effect.
        // instantiateItem returns the existing fragment or creates one, and it refreshes the
        // adapter's weak reference either way.
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }

    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1. Errors are logged and rethrown. Both
     * streams are closed in finally, input first, and a failure while closing is rethrown too, so
     * the caller deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Copies the asset into private storage and shares it through the file provider
    private Intent buildShareIntent(int position) {
        if(this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
                // The extension keeps its dot. The file is named after the current time in
                // milliseconds, so a photo "a/b.png" shared at millis 12345 is copied to 12345.png
                // in the app's private files directory, and every share creates a new file.
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);

                try {
                    InputStream input = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream output = new FileOutputStream(file);

                    while(true) {
                        int read = input.read(buffer, 0, 1024);
                        // A read of 0 or -1 ends the copy; both streams are closed before the URI
                        // is built.
                        if(read <= 0) {
                            output.close();
                            input.close();
                            // The authority must match the FileProvider declared as the package
                            // name plus ".provider". The receiving app gets read access to the
                            // URI.
                            Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            return intent;
                        }

                        output.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    private Intent createShareChooser(int position) {
        Intent intent = null;
        if(this.shareEnabled) {
            intent = this.buildShareIntent(position);
            if(intent != null) {
                // Wrapped so the user always picks the target app, under the share_using title.
                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return intent;
    }

    private String getPhotoPath(int position) {
        // Returns an empty string for a negative index, an index past the end or an empty array
        // entry; callers test for that before opening the asset.
        String[] files = this.getResources().getStringArray(R.array.Gallery30863_photo_files);
        String path = "";
        if(position >= 0) {
            if(position < files.length) {
                if(files[position] != "") {
                    // This folder prefix must match the one the adapter's getItem uses, so the
                    // shown image and the shared or exported file are the same asset.
                    path = "Gallery30863/gallery_314105_271569_30863/" + files[position];
                }
            }
        }

        return path;
    }

    /**
     * On API 9+ or when WallpaperHelper.prefersChooser() is true, exports the photo to public storage
     * and gets a MediaStore URI for it. It then offers an ATTACH_DATA chooser so the user picks
     * the app that sets it. Older versions write the asset straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if(this.wallpaperEnabled) {
            String assetPath;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                if(this.wallpaperEnabled) {
                    assetPath = this.getPhotoPath(position);
                    if(assetPath != "") {
                        // wallpaperEnabled is true on this path, so the export is named
                        // "wallpaper" plus a counter when needed.
                        Uri exportedUri = this.exportImage(position, this.wallpaperEnabled);
                        File file = new File(exportedUri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks up the MediaStore row whose data column equals the exported file's
                        // absolute path. If one exists, its id gives the content URI (for example,
                        // id 42 gives the images media URI plus "/42"); otherwise a new row
                        // pointing at the file is inserted.
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                        Uri contentUri = null;
                        if(cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if(file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }

                        if(cursor != null) {
                            cursor.close();
                        }

                        if(contentUri != null) {
                            // ATTACH_DATA with an image type lets installed apps offer to use the
                            // picture, for example as a wallpaper.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The target app gets both read and write access to the URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK is set on the chooser itself.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();

                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No app handles the chooser, so the helper's fallback is shown if
                                // there is one; otherwise the asset is written straight to the
                                // wallpaper manager.
                                if(WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if(assetPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows finds the flag and shows
                                                // the success toast.
                                                this.wallpaperPending = true;
                                                InputStream input = this.getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(input);
                                                input.close();
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException ioException) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullPointerException) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platform versions without a chooser preference write the asset directly,
                // with the same pending flag and failure toast.
                assetPath = this.getPhotoPath(position);
                if(assetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Reacts to wallpaper-changed broadcasts, but only reports success for writes this activity
     * started, then clears the flag so a later change stays silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery30863_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery30863_Content.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Builds one PhotoViewerFragment per entry in the photo file array and keeps weak references
     * to live fragments by position, so the activity can reach them without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by page position; entries are cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared rather than removed, so later lookups for this position get
            // null from the reference.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if(reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // The count follows the files array only; the titles and captions arrays are indexed
            // with the same position in getItem, so they must be at least as long.
            return Gallery30863_Content.this.getResources().getStringArray(R.array.Gallery30863_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = Gallery30863_Content.this.getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery30863_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery30863_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery30863_photo_captions);
                if(files != null) {
                    if(titles != null) {
                        if(captions != null) {
                            // New pages take the caption state at creation time, so a page created
                            // after a toggle matches the others.
                            fragment = PhotoViewerFragment.newInstance("Gallery30863/gallery_314105_271569_30863/" + files[position], titles[position], captions[position], Gallery30863_Content.this.captionState, Gallery30863_Content.this.imageCache);
                        }
                    }
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it still holds or one made by getItem. Any older
            // reference for this position is cleared and replaced, so the map always points at the
            // fragment in use.
            Object item = super.instantiateItem(container, position);
            Object result;
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if(reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
                result = fragment;
            } else {
                result = item;
            }

            return result;
        }
    }
}
