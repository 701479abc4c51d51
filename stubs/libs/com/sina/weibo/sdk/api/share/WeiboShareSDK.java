/* Stand-in for the Weibo SDK's WeiboShareSDK (the SDK can't be had here): makes the share API.
 * There is no Weibo client here: registering does nothing, and a result is only handed on when an
 * intent carries one (int extra "errCode"). */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Factory of the Weibo share API.
 */
public class WeiboShareSDK {

    private static final String EXTRA_ERR_CODE = "errCode";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // No Weibo client to register with.
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
