package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded asset images, shared by the whole app and sized to an eighth of the
 * app's memory class.
 */
public final class ImageCache {
	private static ImageCache instance;

	/**
	 * Options every ImageLoadTask decodes with; the app's ImageModule sets them at start-up.
	 */
	public final ImageLoaderBuilder loaderBuilder = new ImageLoaderBuilder();
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int maxKilobytes = activityManager.getMemoryClass() * 1024 / 8;
		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return Math.max(1, value.getBitmap().getByteCount() / 1024);
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset, or null after starting the task that loads it.
	 */
	public BitmapDrawable get(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
