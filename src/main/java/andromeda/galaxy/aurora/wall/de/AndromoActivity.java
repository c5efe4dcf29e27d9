package andromeda.galaxy.aurora.wall.de;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import unnamed.ActivityNavigator;
import unnamed.ThemeHelper;

/**
 * Base of the app's activities: sets the content view and the toolbar, applies the detail style
 * overrides, offers Up to the parent activity and tells the interstitial helper when the activity
 * stops or is destroyed.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeHelper.getThemeColor(this));
        }

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(getParentClass() != null);
        }
    }

    /**
     * Sets the layout of the activity.
     */
    protected abstract void setContentView();

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Whether the status bar takes the theme's primary colour.
     */
    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    /**
     * Class names of the app's activities; the first one other than this activity is its parent.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Style applied over the theme of detail activities.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when ads may be loaded after the activity was created.
     */
    public void onDelayedAdLoad() {
    }

    private Class<?> getParentClass() {
        if (isParentReachable()) {
            for (String className : getParentClassNamesArray()) {
                if (!className.equals(getClass().getName())) {
                    try {
                        return Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        // Not in this build: try the next one
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parentClass = item.getItemId() == android.R.id.home ? getParentClass() : null;
        if (parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityNavigator.interstitialHelper.onActivityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityNavigator.interstitialHelper.onActivityDestroyed();
    }

    /**
     * Tells whether the app's theme is the named one.
     */
    public static class ThemeChecker {
        public boolean isThemeEnabled(Context context, String themeName) {
            return themeName.equals(context.getString(R.string.app_theme_name));
        }
    }
}
