/* Stand-in for the Weibo SDK's WeiboException (the SDK can't be had here): a failed Weibo call. */
package com.sina.weibo.sdk.exception;

/**
 * Error reported by the Weibo SDK.
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
