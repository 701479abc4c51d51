/*
 * Hosts the five main tabs and the filter drawer, and checks for app updates. initViews builds the
 * fragments, wires the tab bar to showFragment, registers a network receiver and EventBus, and
 * publishes this activity on NykApplication; onDestroy undoes these registrations. loadData asks
 * for the version, and the reply goes through mHandler to checkVersion, which may show the update
 * dialog; the download it starts also replies through mHandler. The drawer stays locked closed
 * unless other code unlocks it through getDrawerLayout, and every tab switch closes and locks it
 * again.
 */
package com.nordevel.activitys.main;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornetor.fragments.SingleFragment;
import com.nordevel.BroadCast.ConnectionChangeReceiver;
import com.nordevel.BroadCast.PushIntentUtils;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;
import com.nordevel.controller.NykController;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.fragments.MineFragment;
import com.nordevel.fragments.RecycleviewHanpickFragment;
import com.nordevel.fragments.SchoolFragment;
import com.nordevel.fragments.SingelFragment;
import com.nordevel.myview.MyUpdateDialog;
import com.nordevel.utils.GaodeLocationUtils;
import com.nordevel.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;

/**
 * 主界面：精选、单品、搭配、学院、我的 五个标签，单品和搭配共用的筛选抽屉
 */
public class MainActivity extends BaseActivity {

    /**
     * Titles in tab order: a name's index here is the index of its fragment in mFragments and the
     * number passed to showFragment.
     */
    private static final String[] TAB_NAMES = {"精选", "单品", "搭配", "学院", "我的"};

    private TabBar mTabBar;
    private DrawerLayout mDrawerLayout;
    /** 筛选抽屉的内容容器，由 DrawerLayoutModel 填充 */
    public LinearLayout mLlMenus;
    private TextView mTvNoNetwork;
    private Fragment[] mFragments;
    private SingleFragment mSingleFragment;
    /**
     * A separate object from mSingleFragment; it is not placed in any tab here and is only handed
     * out by getmSingelFragment.
     */
    private SingelFragment mSingelFragment;
    private ConnectionChangeReceiver mConnectionReceiver;
    private RefreshSingleFilterDataListtener mRefreshListener;
    private NykController mController;
    /**
     * The activity that update dialogs and permission requests use; it starts as this screen and
     * setActity can switch it.
     */
    private Activity mActivity;

    /**
     * Drawer-open flags kept for other code through the accessors below; this class never changes
     * them itself.
     */
    private boolean isOpenSingleDrawable = false;
    private boolean isOpenCollocationDrawable = false;
    private boolean hasNewVersion = false;
    private boolean isForceUpdate = false;
    /**
     * Filled by checkVersion from the latest reply and read by showUpdateDialog, which shows
     * whatever the last reply left (nulls and zero before any reply).
     */
    private int newVersionCode;
    private String newVersionName;
    private String downloadUrl;

    /**
     * 单品筛选条件变化时通知单品页刷新
     */
    public interface RefreshSingleFilterDataListtener {
        void refreshFilterData();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NykController.TASK_GET_VERSION:
                    checkVersion((ResultInfo) msg.obj);
                    break;
                case NykController.TASK_DOWNLOAD_FILE:
                    showToastShort("下载完成：" + ((ResultInfo) msg.obj).getData());
                    break;
                // Messages with what 100 carry optional text, shown as a toast when present.
                case 100:
                    if (msg.obj != null) {
                        showToastShort(msg.obj.toString());
                    }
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
        setContentView(R.layout.activity_main);
        // Registered first so other screens can find this activity; onDestroy clears it only if it
        // still points here.
        NykApplication.getInstance().setMainActivity(this);
        mActivity = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLlMenus = (LinearLayout) findViewById(R.id.ll_single_menu);
        mTvNoNetwork = (TextView) findViewById(R.id.tv_no_network);
        mTabBar = (TabBar) findViewById(R.id.tab_bar);
        // Locked closed at start; only code that gets the layout through getDrawerLayout can
        // unlock it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mSingleFragment = new SingleFragment();
        mSingelFragment = new SingelFragment();
        mFragments = new Fragment[]{new RecycleviewHanpickFragment(), mSingleFragment,
                new CollocationFragment(), new SchoolFragment(), new MineFragment()};
        int[] normal = new int[TAB_NAMES.length];
        int[] select = new int[TAB_NAMES.length];
        // Every tab uses the same normal and selected drawables; only the titles differ.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            normal[i] = R.drawable.tab_normal;
            select[i] = R.drawable.tab_selected;
        }
        mTabBar.setNormalTextColor(getResources().getColor(R.color.tab_text_normal));
        mTabBar.setSelectTextColor(getResources().getColor(R.color.tab_text_selected));
        mTabBar.addItem(normal, select, TAB_NAMES);
        mTabBar.setOnClickTabBarListener(new TabBar.OnClickTabBarListener() {
            @Override
            public void onClick(View v, int p) {
                showFragment(p);
            }
        });
        mTabBar.selectIndex(0);

