/*
 * Base for interstitial ad helpers that hold one pending action and run it at the moment chosen by
 * the subclass's getState(): BEFORE_SHOW, AFTER_SHOW, ON_STOP or ON_DESTROY. requestAd stores the
 * action, runs it at once when the timing is BEFORE_SHOW or no ad is loaded, and otherwise leaves
 * it for onHidden or the activity lifecycle hooks. Running clears the action, so each stored
 * action runs at most once. Static fields and a nested receiver keep audio playback state shared
 * across all helpers.
 */
package andromeda.galaxy.aurora.wall.de;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PlayerManager;
import unnamed.AdLoader;
import unnamed.AudioPlayback;
import unnamed.ActionTiming;

public abstract class InterstitialHelperBase
{
    static AudioItem lastAudioItem;
    public static boolean playbackActive;
    public static Context appContext;
    public static PlayerManager playerManager;
    public static AudioServiceReceiver audioReceiver;
    public boolean enabled = true;
    private Runnable pendingAction;

    /**
     * Clearing after the run keeps later hooks from repeating the action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public abstract boolean canShow();

    /**
     * Examples: BEFORE_SHOW with an ad loaded runs the action and returns true; AFTER_SHOW with no
     * ad runs it immediately and returns false; AFTER_SHOW with an ad loaded returns true and
     * waits for onHidden.
     */
    public final boolean requestAd(Runnable action) {
        this.pendingAction = action;
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.resetInterstitial();
        }

        boolean loaded = isLoaded();
        if (!loaded) {
            runPendingAction();
            AdLoader.resetInterstitial();
        }

        return loaded;
    }

    public abstract int getState();

    public abstract boolean isLoading();

    public abstract boolean isLoaded();

    public abstract void load();

    /**
     * Called when the ad closes; an after-show action runs now.
     */
    public void onHidden() {
        if (getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdLoader.resetInterstitial();
        }
    }

    public final void onActivityStopped() {
        // An ON_DESTROY action also runs at stop, so it fires at whichever of the two comes first;
        // the interstitial reset happens in every case.
        if (getState() == ActionTiming.ON_STOP || getState() == ActionTiming.ON_DESTROY) {
            runPendingAction();
        }

        AdLoader.resetInterstitial();
    }

    public final void onActivityDestroyed() {
        if (getState() == ActionTiming.ON_DESTROY) {
            runPendingAction();
        }

        AdLoader.resetInterstitial();
    }

    public abstract boolean showAd(Activity activity);

    /**
     * Ignores intents without the expected action. On Paused while playback is marked active, it
     * stores the item extra in lastAudioItem and clears the flag; every other state leaves the
     * fields unchanged.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioPlayback.State.valueOf(state)) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        break;
                    case Paused:
                        if (InterstitialHelperBase.playbackActive) {
                            InterstitialHelperBase.lastAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.playbackActive = false;
                            return;
                        }
                        break;
                    default:
                        return;
                }
            }
        }
    }
}
