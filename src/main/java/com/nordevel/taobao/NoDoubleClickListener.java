/*
 * Drops any click that comes within 1000 ms of the last accepted one; all other clicks reach
 * onNoDoubleClick.
 */
package com.nordevel.taobao;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时只响应第一次，
 * 子类在 onNoDoubleClick 中处理点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A dropped click leaves lastClickTime unchanged, so the window runs from the last
        // accepted click.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
