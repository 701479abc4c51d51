/* Stand-in for the trade SDK's TUnionLogoutCallback (the SDK's core can't be had here): the result of a trade sign-out. */
package com.telnenor.tunion.sdk;

/**
 * Told how a trade sign-out ended.
 */
public interface TUnionLogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
