/* Stand-in for the trade SDK's ITUnionLoginService (the SDK's core can't be had here): the trade
 * account sign-in. The stand-in (in com.telnenor.tunion.core.f.d) is never signed in. */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Trade account sign-in service, handed out by TUnionSDK.getService.
 */
public interface ITUnionLoginService extends BaseService {

    /** Shows the sign-in; the callback gets the outcome. */
    void showLogin(Activity activity, TUnionLoginCallback callback);

    /** Signs out; the callback gets the outcome. */
    void logout(Activity activity, TUnionLogoutCallback callback);

    /** Nickname of the signed-in account. */
    String getNick();

    /** Passes on the results of the sign-in screens. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
