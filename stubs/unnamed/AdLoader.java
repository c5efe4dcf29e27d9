/*
 * Stand-in for the ad service's loader (stubs/): the real ad service is not part of this project.
 * It has no ads, so the ad layouts are hidden and there is no interstitial to reset.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout) {
		loadBanner(activity, adLayout, AdSettings.BannerPosition.CONTENT);
	}

	public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.BannerPosition position) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}

	public static void resetInterstitial() {
	}
}
