/* Stand-in for the Weibo SDK's WeiboAuthListener (the SDK can't be had here): the answer of a
 * Weibo sign-in. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Told how a Weibo sign-in ended.
 */
public interface WeiboAuthListener {

    /** Signed in; values hold the token fields (see Oauth2AccessToken.parseAccessToken). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
