/*
 * Base activity that adds a swipe-from-the-left-edge gesture to close the screen, using
 * SwipeBackActivityHelper. The helper is created lazily in initViews, onPostCreate and
 * getSwipeBackLayout, each behind a null check, so whichever runs first creates it and calls
 * onActivityCreate once. onPostCreate then sets up the layout and calls the helper's onPostCreate.
 * setSwipeBackEnable and scrollToFinishActivity act through getSwipeBackLayout.
 */
package com.nordevel.activitys;

import android.os.Bundle;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 滑动返回,加入滑动控件的Activity基类
 */
public class MySwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    /**
     * Null until first needed; every access goes through a null-checked creation.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        // A scrim colour with alpha zero, so nothing darkens the screen behind during a swipe;
        // only the left edge starts the gesture.
        getSwipeBackLayout().setScrimColor(0x00000000);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        mHelper.onPostCreate();
    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity underneath shows while this one
        // slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
