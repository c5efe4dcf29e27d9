/*
 * Stand-in for the ad service's interstitial (stubs/): the real ad service is not part of this
 * project. No ad is ever loaded, so InterstitialHelperBase runs every action at once.
 */
package andromeda.galaxy.aurora.wall.de;

import android.app.Activity;

import unnamed.ActionTiming;

public class InterstitialHelper extends InterstitialHelperBase {
	@Override
	public boolean canShow() {
		return false;
	}

	@Override
	public int getState() {
		return ActionTiming.AFTER_SHOW;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void load() {
	}

	@Override
	public boolean showAd(Activity activity) {
		return false;
	}
}
