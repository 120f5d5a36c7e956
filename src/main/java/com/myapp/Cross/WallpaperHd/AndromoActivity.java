package com.myapp.Cross.WallpaperHd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the subclass's content view, applies the detail style to a
 * detail screen's theme, and shows Up in the action bar when the parent chain names another
 * screen; Up starts that screen and finishes this one.
 */
public abstract class AndromoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail style goes onto the theme before super.onCreate and setContentView, so the
        // inflated views already see it.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // Up appears only when a parent is reachable and the window has an action bar;
        // getActionBar() is null when there is none.
        if (isParentReachable() && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here only when a parent exists. Other items, and Home on a screen
        // without a parent, go to the superclass.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // If the parent is already in the task, CLEAR_TOP closes the screens above it rather
            // than stacking a second copy. finish() then removes this screen.
            startActivity(new Intent().setClassName(this, NavigationHelper.parentClassName(this))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** The parent chain of this screen, as class names. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** The style laid over a detail screen's theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Hook for ads loaded once the screen shows; the ad stand-in (AdHelper) never calls it. */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public static class NavigationHelper {
        /** True when the activity's parent chain names a class other than its own. */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            // style is not read; the answer depends only on the parent chain.
            return parentClassName(activity) != null;
        }

        static String parentClassName(AndromoActivity activity) {
            // Returns the first name that is not this activity's own class. An empty chain, or one
            // naming only this class, gives null.
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return className;
                }
            }
            return null;
        }
    }
}
