/* Stand-in for the Weibo SDK's BaseResponse (the SDK can't be had here): the result of a share
 * through the Weibo client. */
package com.sina.weibo.sdk.api.share;

/**
 * Share result: errCode 0 = shared, 1 = cancelled, 2 = failed.
 */
public class BaseResponse {

    public int errCode;
}
