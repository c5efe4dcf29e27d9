package unnamed;

import andromeda.galaxy.aurora.wall.de.R;

/**
 * The library's resources, as aapt generates them into the app's R.
 */
public final class LibraryResources {
	private LibraryResources() {
	}

	public static final class Styleable {
		/**
		 * Indexes: 0 aspectAdjust, 1 aspectHeightRatio, 2 aspectParentId, 3 aspectWidthRatio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private Styleable() {
		}
	}
}
