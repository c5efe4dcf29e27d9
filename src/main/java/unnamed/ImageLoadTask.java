/*
 * Runs as an AsyncTask. doInBackground opens and decodes the asset on a worker thread, using the
 * format in the shared ImageCache's loaderBuilder, and puts the result into that cache.
 * onPostExecute then hands the image to the view on the main thread. ImageCache.get starts the
 * task only on a cache miss.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image in the background and caches it. The view gets the image only if its
 * tag still names this asset, since a recycled view may meanwhile show another one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Held weakly, so a task that is still decoding does not keep a discarded view alive. A view
	 * that has been collected simply gets nothing.
	 */
	private final WeakReference<ImageView> viewReference;
	private final String assetPath;
	private final Context appContext;
	private final ImageCache imageCache;

	public ImageLoadTask(ImageView view, String assetPath) {
		this.viewReference = new WeakReference<>(view);
		this.assetPath = assetPath;
		// The application context outlives the view's activity, so the background work holds on to
		// no activity.
		this.appContext = view.getContext().getApplicationContext();
		this.imageCache = ImageCache.getInstance(appContext);
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFormat format = imageCache.loaderBuilder.decodeFormat;
		if (format != null) {
			options.inPreferredConfig = format.config;
		}
		try (InputStream in = appContext.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
			// Cached before returning, so a later lookup hits even when the view has meanwhile
			// gone.
			imageCache.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			Log.w("ImageLoadTask", "Cannot read " + assetPath, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView view = viewReference.get();
		// Afterwards the tag is cleared to mark the view as filled, so no later task for the same
		// path sets it again.
		if (drawable != null && view != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
