/* Stand-in for SwipeBackLayout's SwipeBackActivityHelper (the library can't be had here): makes
 * the SwipeBackLayout for an activity and puts it around the activity's page. */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Call onActivityCreate from onCreate and onPostCreate from the activity's onPostCreate, once its
 * content view is set.
 */
public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Clears the window background (the page takes it over when attached, so what lies below
     * shows beside a page being swiped) and makes the layout.
     */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackground(null);
        // The library also adds a listener that turns the window translucent on an edge touch.
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    /** Puts the layout around the activity's page. */
    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
