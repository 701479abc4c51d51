/* Stand-in for SwipeBackLayout's Utils (the library can't be had here): window helpers for an
 * activity whose page is swiped away. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;

/**
 * Window helpers.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the activity below shows while this page slides
     * away. The system leaves a window opaque when its theme does not allow this; the page then
     * slides away all the same.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // The library reaches the hidden convertToTranslucent through reflection instead.
        activity.setTranslucent(true);
    }
}
