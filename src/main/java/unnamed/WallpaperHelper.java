package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * How the galleries set a wallpaper: through a chooser of the apps that take the photo, and, when
 * no app takes it, through the system's wallpaper picker if the fallback is on, or else straight
 * through WallpaperManager.
 */
public final class WallpaperHelper {
	private static final boolean PREFERS_CHOOSER = true;
	private static final boolean PICKER_FALLBACK = false;

	private WallpaperHelper() {
	}

	public static boolean prefersChooser() {
		return PREFERS_CHOOSER;
	}

	public static boolean hasFallback() {
		return PICKER_FALLBACK;
	}

	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
