/* Stand-in for the trade SDK's TUnionLoginCallback (the SDK's core can't be had here): the result of a trade sign-in. */
package com.telnenor.tunion.sdk;

/**
 * Told how a trade sign-in ended.
 */
public interface TUnionLoginCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
