/* Stand-in for the auth SDK's CallbackContext (the SDK can't be had here): passes activity results
 * on to the trade sign-in screens. The trade sign-in stand-in never starts a screen, so there is
 * nothing to pass them to. */
package com.ali.auth.third.ui.context;

import android.content.Intent;

/**
 * Activity result relay for the trade sign-in.
 */
public class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
