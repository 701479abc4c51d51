/* Stand-in for SwipeToLoadLayout's SwipeTrigger (the library can't be had here): the steps of a
 * pull that a header view implementing it is told about. */
package com.aspsine.swipetoloadlayout;

/**
 * Pull steps reported to the header view: prepare, move, release, complete and reset.
 */
public interface SwipeTrigger {

    /** A pull has started from the resting position. */
    void onPrepare();

    /**
     * The header moved.
     *
     * @param y          how far the header is pulled in, in pixels
     * @param isComplete true while it returns after a finished refresh
     * @param automatic  true when the layout moves it itself rather than the finger
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger let go of the pull. */
    void onRelease();

    /** The refresh has finished; the header is about to go back. */
    void onComplete();

    /** The header is back at rest. */
    void onReset();
}
