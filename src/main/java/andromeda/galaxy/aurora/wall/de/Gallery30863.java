/*
 * Shows a grid of photo thumbnails and lets a long-press menu set a photo as wallpaper or share
 * it. onCreate sizes square tiles from the display, builds a grid RecyclerView whose PhotoAdapter
 * loads each thumbnail through a shared image cache, and registers a wallpaper-change receiver
 * that onDestroy unregisters. A tap opens the detail activity, located by class name, with the
 * item position. A menu choice goes through onContextItemSelected, which may first request storage
 * permission and resume in onRequestPermissionsResult through pendingItemId. setAsWallpaper copies
 * the photo into a Pictures subfolder, registers it with MediaStore and offers a chooser;
 * wallpaperPending lets the receiver confirm success.
 */
package andromeda.galaxy.aurora.wall.de;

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
import android.support.v7.app.AlertDialog;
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

import unnamed.ActivityNavigator;
import unnamed.AdLoader;
import unnamed.BuildFlags;
import unnamed.GridSpacingDecoration;
import unnamed.ImageCache;
import unnamed.ImageLoadTask;
import unnamed.ItemClickListener;
import unnamed.PermissionHelper;
import unnamed.ThemeHelper;
import unnamed.WallpaperHelper;

/**
 * Activity for displaying a gallery index of all photos available in this section.
 */
