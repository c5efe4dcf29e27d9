/*
 * Stand-in for the ad service's settings (stubs/): the real ad service is not part of this
 * project. It holds only the banner position that the galleries name.
 */
package unnamed;

public final class AdSettings {
	public enum BannerPosition {
		CONTENT
	}

	private AdSettings() {
	}
}
