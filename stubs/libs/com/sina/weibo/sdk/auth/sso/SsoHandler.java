/* Stand-in for the Weibo SDK's SsoHandler (the SDK can't be had here): Weibo sign-in through the
 * Weibo client. There is no Weibo client or service here, so a sign-in is always cancelled. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Starts a Weibo sign-in for an activity.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Answers onCancel on the main thread, as a sign-in the user backed out of would. */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The SDK's authorize opens the Weibo client or a web sign-in instead.
                listener.onCancel();
            }
        });
    }

    /** No sign-in screen is ever started, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
