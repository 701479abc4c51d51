/*
 * Receives results from the Weibo share SDK. onCreate creates and registers the share API, hands
 * the launch intent to handleWeiboResponse and closes the screen; later intents arriving through
 * onNewIntent or onActivityResult go through the same call. The SDK answers through onResponse,
 * which shows a toast for the result code and also finishes. The BaseActivity hooks stay empty
 * because all the work happens in these callbacks.
 */
package com.nordevel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response{

    /**
     * App key handed to WeiboShareSDK.createWeiboAPI in onCreate.
     */
    private final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /**
     * Assigned only in onCreate, so onActivityResult and onNewIntent depend on onCreate having run
     * before they use it.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * @see {@link Activity#onCreate}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

// 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SINA_APP_KEY);

// 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
// 但该附带功能只有在分享功能中使用，否则可以不必调用
        mWeiboShareAPI.registerApp();
        // A result delivered with the launch intent is shown (onResponse closes the screen); either
        // way the activity closes at once, so it never stays on screen.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收微客户端博请求的数据。
// 当微博客户端唤起当前应用并进行分享时，执行这个方法，然后cc才会收到回调
        mWeiboShareAPI.handleWeiboResponse(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微客户端博请求的数据。
// 当微博客户端唤起当前应用并进行分享时，执行这个方法，然后cc才会收到回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        // Shown on every new intent, whatever response the SDK delivers.
        Toast.makeText(this, ".....", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response skips the toast but still reaches finish().
        if (baseResp != null) {
            // Code 0 shows a success toast, 1 a cancel toast and 2 a failure toast; any other code
            // shows nothing before the screen closes.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        finish();
    }


}
