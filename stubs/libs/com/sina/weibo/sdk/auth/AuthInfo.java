/* Stand-in for the Weibo SDK's AuthInfo (the SDK can't be had here): the app's Weibo sign-in
 * registration (app key, redirect URL, scope). No Weibo service is reached, so nothing reads it. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * App key, redirect URL and scope of a Weibo sign-in.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
