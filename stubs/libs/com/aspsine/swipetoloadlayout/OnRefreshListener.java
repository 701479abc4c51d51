/* Stand-in for SwipeToLoadLayout's OnRefreshListener (the library can't be had here): told when a
 * pull on a SwipeToLoadLayout starts a refresh. */
package com.aspsine.swipetoloadlayout;

/**
 * Called once the header has been pulled past its trigger height and let go.
 */
public interface OnRefreshListener {
    void onRefresh();
}