public class Gallery30863 extends AndromoActivity implements
        ItemClickListener {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Computed once when the class loads and shared by every instance; the static PhotoViewHolder
     * also reads it to decide whether to add the wallpaper menu entry.
     */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
    /**
     * Never changed in this class, so the share entry is always offered and a context menu
     * listener is always attached.
     */
    private static boolean canShare = true;
    /**
     * Tile edge in pixels, derived in onCreate from the display size and handed to every view
     * holder.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 0 is a vertical list and 1 is a grid. It stays 1
     * here, so the grid and its spacing decoration are always used.
     */
    private int layoutType = 1;
    PhotoAdapter adapter;
    /**
     * Static, so one checker serves all instances; isParentReachable asks it about the "material"
     * theme.
     */
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    /**
     * -1 marks the color as not yet resolved; onCreate fills it in on first run.
     */
    int themeColor = -1;
    private int selectedIndex = -1;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult only resumes the
     * wallpaper flow for request code 2.
     */
    int permissionRequestCode;
    // </editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime and unregistered in onDestroy; the receiver
        // only reacts while wallpaperPending is true.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Resolve the theme color once
        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery30863_activity_title);

        // When the layout has no recycler, the grid setup below is skipped, but the ad is still
        // loaded.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Get the viewport size
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Start from a third of the shorter side
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Integer division: 1080 / 360 = 3 columns.
            spanCount = display.getWidth() / itemSize;

            // Rounds the column count up when the width is not an exact multiple. For a 1000x1920
            // display, itemSize is 333, 1000 / 333 is 3, but 1000 / 333.0 is about 3.003, so
            // spanCount becomes 4.
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }

            // now the size per tile
            itemSize = display.getWidth() / spanCount;

            // Tells RecyclerView that content changes never change its own size, which lets it
            // skip a full relayout.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:

                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity serves as both the context and the click listener, so holder taps
            // arrive in onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            // Optionally add dividers for the grid layout
            if (layoutType == 1) {
                //Add spacing to the grid via an ItemDecoration
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // Set the adapter
            recyclerView.setAdapter(adapter);
        }

        // Load the ad into its layout
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Also called again from onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout);

    } // end onCreate method


    @Override
    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the checker reports the "material" theme as
        // enabled.
        return themeChecker.isThemeEnabled(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the parent activities, read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // Launch detail activity for selected item
    @Override
    public final void onItemClick(int position) {
        try {
            // The detail class is resolved by name at tap time; if it cannot be found, the
            // exception is swallowed and the tap does nothing.
            Class<?> detailClassObj = Class.forName(
                    "andromeda.galaxy.aurora.wall.de.Gallery30863_Content");

            Intent intent = new Intent(this, detailClassObj);
            // If the detail activity is already in the task, the activities above it are cleared
            // instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the adapter position under "index_position".
            intent.putExtra("index_position", position);
            ActivityNavigator.startActivity(this, intent);

        } catch (ClassNotFoundException e) {
            // Do nothing
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Adapter for displaying RecyclerView Items in this photo gallery
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Shared cache instance obtained from ImageCache.getInstance; bitmaps already decoded for
         * one bind are reused by later binds of the same path.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        Resources resources;
        /**
         * Thumbnail file names, one per grid cell; their count is the item count. getPhotoPath
         * reads a separate array, Gallery30863_photo_files, at the same position, so the two
         * arrays must stay in the same order.
         */
        String[] fileNames;
        int fileArrayId;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {

            inflater = LayoutInflater.from(context);

            // Initialize the cache
            imageCache = ImageCache.getInstance(context);

            this.fileArrayId = R.array.Gallery30863_photo_index_files;
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(fileArrayId);

            this.itemSize = itemSize;

            this.clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Create a a Views that display the data at the specified position
            View listEntryView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same tile size and listener, so all cells are equal squares
            // that report to the activity.
            return new PhotoViewHolder(listEntryView, this.itemSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            PhotoViewHolder holderObj = (PhotoViewHolder) holder;

            if (holderObj != null && holderObj.thumbnail != null) {

                // Load Images Asynchronously
                String imagePath = "Gallery30863/gallery_314105_271569_30863/" + fileNames[pos];

                // Load the thumbnail in the background
                ImageLoadTask imageLoadTask = new ImageLoadTask(holderObj.thumbnail,
                        imagePath);

                // The tag records which path the view is currently waiting for. It is set before
                // the cache lookup so that a recycled view is marked with its new path.
                holderObj.thumbnail.setTag(imagePath);

                // The task is passed along with the path. Only a non-null result is applied here;
                // otherwise the view keeps its tag and current drawable.
                BitmapDrawable curBitmapDrawable = imageCache.get(imagePath,
                        imageLoadTask);

                if (curBitmapDrawable != null) {
                    // Cached bitmap found.  Use it.
                    holderObj.thumbnail.setImageDrawable(curBitmapDrawable);
                    // Null the tag to show no background task is running
                    holderObj.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The grid size comes only from the length of the index file array.
            return fileNames.length;
        }

        /**
         * Static nested class, so it reads the activity's static canSetWallpaper and canShare
         * flags instead of instance state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                // Monitor when this item is clicked
                itemView.setOnClickListener(this);

                // Monitor when this item is long clicked
                if (canSetWallpaper || canShare) {
                    // The listener is attached only when at least one menu entry could be added,
                    // so a long press never opens an empty menu.
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                // Set the size of each item
                if (thumbnail != null) {
                    // Square parameters of itemSize; they are LinearLayout params, so the
                    // thumbnail's parent in index_grid_entry is expected to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {

                if (clickListener != null) {
                    // Read at click time so the value reflects the holder's current adapter
                    // position; it can be RecyclerView.NO_POSITION.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Add context menu options
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }

        } // end of PhotoViewHolder subclass
    } // end of PhotoAdapter subclass

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This local shadows the selectedIndex field; it carries the adapter position stored as
        // the menu item id.
        int selectedIndex = item.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position when the menu was
        // built, so the selection is passed to the superclass.
        if (selectedIndex != RecyclerView.NO_POSITION) {
            // Group 1 is wallpaper and group 3 is share. No entry in this class is added with
            // group 2, which simply returns true.
            switch (item.getGroupId()) {
                case 1:

                    if (canSetWallpaper) {
                        // Must match case 2 in onRequestPermissionsResult, which is where the flow
                        // resumes after the user answers.
                        permissionRequestCode = 2;
                        // Saved in a field because the permission answer arrives later in a
                        // separate callback.
                        pendingItemId = selectedIndex;

                        // Check needed permissions
                        int perm = PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // When the permission is already granted, control skips the request and
                        // falls through to setAsWallpaper directly.
                        if (perm != PackageManager.PERMISSION_GRANTED) {

                            // If the platform advises showing a rationale, the dialog explains why
                            // first and asks for the permission only on OK; Cancel ends the flow
                            // with nothing requested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show user dialog and then request permission
                                String alertMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Request the permission only if the user agreed
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery30863.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                // Do nothing
                                                break;
                                        }

                                    }

                                };
                                AlertDialog alertDialog = new AlertDialog.Builder(this)
                                        .setMessage(alertMessage)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create();

                                alertDialog.show();

                                // The selection counts as handled; setting the wallpaper continues
                                // only from onRequestPermissionsResult if the permission is
                                // granted.
                                return true;

                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);

                                return true;
                            }
                        }
                        // Proceed with setting wallpaper
                        setAsWallpaper(pendingItemId);
                    }

                    return true;
                case 2:
                    return true;
                case 3:

                    if (canShare) {
                        Intent sharingIntent = null;
                        if (canShare) {
                            // Build the Intent to share
                            sharingIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to JPEG whatever the asset's extension is.
                            sharingIntent.setType("image/jpeg");

                            String photoPath = getPhotoPath(selectedIndex);

                            if (photoPath != "") {
                                // The stream points at a content URI under the app's own provider
                                // authority with the asset-relative path appended, so the
                                // receiving app reads the photo through that provider rather than
                                // from a copied file.
                                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                        Uri.parse("content://andromeda.galaxy.aurora.wall.de.provider.FileAssetProvider/"
                                                + photoPath));
                                // Wrapping the intent in a chooser makes the system show an app
                                // picker titled with share_using.
                                sharingIntent = Intent.createChooser(sharingIntent,
                                        getString(R.string.share_using));
                            } else {
                                sharingIntent = null;
                            }

                        }

                        // The intent is null when the photo path is empty, in which case nothing
                        // is started.
                        if (sharingIntent != null) {
                            startActivity(sharingIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    // <editor-fold desc="Wallpaper Handling">
    private int pendingItemId;
    /**
     * Set to true just before a direct setStream so the WallpaperReceiver can tell that this app
     * caused the change. It is cleared by the receiver, or on an IOException.
     */
    private boolean wallpaperPending = false;


    /**
     * Copy asset file to Pictures folder.
     */
    private Uri copyAssetToGallery(int selectedId, boolean isWallpaperRequest) {

        String photoPath = getPhotoPath(selectedId);
        File curDestinationFile = null;
        File curDestinationFolder;
        Uri resultUri = null;

        if (photoPath != "") {

            Uri assetUri = Uri.parse(photoPath);

            if (assetUri != null) {
                String extension = "";
                String base = "";

                // The file name is the last path segment, for example "a.jpg" from
                // "Gallery30863/.../a.jpg".
                String curFileName = assetUri.getLastPathSegment();

                extension = curFileName.substring(curFileName.lastIndexOf("."));
                // For a wallpaper request the copy is named "wallpaper" with the original
                // extension, so "a.jpg" is saved as wallpaper.jpg, or wallpaper1.jpg if that name
                // is taken.
                if (isWallpaperRequest) {

                    // Change base filename for wallpaper
                    if (curFileName != null && !"".equals(curFileName)) {
                        extension = curFileName.substring(curFileName.lastIndexOf("."));
                        base = "wallpaper";
                    } else {
                        base = "wallpaper";
                        extension = ".jpg";
                    }

                } else {

                    if (curFileName != null && !"".equals(curFileName)) {
                        base = curFileName;
                    } else {
                        // Set default string for Base and extension
                        base = "image";
                        extension = ".jpg";
                    }
                }

                // Write the file to the app folder under Pictures
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    curDestinationFolder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "AURORA");
                } else {
                    curDestinationFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator
                                    + "Pictures" + File.separator + "AURORA");
                }
                // Always try to make the folder if one is not there
                if (!curDestinationFolder.exists()) {
                    // mkdirs also creates any missing parent directories.
                    curDestinationFolder.mkdirs();
                }

                // Save file
                String destinationFilePath = curDestinationFolder.getAbsolutePath();

                if (destinationFilePath != null) {
                    destinationFilePath = uniqueFileUri(destinationFilePath, base, extension);
                }

                if (destinationFilePath != null) {
                    resultUri = Uri.parse(destinationFilePath);
                    //noinspection ConstantConditions
                    if (resultUri != null) {
                        curDestinationFile = new File(resultUri.getPath());
                    }
                }
                if (curDestinationFile != null) {
                    AssetFileDescriptor curAssetFile;
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package; that lands in the catch below like any other copy error.
                        curAssetFile = getResources().getAssets().openFd(photoPath);
                        // Make the copy here
                        copyAssetToFile(curAssetFile, curDestinationFile);
                        // Make broadcast so the media scanner is made aware of the new file
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

                    } catch (IOException e) {
                        // Copy errors are logged and the partial file is removed, so the caller
                        // finds no file to register or offer.
                        e.printStackTrace();
                        curDestinationFile.delete();
                    }
                }
            }

        } // end if for non null asset path

        return resultUri;
    } // end copyAssetToGallery method

    // Append counter until unique filename is settled for destination
    private static String uniqueFileUri(final String basePath, final String base, final String extension) {
        // Counts upward until a free name is found. If wallpaper.jpg and wallpaper1.jpg both
        // exist, the result is wallpaper2.jpg.
        String value = base + extension;
        File fileCheck = new File(basePath, value);
        int counter = 0;
        while (fileCheck.exists()) {
            counter++;
            value = base + counter + extension;
            fileCheck = new File(basePath, value);
        }

        return "file://" + basePath + File.separator + value;
    } // end compare filenames in a directory method

    // Copy file from Assets to the destination file
    private static void copyAssetToFile(final AssetFileDescriptor curAssetFile, final File destinationFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(curAssetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that copyAssetToGallery can delete the
            // partial destination file.
            throw e;
        } finally {
            try {
                // Closing the buffered output stream also flushes its last buffered bytes to the
                // file.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    } // end copyAssetToFile method.


    /**
     * Return path to the photo asset at the given index, or an empty string.
     */
    private String getPhotoPath(int selectedId) {
        String photoPath = "";
        Resources currentResources = getResources();
        // Full-size photo names, read by the same index as the adapter's thumbnail array;
        // selectedId must be a valid index into this array.
        String[] photoFiles = currentResources
                .getStringArray(R.array.Gallery30863_photo_files);

        if (photoFiles[selectedId] != "") {
            photoPath = "Gallery30863/gallery_314105_271569_30863/" + photoFiles[selectedId];
        }
        return photoPath;
    }

    private void setAsWallpaper(int selectedId) {

        if (canSetWallpaper) {
            // The direct path is used only before API 9 and only when WallpaperHelper does not
            // prefer a chooser; every other case copies the file and offers a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                // Set wallpaper directly from the asset
                String photoPath = getPhotoPath(selectedId);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so the broadcast that setStream
                        // triggers is recognised by the receiver.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (canSetWallpaper) {

                String photoPath = getPhotoPath(selectedId);
                String destinationFilePath;
                Uri contentUri = null;

                if (photoPath != "") {

                    // Copy the asset to the Pictures folder
                    contentUri = copyAssetToGallery(selectedId, canSetWallpaper);
                    File curDestinationFile = new File(contentUri.getPath());
                    destinationFilePath = curDestinationFile.getAbsolutePath();

                    // Check that the file exists in available mediastore, else insert it
                    ContentResolver resolver = getContentResolver();
                    // Looks up the copy by its absolute path in the DATA column to find an
                    // existing MediaStore row.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{destinationFilePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (curDestinationFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, destinationFilePath);
                        // If the file is not indexed yet, a row is inserted for it directly, and
                        // the new content Uri comes from that insert.
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    } else {
                        // File not found
                        contentUri = null;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }


                    if (contentUri != null) {
                        // Copy done.  Let the user pick an app to set the wallpaper.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app access to the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String chooserTitle = getString(R.string.set_as_chooser_title);
                        Intent chooser = Intent.createChooser(intent, chooserTitle);
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);

                        } catch (ActivityNotFoundException exception) {
                            // No picture app found.  Fall back to setting wallpaper
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);

                            } else {
                                WallpaperManager curWallpaperManager = null;
                                try {

                                    if (photoPath != "") {

                                        InputStream inputStream;
                                        wallpaperPending = true;
                                        inputStream = getResources().getAssets().open(photoPath);
                                        curWallpaperManager = WallpaperManager
                                                .getInstance(this);

                                        curWallpaperManager.setStream(inputStream);
                                        inputStream.close();
                                        getActivityTitleForAnalytics();

                                    }

                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    // Ignore
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The analytics title is the same string as the toolbar title set in onCreate.
        return getString(R.string.Gallery30863_activity_title);
    }

    @Override

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending. The
     * broadcast arrives on any wallpaper change, but the toast appears only while the flag is set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Show proper toast if picture from this theme set as wallpaper
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // </editor-fold>

    // <editor-fold desc="Ad Handling">
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Load the ad into its layout
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Repeats the ad load from onCreate into the same layout.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each created activity registers and unregisters
        // exactly once.
        unregisterReceiver(wallpaperReceiver);
    }

    // </editor-fold>

    // <editor-fold desc="Permissions Handling">
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper request, is handled here; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setAsWallpaper(pendingItemId);

                }
                // For code 2 the method returns without calling super. An empty grant array, as
                // when the request is cancelled, means no wallpaper is set.
                return;
            }

            default: {
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } // end method call
    // </editor-fold>

    // <editor-fold desc="Menu Override Methods">
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    // </editor-fold>

} // end index activity
