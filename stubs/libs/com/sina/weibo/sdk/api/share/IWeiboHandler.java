/* Stand-in for the Weibo SDK's IWeiboHandler (the SDK can't be had here): receivers of what the
 * Weibo client sends back. */
package com.sina.weibo.sdk.api.share;

/**
 * Holder of the receiver interfaces.
 */
public interface IWeiboHandler {

    /** Receives the result of a share. */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