        mConnectionReceiver = new ConnectionChangeReceiver(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        GaodeLocationUtils.getInstance().initGaodeSDK(getMainLooper());
        PushIntentUtils.intentPush(this, getIntent().getExtras());
        // EventBus delivers posted Integer events to onEventMainThread on the main thread;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 首页学院"更多"发来标签序号（3 = 学院），切换到该标签
     */
    public void onEventMainThread(Integer index) {
        // Any Integer posted on the bus lands here, so it must be a valid tab index from 0 to 4.
        mTabBar.selectIndex(index);
    }

    @Override
    protected void loadData() {
        mController = new NykController(this, mHandler);
        mController.getVersion(1);
    }

    /**
     * 切换标签：已添加的隐藏，目标页首次显示时添加
     */
    private void showFragment(int index) {
        // Fragments are added the first time they are shown and afterwards only shown or hidden,
        // never replaced, so each tab keeps its state. Going from tab 0 to tab 2 for the first
        // time hides fragment 0 and adds fragment 2.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fly_main_content, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Lets a switch after the state has been saved go through instead of throwing, but that
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
        closeDrawerLayout();
        // Whichever tab unlocked the drawer, each switch leaves it locked closed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 版本检查的回复：{version_code, version_name, url, force}
     */
    private void checkVersion(ResultInfo resultInfo) {
        try {
            // The reply text is a JSON object whose "data" member holds the fields. version_code
            // is required, because getInt throws and ends the check; the other fields fall back to
            // empty or false.
            JSONObject data = new JSONObject(resultInfo.getData()).getJSONObject("data");
            newVersionCode = data.getInt("version_code");
            newVersionName = data.optString("version_name");
            downloadUrl = data.optString("url");
            isForceUpdate = data.optBoolean("force");
            hasNewVersion = newVersionCode > DeviceUtil.getAppVesionCode(this);
            int ignoreVersion = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "ignoreVersion", 0);
            // Installed 10, reply 12: if the ignored value is 12 there is no dialog unless force
            // is set, and if it is 0 or 11 the dialog shows.
            if (hasNewVersion && (isForceUpdate || ignoreVersion != newVersionCode)) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            // Any parse error is only logged, and the check ends without a dialog.
            e.printStackTrace();
        }
    }

    /**
     * 更新提示：强制更新只有"立即更新"，否则可以稍后或忽略此版本
     */
    private void showUpdateDialog() {
        // Built on mActivity, so after setActity the dialog appears on that screen.
        MyUpdateDialog dialog = new MyUpdateDialog(mActivity, R.style.dialog);
        // 每个按钮点击后对话框自己关闭："稍后更新"只关闭，"立即更新"（两种样式各一个）下载新版本
        dialog.onUpdate(new MyUpdateDialog.DialogUpdateListener() {
            @Override
            public void onUpdateClick(View v) {
                mController.downloadFile(downloadUrl);
            }
        });
        dialog.onUpdateNow(new MyUpdateDialog.DialogUpdateNowListener() {
            @Override
            public void OnUpdateNowClick(View v) {
                mController.downloadFile(downloadUrl);
            }
        });
        dialog.onUpdateIgnore(new MyUpdateDialog.DialogIgnoreVersionListener() {
            @Override
            public void checkStatus(boolean checked) {
                // Ticking stores this version as ignored; unticking stores 0, which clears it.
                SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "ignoreVersion",
                        checked ? newVersionCode : 0);
            }
        });
        // The message and button style are set after toShow, while the dialog is already showing.
        dialog.toShow();
        dialog.setMessage("发现新版本 " + newVersionName);
        if (isForceUpdate) {
            dialog.setUpdateNow();
        } else {
            dialog.setUpdateNor();
        }
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    /**
     * 更新提示显示在哪个界面上（关于页检查更新时传入自己）
     */
    public void setActity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 有读写权限时显示更新提示，没有则申请
     */
    public void checkPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            showUpdateDialog();
        } else {
            // The result goes to mActivity with this requestCode; this method shows no dialog in
            // that case.
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void closeDrawerLayout() {
        // Closes only when open, so calling this on a closed drawer does nothing.
        if (mDrawerLayout.isDrawerOpen(mLlMenus)) {
            mDrawerLayout.closeDrawer(mLlMenus);
        }
    }

    public SingleFragment getSingleFragment() {
        return mSingleFragment;
    }

    public SingelFragment getmSingelFragment() {
        return mSingelFragment;
    }

    public void setOnRefreshSingleFilterDataListtener(RefreshSingleFilterDataListtener listener) {
        mRefreshListener = listener;
    }

    public boolean isOpenSingleDrawable() {
        return isOpenSingleDrawable;
    }

    public void setOpenSingleDrawable(boolean openSingleDrawable) {
        isOpenSingleDrawable = openSingleDrawable;
    }

    public boolean isOpenCollocationDrawable() {
        return isOpenCollocationDrawable;
    }

    public void setOpenCollocationDrawable(boolean openCollocationDrawable) {
        isOpenCollocationDrawable = openCollocationDrawable;
    }

    /**
     * 有网络：隐藏无网络提示
     */
    public void setGoneView() {
        mTvNoNetwork.setVisibility(View.GONE);
    }

    /**
     * 无网络：显示无网络提示
     */
    public void setVisibleView() {
        mTvNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mConnectionReceiver);
        EventBus.getDefault().unregister(this);
        // Clears the shared reference only when it still points here, so a newer MainActivity that
        // registered itself is not wiped.
        if (NykApplication.getInstance().getMainActivity() == this) {
            NykApplication.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }

    @Override
    protected void cancleRequest() {

    }
}
