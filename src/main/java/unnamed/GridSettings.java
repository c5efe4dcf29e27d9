package unnamed;

import android.content.Context;

import andromeda.galaxy.aurora.wall.de.R;

/**
 * Grid settings from the app's resources (values/settings.xml).
 */
public final class GridSettings {
	private GridSettings() {
	}

	public static boolean isAdaptiveColumns(Context context) {
		return context.getResources().getBoolean(R.bool.grid_adaptive_columns);
	}

	/**
	 * Width in pixels that the columns together aim at.
	 */
	public static int getReferenceWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.grid_reference_width);
	}
}
