/* Stand-in for the share/sign-in SDK's WBShareCallBackActivity (the SDK can't be had here): the
 * activity the Weibo client returns a share result to. There is no Weibo client here, so when
 * started it has nothing to take and closes. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receiver of Weibo share results.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's activity hands the Weibo share result on before closing.
        finish();
    }
}
