/*
 * Turns any broadcast it receives into a launch of MainActivity carrying that broadcast's extras.
 */
package com.nordevel.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordevel.activitys.main.MainActivity;

/**
 * Description:
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP reuses an
     * existing MainActivity by closing the activities above it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 推送：带着推送的数据打开主界面，MainActivity 再交给 PushIntentUtils 跳转
        context.startActivity(new Intent(context, MainActivity.class).putExtras(intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
