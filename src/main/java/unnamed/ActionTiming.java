package unnamed;

/**
 * When InterstitialHelperBase runs the caller's action relative to an interstitial ad.
 */
public final class ActionTiming {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_STOP = 2;
	public static final int ON_DESTROY = 3;

	private ActionTiming() {
	}
}
