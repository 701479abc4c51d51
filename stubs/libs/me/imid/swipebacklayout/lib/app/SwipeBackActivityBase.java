/* Stand-in for SwipeBackLayout's SwipeBackActivityBase (the library can't be had here): what an
 * activity that closes on a swipe from the edge offers. */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Implemented by activities whose page can be swiped away.
 */
public interface SwipeBackActivityBase {

    /** The layout that wraps the activity's page. */
    SwipeBackLayout getSwipeBackLayout();

    /** Turns the swipe gesture on or off. */
    void setSwipeBackEnable(boolean enable);

    /** Slides the page out and finishes the activity. */
    void scrollToFinishActivity();
}
