/* Stand-in for the trade SDK's core service a_2 (the SDK's core can't be had here): starts the SDK
 * for TUnionSDK. Once started (a_4 true) TUnionSDK hands out the services of the lookup
 * com.telnenor.tunion.core.f.d; TUnionSDK.onDestroy stops that again. */
package com.telnenor.tunion.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnenor.tunion.core.f.d;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionCoreService;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

/**
 * The SDK's core service.
 */
public class a_2 implements TUnionCoreService {

    private static final String TAG = "TUnionCore";

    /** true once the SDK has started; TUnionSDK.getService hands out services only then. */
    public boolean a_4;

    private boolean mDebugLog;

    @Override
    public void init(Context context) {
        // Nothing to set up before the start call below.
    }

    /**
     * Starts the SDK: sets up the trade and login services, then reports success to the callback
     * on the main thread after the call returns.
     *
     * @param appName   the app's name
     * @param subPid    the app's affiliate sub-id
     */
    public void a(Context context, String appName, String subPid, final TUnionSDKInitCallback callback) {
        d lookup = d.a();
        lookup.a(ITUnionTradeService.class).init(context);
        lookup.a(ITUnionLoginService.class).init(context);
        a_4 = true;
        if (mDebugLog) Log.d(TAG, "started for " + appName);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Turns debug logging on or off. */
    public void a(boolean enable) {
        mDebugLog = enable;
    }

    /** Stops the SDK: no services are handed out until it is started again. */
    public void a() {
        a_4 = false;
        if (mDebugLog) Log.d(TAG, "stopped");
    }
}
