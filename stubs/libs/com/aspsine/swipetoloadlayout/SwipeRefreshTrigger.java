/* Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (the library can't be had here): a header
 * view implementing it is told when the refresh starts. */
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a header view that shows the refreshing state.
 */
public interface SwipeRefreshTrigger {

    /** The refresh has started (the header stays pulled in until it ends). */
    void onRefresh();
}
