package unnamed;

import android.app.Activity;
import android.content.Intent;

import andromeda.galaxy.aurora.wall.de.InterstitialHelperBase;

/**
 * Starts activities through the app's interstitial helper, which runs the start before or after
 * its ad as the helper's timing says.
 */
public final class ActivityNavigator {
	/**
	 * Set by the application at start-up.
	 */
	public static InterstitialHelperBase interstitialHelper;

	private ActivityNavigator() {
	}

	public static void startActivity(final Activity activity, final Intent intent) {
		Runnable start = new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		};
		if (!interstitialHelper.enabled) {
			start.run();
		} else if (interstitialHelper.requestAd(start)) {
			interstitialHelper.showAd(activity);
		}
	}
}
