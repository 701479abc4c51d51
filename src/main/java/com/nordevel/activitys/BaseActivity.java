/*
 * Base for the app's activities. On a fresh start, onCreate sets the window and status bar,
 * registers the activity with the application's activity manager, then calls the subclass hooks in
 * the fixed order initIntentData, initViews, loadData. When recreated from saved state it skips
 * that setup and finishes itself, starting FlashScreenActivity if none is tracked, unless the
 * application's tag names WebViewActivity. Lifecycle callbacks report page start and end to Umeng
 * analytics and call the subclass's cancleRequest on pause and destroy. Toast and progress helpers
 * post their UI work to the main thread.
 */
package com.nordevel.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.utils.StatusBarUtils;
import com.nordevel.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nyk.gf.com.nyklib.activity.BaseActivityManager;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Stays null when the activity was recreated from saved state, since only the fresh-start
     * branch assigns it.
     */
    protected BaseActivityManager mActManager = null;

    //超时时间 ：30s
    private static final int TIMEOUT = 30 * 1000;

    protected Gson mGson;


    /**
     * Set on a fresh start only; on the restore path it stays 0, so onDestroy's age check always
     * passes for a restored activity.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBar(this,getResources().getColor(R.color.groupWordColor));

        // finish runs before the splash start so the restored screen never shows; the manager
        // lookup keeps several restored activities from each starting their own splash.
        if (savedInstanceState != null) {//系统回收处理

            if (!WebViewActivity.class.getSimpleName().
                    equals(NykApplication.getInstance().getTag())) {
                finish();
                if (NykApplication.getInstance().
                        getBaseActivityManager().getActivity(FlashScreenActivity.class) == null) {
                    startActivity(new Intent(this, FlashScreenActivity.class));
                }
            }

        } else {
            mActManager = NykApplication.getInstance().getBaseActivityManager();
            mActManager.addActivity(this);
            mGson = new Gson();

            firstTime = System.currentTimeMillis();
            initIntentData();
            initViews(savedInstanceState);
            loadData();

            // The class name becomes the page name reported to Umeng in onResume and onPause.
            name =  getClass().getName();
            LogUtil.e("TAG", name);


        }
    }

    private String name;

    //友盟activity统计
    public void pvActivityCount(String event) {
        // Each event is counted twice: once under its own id and once under the aggregate id
        // "NYK_All".
        MobclickAgent.onEvent(this, event);
        MobclickAgent.onEvent(this,"NYK_All");
    }

    //友盟activity统计带参数
    public void pvActivityCountMap(String event, HashMap map) {
        // The map is always recorded under the fixed id "XiHu_SP", whatever event is passed.
        MobclickAgent.onEvent(this, "XiHu_SP", map);
    }

    /**
     * 获取需要的数据
     */
    protected abstract void loadData();


    /**
     * 控件初始化
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 获取跳转数据
     */
    protected abstract void initIntentData();


    @Override
    public void onClick(View v) {

    }


    /**
     * Callable from any thread because the toast is posted through runOnUiThread.
     */
    public void showToastShort(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(NykApplication.getInstance(), text,
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showToastShort(final int id) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(NykApplication.getInstance(), getResources().getString(id),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    private ProgressHUD Puhd;

    public void showProgress(String msg) {
        // Shows a dialog only when none is showing and the activity is not finishing; unlike the
        // no-argument overload it shows on the calling thread, so it must be called from the UI
        // thread.
        if ((Puhd == null || !Puhd.isShowing())
                && !isFinishing()) {
            Puhd = ProgressHUD.show(this, msg);
        }

    }

    public void showProgress() {
        if ((Puhd == null || !Puhd.isShowing())
                && !isFinishing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Uses a fixed loading message and is posted to the UI thread, so the
                    // no-argument form may be called from a worker thread.
                    Puhd = ProgressHUD.show(BaseActivity.this, "玩命加载中");

                }
            });
        }

    }

    /**
     * Dismissal is posted to the UI thread; any exception on the way is shown as a short toast of
     * its message.
     */
    public void dismissProgress() {
        try {
            if (null != Puhd) {
                if (Puhd.isShowing()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Puhd.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            showToastShort(e.getMessage());
        }

    }

    /**
     * 设置网络超时处理
     */
    public void setNetWorkTimeOut(AsyncTask asyncTask) {

        try {

            // Blocks the calling thread for up to 30,000 ms waiting for the task result; only a
            // timeout cancels the task with interruption and shows a toast, while interruption or
            // task failure is merely printed.
            asyncTask.get(TIMEOUT, TimeUnit.MILLISECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();

            //超时取消
            asyncTask.cancel(true);
            showToastShort(R.string.net_time_out);
        }

    }


    /**
     * Called from both onPause and onDestroy, so implementations must cope with being called
     * twice.
     */
    protected abstract void cancleRequest();


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name);
        MobclickAgent.onPause(this);
        cancleRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(name);
        MobclickAgent.onResume(this);
    }

    protected void finish(Activity activity) {
        NykApplication.getInstance().getBaseActivityManager().finishActivity(activity);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        dismissProgress();
        cancleRequest();
        NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
        // Activities that lived over 5 s clear Fresco's memory caches and request a GC; created at
        // t, destroyed at t+6000 ms clears, at t+3000 ms does not.
        if(System.currentTimeMillis() - firstTime >5000 ) {
            Fresco.getImagePipeline().clearMemoryCaches();
            Runtime.getRuntime().gc();
            LogUtil.e("baseActivity", "系统回收了");
        }
    }

    public void intent(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }


    public void intentAndFinish(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        // finish runs after the next activity has started, so this one is removed from the back
        // stack behind it.
        finish();
    }


}
