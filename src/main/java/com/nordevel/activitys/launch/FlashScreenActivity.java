/*
 * Launch screen that runs two requests in a chain before moving on. loadData asks the controller
 * for a token, and the token reply starts the advertisement request. The advertisement reply, or
 * any other message, opens AdverActivity and closes this screen. The ad is parsed into AdverEnt
 * and kept on the application object for the next screen.
 */
package com.nordevel.activitys.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.AdverEnt;

import nyk.gf.com.nyklib.bean.ResultInfo;

/**
 * 启动页：取 token 和开屏广告，然后进入广告页
 */
public class FlashScreenActivity extends BaseActivity {

    private NykController mController;
    /**
     * Guards startAdver so the next screen opens only once, even if more than one reply arrives.
     */
    private boolean started = false;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NykController.TASK_TOKEN:
                    mController.advertisement();
                    break;
                case NykController.TASK_ADVER:
                    try {
                        ResultInfo resultInfo = (ResultInfo) msg.obj;
                        // A missing or malformed ad body is only logged, the application's ad is
                        // left as it was, and the next screen still opens.
                        NykApplication.getInstance().setAdverEnt(
                                mGson.fromJson(resultInfo.getData(), AdverEnt.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startAdver();
                    break;
                default:
                    // 取不到广告也照常进入
                    startAdver();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flash_screen);
    }

    @Override
    protected void loadData() {
        mController = new NykController(this, mHandler);
        mController.getToken();
    }

    private void startAdver() {
        if (started) {
            return;
        }
        started = true;
        Intent intent = new Intent(this, AdverActivity.class);
        // 推送等启动参数交给广告页，再由它交给主界面
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // finish takes the launch screen off the stack, so Back from the next screen does not come
        // here.
        finish();
    }

    @Override
    protected void cancleRequest() {

    }
}
