/*
 * Drives the photo detail activity through Robolectric the way a user would and checks what it
 * shows and which intents it starts. Each test builds the activity with open or launch. Those set
 * it up, then poll the main looper until every page the pager holds has a photo, so later
 * assertions see finished views. selectOption and swipe act on the activity and then settle the
 * main looper; page reaches a page's view through the adapter's fragmentRefs. Tests that save a
 * file first call grantStorage, and clearFileProviderRoots empties FileProvider's static root
 * cache after each test.
 */
package andromeda.galaxy.aurora.wall.de;

import static andromeda.galaxy.aurora.wall.de.DeviceStandIns.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import andromeda.galaxy.aurora.wall.de.DeviceStandIns.LegacyMediaStore;
import andromeda.galaxy.aurora.wall.de.DeviceStandIns.RecordingWallpaperManager;

/**
 * The photo detail screen (Gallery30863_Content) as a user drives it: paging, captions, share,
 * set as wallpaper, the long-press context menu and the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryContentTest {
    /**
     * Folder of the photo assets; every asset read here is DIR plus a file name, so moving the
     * folder breaks each byte and pixel comparison.
     */
    private static final String DIR = "Gallery30863/gallery_314105_271569_30863/";
    /**
     * The one permission the wallpaper action asks for; it is compared as a whole array against
     * requestedPermissions, so its length and order matter.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** FileProvider keeps its roots, the files folder of this test among them, in a static cache. */
    @After
    public void clearFileProviderRoots() throws Exception {
        // The cache is a private static field, so it is reached by reflection; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException and this method fails after every
        // test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void opensAtIndexPositionShowingThatPhoto() throws Exception {
        // Index 2 goes in as the index_position extra, so the pager must start on the third page
        // and that page must show the third title, caption and photo.
        Gallery30863_Content activity = open(2).get();
        Resources res = activity.getResources();
        String[] files = res.getStringArray(R.array.Gallery30863_photo_files);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(files.length, activity.adapter.getCount());
        // Page margin is 16 dp in pixels, and the int cast truncates: density 1.0 gives 16, 1.5
        // gives 24, 1.3 gives 20 (20.8 cut down).
        assertEquals((int) (16 * res.getDisplayMetrics().density), activity.pager.getPageMargin());
        View page = page(activity, 2);
        assertEquals(res.getStringArray(R.array.Gallery30863_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = (TextView) page.findViewById(R.id.caption);
        assertEquals(res.getStringArray(R.array.Gallery30863_photo_captions)[2],
                caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
        // One pixel at (10, 10) of the shown bitmap is compared with the same pixel of the asset
        // decoded afresh, which ties the page to the right file without comparing whole bitmaps.
        Bitmap photo = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(pixel(activity, files[2]), photo.getPixel(10, 10));

        // Built with no extra at all, the activity must fall back to the first page.
        Gallery30863_Content noExtra = launch(Robolectric.buildActivity(Gallery30863_Content.class)).get();
        assertEquals(0, noExtra.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndFollowSwipes() throws Exception {
        Gallery30863_Content activity = open(1).get();
        // Captions start visible, so one toggle hides them; with the pager's default offscreen
        // limit of one, pages 0, 1 and 2 are the ones held around position 1.
        selectOption(activity, R.id.captions);
        assertCaptions(activity, View.GONE, 0, 1, 2);
        // Page 3 is created after the toggle, so it must pick up the hidden state instead of
        // starting visible; page 2 is checked because it stays held beside it.
        swipe(activity, 3);
        assertCaptions(activity, View.GONE, 2, 3);
        // A second toggle must show the captions again on every held page.
        selectOption(activity, R.id.captions);
        assertCaptions(activity, View.VISIBLE, 2, 3);
    }

    @Test
    public void hiddenCaptionsSurviveRecreation() throws Exception {
        ActivityController<Gallery30863_Content> controller = open(0);
        selectOption(controller.get(), R.id.captions);
        // recreate destroys the activity and builds a new one from its saved state, so the hidden
        // setting must be saved and restored; the new instance loads its photos again, hence
        // awaitPhotos.
        controller.recreate();
        Gallery30863_Content activity = controller.get();
        awaitPhotos(activity);
        // Pages 2 and 3 are built only after recreation, so they show the restored setting reaches
        // newly created pages too.
        swipe(activity, 3);
        assertCaptions(activity, View.GONE, 2, 3);
    }

    @Test
    public void shareSendsCopyOfCurrentPhotoThroughFileProvider() throws Exception {
        Gallery30863_Content activity = open(2).get();
        selectOption(activity, R.id.share);
        // The asset at index 2 of the photo list is expected to be aurora_blue.jpg.
        assertSharesPhoto(activity, "aurora_blue.jpg");
    }

    @Test
    public void setAsWallpaperOffersChooserForCurrentPhoto() throws Exception {
        // Granting before open means the permission is already held when the item is chosen, so
        // the copy is saved and inserted into the media store at once.
        LegacyMediaStore media = grantStorage();
        Gallery30863_Content activity = open(1).get();
        selectOption(activity, R.id.set_as_wallpaper);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // LegacyMediaStore gives the first inserted row id 1, so the attached URI ends in /1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "AURORA/wallpaper.jpg");
        // The _data value inserted must be the copy in the public Pictures folder, and its bytes
        // must match the asset at index 1.
        assertEquals(copy.getAbsolutePath(), media.paths.get(0));
        assertArrayEquals(readAll(activity.getAssets().open(DIR + "aurora_violet.jpg")), readAll(new FileInputStream(copy)));
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void setAsWallpaperWithoutChooserAppSetsItDirectly() throws Exception {
        // The recorded photo is static and outlives a test, so it is reset to keep a value from an
        // earlier test from passing the byte check.
        RecordingWallpaperManager.photo = null;
        grantStorage();
        // With checkActivities on, starting an intent that no activity resolves fails, and the
        // activity is then expected to hand the stream to WallpaperManager itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery30863_Content activity = open(3).get();
        selectOption(activity, R.id.set_as_wallpaper);
        assertArrayEquals(readAll(activity.getAssets().open(DIR + "aurora_red.jpg")), RecordingWallpaperManager.photo);
        // The success toast follows a wallpaper-changed broadcast, so the test sends one and
        // settles the looper to deliver it.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        settle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperAsksForPermissionAndDoesNothingWhenDenied() throws Exception {
        // Only the media store is installed and the permission is not granted, so choosing the
        // item must request it with request code 2.
        LegacyMediaStore.install();
        Gallery30863_Content activity = open(1).get();
        selectOption(activity, R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Drained so that the later assertNull sees only what the activity starts after the
        // denial.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The denial is delivered by calling the callback directly with the same code and
        // permission array.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressOnPhotoOpensContextMenuWhoseShareItemShares() throws Exception {
        Gallery30863_Content activity = open(1).get();
        // performLongClick returns true only if a listener consumed the press.
        assertTrue(page(activity, 1).findViewById(R.id.photo).performLongClick());
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        Adapter items = menu.getAdapter();
        // Two items: group 1 is the wallpaper action, group 3 the share action; clicking index 1
        // must share the photo of page 1.
        assertEquals(2, items.getCount());
        assertEquals(1, ((MenuItem) items.getItem(0)).getGroupId());
        assertEquals(3, ((MenuItem) items.getItem(1)).getGroupId());
        menu.clickOnItem(1);
        assertSharesPhoto(activity, "aurora_violet.jpg");
    }

    @Test
    public void toolbarShowsTitleAndUpReturnsToGallery() throws Exception {
        Gallery30863_Content activity = open(0).get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.Gallery30863_activity_title), bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The default of true makes this fail when the theme lacks the attribute, so the overlay
        // must be set and false.
        assertFalse(activity.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay})
                .getBoolean(0, true));
        // Up is simulated as a click on android.R.id.home; the activity must start the gallery
        // with CLEAR_TOP and finish itself.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery30863.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<Gallery30863_Content> open(int index) throws Exception {
        // index_position is the same key the index screen puts on the intent when a tile is
        // tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery30863_Content.class)
                .putExtra("index_position", index);
        return launch(Robolectric.buildActivity(Gallery30863_Content.class, intent));
    }

    private static ActivityController<Gallery30863_Content> launch(
            ActivityController<Gallery30863_Content> controller) throws Exception {
        // setup takes the activity through create, start, post-create, resume and visible; photos
        // arrive later, hence the wait.
        controller.setup();
        awaitPhotos(controller.get());
        return controller;
    }

    /** Waits for the background loads of every page the pager holds. */
    private static void awaitPhotos(Gallery30863_Content activity) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep, about five seconds, idling the main looper each round
        // so results posted back to it are delivered.
        for (int i = 0; i < 250 && !photosLoaded(activity); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the message "photos loaded" once the rounds run out.
        assertTrue("photos loaded", photosLoaded(activity));
    }

    private static boolean photosLoaded(Gallery30863_Content activity) {
        // Walks the pager's attached children, not adapter positions, so only pages it holds are
        // checked.
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            if (((ImageView) activity.pager.getChildAt(i).findViewById(R.id.photo)).getDrawable() == null) {
                return false;
            }
        }
        // An empty pager counts as not loaded, so the wait can't end before any page is attached.
        return activity.pager.getChildCount() > 0;
    }

    private static View page(Gallery30863_Content activity, int position) {
        // Looks the page's fragment up by position in the adapter's fragmentRefs and returns its
        // root view; a position with no entry fails, so ask only for pages the pager holds.
        return activity.adapter.fragmentRefs.get(position).get().getView();
    }

    /** Selects the item of the menu the activity built for its toolbar. */
    private static void selectOption(Gallery30863_Content activity, int id) {
        // The item comes from the menu Robolectric recorded for the activity's toolbar, and
        // onOptionsItemSelected must return true to show it handled it.
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id)));
        settle();
    }

    private static void swipe(Gallery30863_Content activity, int position) throws Exception {
        activity.pager.setCurrentItem(position);
        settle();
        awaitPhotos(activity);
    }

    /** Runs pending main-thread work and lets animations and scrolls finish. */
    private static void settle() {
        // Two seconds of simulated time covers delayed posts such as the pager's scroll after
        // setCurrentItem.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void assertCaptions(Gallery30863_Content activity, int visibility, int... positions) {
        for (int position : positions) {
            // The message names the page, so a failure shows which position kept the wrong
            // visibility.
            assertEquals("caption of page " + position, visibility,
                    page(activity, position).findViewById(R.id.caption).getVisibility());
        }
    }

    /** The last started chooser shares a readable copy of the asset in private storage. */
    private static void assertSharesPhoto(Gallery30863_Content activity, String file) throws Exception {
        // getNextStartedActivity removes the chooser from the queue, so a second call sees the
        // next start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without this flag the receiving app could not read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("andromeda.galaxy.aurora.wall.de.provider", uri.getAuthority());
        byte[] asset = readAll(activity.getAssets().open(DIR + file));
        // The URI's last segment names the copy in the app's files folder; both that file and the
        // resolver's stream must equal the asset, which ties the FileProvider path to that folder.
        assertArrayEquals(asset, readAll(new FileInputStream(new File(activity.getFilesDir(), uri.getLastPathSegment()))));
        assertArrayEquals(asset, readAll(activity.getContentResolver().openInputStream(uri)));
    }

    private static LegacyMediaStore grantStorage() {
        // Granting first lets the save path run without a permission prompt; the media store is
        // installed afterwards and returned so tests can read its paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return LegacyMediaStore.install();
    }

    private static int pixel(Gallery30863_Content activity, String file) throws Exception {
        try (InputStream in = activity.getAssets().open(DIR + file)) {
            // Decodes the asset afresh and samples the same pixel the page's bitmap is compared
            // at.
            return BitmapFactory.decodeStream(in).getPixel(10, 10);
        }
    }
}
