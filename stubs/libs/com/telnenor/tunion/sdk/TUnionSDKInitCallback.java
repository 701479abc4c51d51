/* Stand-in for the trade SDK's TUnionSDKInitCallback (the SDK's core can't be had here): the result of a SDK start. */
package com.telnenor.tunion.sdk;

/**
 * Told how a SDK start ended.
 */
public interface TUnionSDKInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
