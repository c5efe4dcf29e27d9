package andromeda.galaxy.aurora.wall.de;

import android.app.Application;
import android.content.IntentFilter;

import unnamed.ActivityNavigator;
import unnamed.ImageCache;

/**
 * Starts the app's shared parts: the image loading options, the interstitial helper and the
 * receiver of the audio player's state.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        new GlideConfiguration().applyOptions(ImageCache.getInstance(this).loaderBuilder);
        ActivityNavigator.interstitialHelper = new InterstitialHelper();

        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
