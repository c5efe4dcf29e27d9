package unnamed;

/**
 * Switches fixed when the app is built. They are read in static initialisers, so they need no
 * Context.
 */
public final class BuildFlags {
	private static final boolean WALLPAPER_DISABLED = false;

	private BuildFlags() {
	}

	public static boolean isWallpaperDisabled() {
		return WALLPAPER_DISABLED;
	}
}
