/*
 * Robolectric tests that start the launcher gallery and its detail screen and check the parts
 * these screens build on. Each test builds its activities through Robolectric and drives the main
 * looper by hand with idle, so posted work and AsyncTask results arrive only when a test idles it.
 * The application's onCreate runs first, so the tests see ActivityNavigator.interstitialHelper and
 * InterstitialHelperBase's static fields as AndromoApplication set them, until a test replaces
 * them.
 */
package andromeda.galaxy.aurora.wall.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ActionTiming;
import unnamed.ActivityNavigator;
import unnamed.BitmapFormat;
import unnamed.ImageCache;

/**
 * The start of the app and the parts the screens rest on: image loading, the recycler, the grid
 * layout manager, the aspect-ratio image view, the interstitial timing and the audio receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    /** Stands in for an interstitial with a loaded ad and a chosen timing. */
    static final class LoadedAdHelper extends InterstitialHelper {
        /**
         * The timing that getState reports, one of the ActionTiming constants.
         */
        final int state;

        LoadedAdHelper(int state) {
            this.state = state;
        }

        @Override
        public boolean canShow() {
            // canShow and isLoaded both answer true, so the helper acts as if an ad were ready
            // without any ad network.
            return true;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }
    }

    /**
     * Polls up to 200 times. Each round idles the main looper, so finished ImageLoadTask results
     * reach their views, then sleeps 10 ms for the worker threads, which gives about 2 s at most.
     * On timeout it returns quietly and leaves the caller's assertions to fail.
     */
    private static void awaitImages(ImageView... views) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views) {
                loaded &= view.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void launcherShowsATileWithItsThumbnailForEachIndexPhoto() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // recycler has laid out its tiles.
        Gallery30863 activity = Robolectric.buildActivity(Gallery30863.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery30863_photo_index_files);
        // This expects every tile to be laid out at once, one child for each entry of the index
        // array.
        assertEquals(thumbnails.length, recycler.getChildCount());
        ImageView[] views = new ImageView[thumbnails.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
        }
        awaitImages(views);

        assertEquals(activity.getString(R.string.Gallery30863_activity_title),
                activity.getSupportActionBar().getTitle().toString());
        // 4 dp between tiles (the default screen is mdpi)
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        // The launcher is its own parent, so it offers no Up
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // GlideConfiguration's format is the one the loading decodes with
        assertSame(BitmapFormat.PREFER_ARGB_8888,
                ImageCache.getInstance(activity).loaderBuilder.decodeFormat);
        // Each thumbnail must decode 120 px wide in ARGB_8888. A null tag shows the image reached
        // the view through the tag check or the cache-hit path.
        for (ImageView view : views) {
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(120, bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            assertNull(view.getTag());
        }
    }

    @Test
    public void indexRecyclerDropsItsAdapterWhenDetached() {
        ActivityController<Gallery30863> controller = Robolectric.buildActivity(Gallery30863.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertNotNull(recycler.getAdapter());
        // Taking the activity through to destroy detaches the recycler, which must then have
        // released its adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void columnGridPicksTheCountNearestTheReferenceWidthOnceLaidOut() {
        // Screen 1080 px wide, reference width 360 dp = 720 px: 2 columns become 3
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        // Attached before layout: the width is still 0, so the count is computed on layout
        activity.setContentView(recycler);
        assertEquals(2, layoutManager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1080, recycler.getWidth());
        // The expected 3 equals 2 × 1080 / 720, the given count scaled by the laid-out width over
        // the reference width.
        assertEquals(3, layoutManager.getSpanCount());
        // Attached again with its width: computed from the given 2 again, not from the 3
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(recycler);
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void aspectRatioImageViewSizesFromItsDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);

        // Both: fits the limits keeping the ratio, 200x100 in 300x300 gives 300x150
        AspectRatioImageView both = view(activity, "width|height", null, drawable);
        both.measure(atMost(300), atMost(300));
        assertSize(300, 150, both);
        // Width only: height follows the width
        AspectRatioImageView byWidth = view(activity, "width", null, drawable);
        byWidth.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), atMost(1000));
        // 400 px wide with the drawable's 2:1 ratio gives 400 / 2 = 200 px high.
        assertSize(400, 200, byWidth);
        // Height only: width follows the height
        AspectRatioImageView byHeight = view(activity, "height", null, drawable);
        byHeight.measure(atMost(1000), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // 300 px high gives 300 × 2 = 600 px wide.
        assertSize(600, 300, byHeight);

        // Ancestor cap: half of a 1000 px ancestor, less 20 px padding, leaves 480 px
        FrameLayout ancestor = new FrameLayout(activity);
        // This id matches the aspectParentId the view is given, which is how the view finds the
        // ancestor it caps against.
        ancestor.setId(R.id.recycler);
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent, new FrameLayout.LayoutParams(1000, 1000));
        // The ancestor is never measured, so the 1000 px it contributes can only come from these
        // layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        AspectRatioImageView capped = view(activity, "width|height", "0.5", drawable);
        capped.setPadding(10, 10, 10, 10);
        parent.addView(capped);
        capped.measure(atMost(2000), atMost(2000));
        // The 480 px cap holds the content. The width is 480 + 20 padding = 500, and the height is
        // 480 / 2 = 240 + 20 padding = 260.
        assertSize(500, 260, capped);
    }

    private static AspectRatioImageView view(Activity activity, String adjust, String widthRatio,
                                             ShapeDrawable drawable) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectAdjust, adjust);
        if (widthRatio != null) {
            // A width ratio is always given together with the id of the ancestor it is a fraction
            // of.
            attrs.addAttribute(R.attr.aspectWidthRatio, widthRatio)
                    .addAttribute(R.attr.aspectParentId, "@id/recycler");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        view.setImageDrawable(drawable);
        return view;
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    private static void assertSize(int width, int height, View view) {
        // Comparing a single width-x-height string shows both sizes in a failure message.
        assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
    }

    @Test
    public void detailPhotoKeepsTheAspectOfItsImage() throws Exception {
        Gallery30863_Content activity = Robolectric.buildActivity(Gallery30863_Content.class).setup().get();
        ImageView photo = (ImageView) activity.pager.getChildAt(0).findViewById(R.id.photo);
        awaitImages(photo);
        // The photo arrives after the first layout, so the pager is laid out again and the photo
        // is measured with its drawable.
        activity.pager.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The placeholder photos are 480x720
        assertTrue(photo instanceof AspectRatioImageView);
        // For a 480x720 image the height is width × 3 / 2. The delta of 1 allows for rounding.
        assertEquals(photo.getMeasuredWidth() * 3 / 2, photo.getMeasuredHeight(), 1);
    }

    @Test
    public void requestAdRunsTheActionAsTheTimingSays() {
        int[] states = {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW, ActionTiming.ON_STOP, ActionTiming.ON_DESTROY};
        for (int state : states) {
            // Without a loaded ad the action always runs at once
            final List<String> runs = new ArrayList<>();
            InterstitialHelper noAd = new InterstitialHelper() {
                @Override
                public int getState() {
                    return state;
                }
            };
            // false means no ad was shown, and the action has already run before requestAd
            // returns.
            assertFalse(noAd.requestAd(() -> runs.add("no ad")));
            assertEquals(1, runs.size());
            noAd.onActivityStopped();
            // A later stop must not run the action a second time.
            assertEquals(1, runs.size());

            LoadedAdHelper loaded = new LoadedAdHelper(state);
            runs.clear();
            assertTrue(loaded.requestAd(() -> runs.add("ad")));
            // With a loaded ad only BEFORE_SHOW runs the action before requestAd returns.
            assertEquals(state == ActionTiming.BEFORE_SHOW ? 1 : 0, runs.size());
            // The ad closes: an after-show action runs only now
            loaded.onHidden();
            boolean ran = state == ActionTiming.BEFORE_SHOW || state == ActionTiming.AFTER_SHOW;
            assertEquals(ran ? 1 : 0, runs.size());
            loaded.onActivityDestroyed();
            // ON_DESTROY runs when the activity is destroyed. ON_STOP still waits, since no stop
            // has happened yet.
            assertEquals(ran || state == ActionTiming.ON_DESTROY ? 1 : 0, runs.size());
            loaded.onActivityStopped();
            // After the stop every timing has run the action exactly once: ON_STOP now, the others
            // earlier and not again.
            assertEquals(1, runs.size());
        }
    }

    @Test
    public void tapReachesTheDetailThroughTheInterstitialHelperAtStop() {
        // The application installed the real helper at start. It is then replaced by one with a
        // loaded ad and ON_STOP timing.
        assertTrue(ActivityNavigator.interstitialHelper instanceof InterstitialHelper);
        ActivityNavigator.interstitialHelper = new LoadedAdHelper(ActionTiming.ON_STOP);
        ActivityController<Gallery30863> controller = Robolectric.buildActivity(Gallery30863.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // With ON_STOP timing the tap only hands the start to the helper, so no activity has
        // started yet.
        recycler.getChildAt(1).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Stopping the launcher runs the held start. Its intent must carry the tapped position, 1.
        controller.pause().stop();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Gallery30863_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void audioReceiverRegisteredAtStartClearsActivePlaybackOnPause() {
        // The application stores itself as the receiver's context at start.
        assertSame(RuntimeEnvironment.getApplication(), InterstitialHelperBase.appContext);
        // Set by hand, so the test shows which broadcast clears the flag.
        InterstitialHelperBase.playbackActive = true;
        broadcastState("Playing");
        // Playing leaves the flag as it is. Only the Paused broadcast that follows clears it.
        assertTrue(InterstitialHelperBase.playbackActive);
        broadcastState("Paused");
        assertFalse(InterstitialHelperBase.playbackActive);
    }

    private static void broadcastState(String state) {
        // Sent with the same action string that the application registered its IntentFilter with.
        // Idling the main looper then delivers the broadcast to the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioItemRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // An item is built from the fresh parcel, then written into it and read back from the
        // start.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        // The read uses AudioItem's class loader so that the parcel can find the class of the
        // written item.
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // newArray must give an array of exactly the requested length.
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
