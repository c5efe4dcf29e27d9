package unnamed;

import android.content.Context;
import android.util.TypedValue;

import andromeda.galaxy.aurora.wall.de.R;

/**
 * Reads colours from the current theme.
 */
public final class ThemeHelper {
	private ThemeHelper() {
	}

	/**
	 * Returns the theme's primary colour.
	 */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
