/*
 * Checks the gallery's index screen and FileAssetProvider through Robolectric: tapping a tile, the
 * tile's long-press menu, the wallpaper action with its permission request, rationale and copy,
 * sharing, and serving assets by content URI. setUp builds a fresh activity, installs
 * LegacyMediaStore under the media store authority and idles the main looper before each test.
 * Menu actions are driven by building a tile's real context menu with item and passing the chosen
 * MenuItem to onContextItemSelected. chooserTarget then takes the next started chooser and unwraps
 * its intent, and wallpaper copies are looked for in galleryDir.
 */
package andromeda.galaxy.aurora.wall.de;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import andromeda.galaxy.aurora.wall.de.DeviceStandIns.LegacyMediaStore;
import andromeda.galaxy.aurora.wall.de.DeviceStandIns.RecordingWallpaperManager;

/**
 * Tests of the launcher index screen {@link Gallery30863}: opening a tile, its context menu,
 * setting a photo as wallpaper, sharing it, and the {@link FileAssetProvider} that serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String DIR = "Gallery30863/gallery_314105_271569_30863/";
    /**
     * Prefix of the provider's content URIs; an asset's URI is this plus its asset path, for
     * example AUTHORITY + DIR + "aurora_red.jpg".
     */
    private static final String AUTHORITY =
            "content://andromeda.galaxy.aurora.wall.de.provider.FileAssetProvider/";

    private Application app;
    private Gallery30863 activity;
    private LegacyMediaStore media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup runs the activity through create and resume, so the RecyclerView exists before
        // tiles are looked up.
        activity = Robolectric.buildActivity(Gallery30863.class).setup().get();
        // Installed before any wallpaper action, so each copy's insert is recorded in media.paths.
        media = LegacyMediaStore.install();
        // Runs work posted to the main looper during setup before the test begins.
        idle();
    }

    @Test
    public void tappingTileOpensDetailAtItsPosition() {
        // Clicking the tile must start the detail screen with the tile's adapter position as
        // index_position.
        tile(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery30863_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForTile() {
        ContextMenuBuilder menu = contextMenu(1);

        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // Exactly two items, both with item id 1 and told apart by group id: 1 for wallpaper, 3
        // for share.
        assertEquals(2, menu.size());
        assertItem(menu.getItem(0), 1, R.string.photo_context_menu_wallpaper);
        assertItem(menu.getItem(1), 3, R.string.photo_context_menu_share);
    }

    @Test
    public void wallpaperWithoutPermissionRequestsIt() {
        // No permission is granted in setUp, so the wallpaper item must only request it and copy
        // nothing.
        assertTrue(activity.onContextItemSelected(item(0, 1)));

        assertPermissionRequested();
        assertFalse(new File(galleryDir(), "wallpaper.jpg").exists());
    }

    @Test
    public void wallpaperRationaleDialogRequestsPermissionOnlyOnOk() {
        // With a rationale due, choosing wallpaper shows a dialog first; the negative button must
        // leave no request, and the positive one must send it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        activity.onContextItemSelected(item(0, 1));
        AlertDialog dialog = latestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(item(0, 1));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertPermissionRequested();
    }

    @Test
    public void grantedPermissionCopiesPhotoAndOffersSetAs() throws IOException {
        // item(2, 1) is the wallpaper item of tile 2; the permission prompt it starts is cleared
        // so only later starts are checked.
        activity.onContextItemSelected(item(2, 1));
        shadowOf(activity).clearNextStartedActivities();
        // Granted on the application too, because the later choices in this test get no callback
        // and must find the permission already held.
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        File copy = new File(galleryDir(), "wallpaper.jpg");
        assertArrayEquals(assetBytes("aurora_blue.jpg"), Files.readAllBytes(copy.toPath()));
        // The copy is announced by a media scan broadcast whose data path is the copy's absolute
        // path.
        Intent scan = lastBroadcast();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        Intent attach = chooserTarget(activity.getString(R.string.set_as_chooser_title));
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // LegacyMediaStore's first row has id 1, the row of the path just inserted.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        // Permission now held: the next request copies at once, under a new name.
        activity.onContextItemSelected(item(2, 1));
        // wallpaper.jpg still exists, so this copy is named wallpaper1.jpg and adds a second media
        // row.
        assertTrue(new File(galleryDir(), "wallpaper1.jpg").isFile());
        assertEquals(2, media.paths.size());
        assertNotNull(chooserTarget(activity.getString(R.string.set_as_chooser_title)));

        // The first copy deleted: its name is free again and its media store row is reused.
        assertTrue(copy.delete());
        activity.onContextItemSelected(item(2, 1));
        // With wallpaper.jpg gone, the third copy takes that name again; its path is already in
        // media.paths, so the query finds row 1 and nothing is inserted, leaving the size at 2.
        assertEquals(2, media.paths.size());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                chooserTarget(activity.getString(R.string.set_as_chooser_title)).getData());
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void noSetAsAppSetsWallpaperDirectlyAndToastsOnChange() throws IOException {
        // Static value reset so a photo recorded by an earlier test can't pass the byte check.
        RecordingWallpaperManager.photo = null;
        shadowOf(app).grantPermissions(WRITE);
        // No activity resolves the set-as intent under checkActivities, so the copy must go
        // straight to WallpaperManager.
        shadowOf(app).checkActivities(true);

        activity.onContextItemSelected(item(3, 1));

        assertArrayEquals(assetBytes("aurora_red.jpg"), RecordingWallpaperManager.photo);
        // No toast before the broadcast; the second broadcast must not toast again, so the count
        // stays at one.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedOrCancelledPermissionCopiesNothing() {
        activity.onContextItemSelected(item(0, 1));
        shadowOf(activity).clearNextStartedActivities();
        // A denial, then an empty result as when the prompt is cancelled; neither may copy a file
        // or start anything.
        activity.onRequestPermissionsResult(2, new String[]{WRITE},
                new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertFalse(new File(galleryDir(), "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsPhotoThroughAssetProvider() {
        // Group 3 is share; tile 3's photo is aurora_red.jpg.
        assertTrue(activity.onContextItemSelected(item(3, 3)));

        Intent send = chooserTarget(activity.getString(R.string.share_using));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is the provider prefix plus the asset path itself, not a copied file.
        assertEquals(Uri.parse(AUTHORITY + DIR + "aurora_red.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesAssetWithSizeAndType() throws IOException {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + DIR + "aurora_green.jpg");
        long length = assetBytes("aurora_green.jpg").length;

        // One row carrying display name, size and MIME type, and a DATA column holding only the
        // file name.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("aurora_green.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("aurora_green.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        }
        // Both the plain and the typed descriptor must report the asset's full length.
        try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, afd.getLength());
        }
        try (AssetFileDescriptor afd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(length, afd.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void providerReportsMissingAsset() {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + DIR + "missing.jpg");
        try {
            // A missing asset must throw FileNotFoundException whose message is
            // unable_to_open_file formatted with the URI.
            resolver.openAssetFileDescriptor(uri, "r");
            fail("FileNotFoundException expected");
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        // The query still gives one row, but with no SIZE column, so getColumnIndex returns -1.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tile(int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position not laid out, and reading
        // itemView then throws, so only visible tiles can be used.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private ContextMenuBuilder contextMenu(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the builder through the view's own context menu callbacks and
        // its registered listener, the same path a long press takes.
        tile(position).createContextMenu(menu);
        return menu;
    }

    /** The item of the given group in the tile's real context menu. */
    private MenuItem item(int position, int group) {
        ContextMenuBuilder menu = contextMenu(position);
        // Searches by group id because both items share item id 1; the first match is returned.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // Thrown instead of returning null, so a missing item fails at the lookup rather than
        // inside onContextItemSelected.
        throw new AssertionError("no item of group " + group);
    }

    private void assertItem(MenuItem item, int group, int titleId) {
        assertEquals(group, item.getGroupId());
        assertEquals(1, item.getItemId());
        assertEquals(activity.getString(titleId), item.getTitle().toString());
    }

    private void assertPermissionRequested() {
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Code 2 must match the code the tests pass back to onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    private static AlertDialog latestDialog() {
        // The cast fails if the latest dialog is not the support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static File galleryDir() {
        // The AURORA folder in the public Pictures directory, where wallpaper copies are written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AURORA");
    }

    private byte[] assetBytes(String name) throws IOException {
        return DeviceStandIns.readAll(activity.getAssets().open(DIR + name));
    }

    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast sent through the application is returned.
        return broadcasts.get(broadcasts.size() - 1);
    }

    /** The intent wrapped by the next started chooser, which must carry the given title. */
    private Intent chooserTarget(String title) {
        // Takes the chooser off the started-activity queue, so each call sees the next start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The wrapped intent is what the chooser would hand to the picked app.
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
