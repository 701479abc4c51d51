/* Stand-in for the Weibo SDK's IWeiboShareAPI (the SDK can't be had here): sharing through the
 * Weibo client. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Weibo share entry point, made by WeiboShareSDK.createWeiboAPI.
 */
public interface IWeiboShareAPI {

    /** Registers the app with the Weibo client; true when registered. */
    boolean registerApp();

    /**
     * Hands the share result carried by the intent to the handler.
     *
     * @return true when the intent carried a result
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
