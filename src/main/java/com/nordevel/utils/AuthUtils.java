/*
 * Keeps an Activity and the UMShareAPI instance fetched for it at construction, for third-party
 * sign-in through the Umeng social SDK; initAuth has an empty body.
 */
package com.nordevel.utils;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 三方登录工具类
 */
public class AuthUtils {
    private Activity mActivity;
    private UMShareAPI mShareAPI = null;

    public AuthUtils(Activity activity) {
        mActivity = activity;
        mShareAPI = UMShareAPI.get(activity);

    }

    public void initAuth(SHARE_MEDIA needPlatform) {
    }
}
