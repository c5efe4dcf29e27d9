/*
 * Starts the gallery activity under Robolectric with native drawing at the configured phone size,
 * then repeatedly idles the main looper until every attached tile's thumbnail has a drawable or
 * the wait runs out. It then prints the action bar title and each tile's bitmap size and config,
 * and draws the whole window into a PNG. allLoaded is the loop's stop test, and it reads the same
 * thumbnail views that are printed later.
 */
package andromeda.galaxy.aurora.wall.de;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the launcher screen at a phone's size, waits for its
 * thumbnails, prints what it shows and saves target/launcher.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherScreenshot {
    @Test
    public void showLauncher() throws Exception {
        ActivityController<Gallery30863> controller = Robolectric.buildActivity(Gallery30863.class).setup();
        Gallery30863 activity = controller.get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The wait is at most 200 rounds of 20 ms sleep plus an idle, about 4 seconds. If the
        // thumbnails never all arrive, the code goes on and prints whatever is there.
        for (int i = 0; i < 200 && !allLoaded(recycler); i++) {
            Thread.sleep(20);
            // Idling runs the tasks queued on the main looper, so work posted back to the UI
            // thread actually happens between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Tiles: " + recycler.getChildCount());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            Drawable drawable = ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            // This cast assumes thumbnails are BitmapDrawables. Any other drawable type throws
            // ClassCastException.
            Bitmap bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
            System.out.println("  tile " + i + ": " + (bitmap == null ? "no image"
                    : bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig()));
        }

        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException on a zero width or height, so the decor
        // view must already be laid out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/launcher.png");
        // FileOutputStream fails if the target directory does not exist. The try block closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static boolean allLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // With no attached children the loop above finds nothing missing, so this check keeps the
        // wait going until tiles appear.
        return recycler.getChildCount() > 0;
    }
}
