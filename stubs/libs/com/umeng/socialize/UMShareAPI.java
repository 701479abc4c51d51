/* Stand-in for the share/sign-in SDK's UMShareAPI (the SDK can't be had here): third-party sign-in
 * and profile requests. No platform is reached: a request answers onCancel, unless a test has set
 * the account the platform returns with setTestAccount; then it answers onComplete with that
 * account's fields. Answers come on the main thread after the call returns. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for third-party sign-in.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static final Map<SHARE_MEDIA, Map<String, String>> sTestAccounts =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * For tests: the account a platform returns from sign-in and profile requests (e.g. "openid",
     * "screen_name", "profile_image_url", or "result" with the Weibo user JSON); null clears it.
     */
    public static synchronized void setTestAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            sTestAccounts.remove(platform);
        } else {
            sTestAccounts.put(platform, new HashMap<String, String>(account));
        }
    }

    /** Signs in on the platform. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The SDK opens the platform's sign-in; here only a test account set beforehand gets
        // onComplete.
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    /** Fetches the signed-in account's profile from the platform. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            Map<String, String> set = sTestAccounts.get(platform);
            account = set == null ? null : new HashMap<String, String>(set);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, account);
                }
            }
        });
    }
}
