/*
 * Abstract base for the app's support-library fragments that manages one progress HUD, a Gson
 * instance, toasts, activity launches and analytics events. Subclasses build their view in
 * initView, which onCreateView calls after recording a timestamp, and supply loadVisableData and
 * cancleRequest. When the fragment is shown or hidden through onHiddenChanged, the isVisible flag
 * is set and the load or cancel hook runs, so loading follows visibility. Analytics go through
 * getPvEvent, which maps a type and position to an event name, and pvFragmentCount, which reports
 * that name to MobclickAgent.
 */
package com.nordevel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.components.NykApplication;
import com.umeng.analytics.MobclickAgent;

import nyk.gf.com.nyklib.view.ProgressHUD;

/**
 * Implements View.OnClickListener with an empty onClick, so subclasses can pass this as a listener
 * and override onClick only when needed.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * At most one HUD is tracked; it is replaced only when absent or no longer showing, and the
     * reference is kept after dismissal.
     */
    private ProgressHUD progressHud;

    /**
     * Shows a HUD with the given message unless one is already visible, and does nothing while the
     * activity is missing or finishing; unlike the no-argument form, exceptions from
     * ProgressHUD.show propagate to the caller.
     */
    public void showProgress(String msg) {
        if (progressHud == null || !progressHud.isShowing())
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressHud = ProgressHUD.show(getActivity(), msg);
            }
    }

    /**
     * Same guard as showProgress(String) with a fixed default message, but any exception is
     * swallowed, so a failed show leaves the previous reference in place.
     */
    public void showProgress() {
        try {
            if (progressHud == null || !progressHud.isShowing())
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressHud = ProgressHUD.show(getActivity(), "玩命加载中");
                }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only a HUD that is currently showing and swallows any exception; the reference is
     * not cleared, so the next showProgress call sees isShowing false and creates a fresh HUD.
     */
    public void dismissProgress() {
        try {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subclasses inflate and return their root view here; onCreateView returns it unchanged, and
     * it may be null.
     */
    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected Gson mGson;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new Gson is created on every attach, so mGson stays null until the fragment is first
        // attached.
        mGson = new Gson();
    }

    private long firstTime = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        firstTime = System.currentTimeMillis();
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * Returns an analytics event name for a position: any non-zero type uses the first table, zero
     * uses the second, and unlisted positions yield an empty string. Example: getPvEvent(1, 31)
     * gives MingXing, getPvEvent(0, 31) gives YunDongXie, and getPvEvent(2, 11) gives an empty
     * string because 11 appears only in the zero-type table.
     */
    public String getPvEvent(int type, int position) {
        String event = "";
        if (type != 0) {
            switch (position) {
                case 3:
                    event = "XiuXian";
                    break;
                case 4:
                    event = "ShangWu";
                    break;
                case 5:
                    event = "YunDong";
                    break;
                case 6:
                    event = "JianYue";
                    break;
                case 7:
                    event = "FuGu";
                    break;
                case 8:
                    event = "YingLun";
                    break;
                case 9:
                    event = "RiHan";
                    break;
                case 10:
                    event = "JieTou";
                    break;
                case 31:
                    event = "MingXing";
                    break;
                case 32:
                    event = "NiuZaiKong";
                    break;
                case 33:
                    event = "PengKe";
                    break;
                case 34:
                    event = "SheJiShi";
                    break;
                case 35:
                    event = "WeiPang";
                    break;
                case 36:
                    event = "YaoGun";
                    break;
                case 37:
                    event = "ZhongGuoFeng";
                    break;
            }
        } else {
            // Positions here follow a separate numbering, so the same value can map to a different
            // name than above, e.g. 6 gives TuoXie here but JianYue in the non-zero table.
            switch (position) {
                case 6:
                    event = "TuoXie";
                    break;
                case 7:
                    event = "ShouLian";
                    break;
                case 10:
                    event = "DuanXiiuT";
                    break;
                case 11:
                    event = "DuanXiiuChenShan";
                    break;
                case 22:
                    event = "ChangXiuChenShan";
                    break;
                case 23:
                    event = "XiFu";
                    break;
                case 24:
                    event = "WeiYi";
                    break;
                case 25:
                    event = "ZhenZhiShan";
                    break;
                case 27:
                    event = "FengYi";
                    break;
                case 28:
                    event = "JiaKe";
                    break;
                case 31:
                    event = "YunDongXie";
                    break;
                case 32:
                    event = "FanBuXie";
                    break;
                case 36:
                    event = "NiuZaiKu";
                    break;
                case 37:
                    event = "XiuXianKu";
                    break;
                case 38:
                    event = "XiKu";
                    break;
                case 40:
                    event = "YunDongKu";
                    break;
                case 41:
                    event = "GongZhuangKu";
                    break;
                case 45:
                    event = "WaZi";
                    break;
                case 46:
                    event = "NeiKu";
                    break;
                case 48:
                    event = "MaoZi";
                    break;
                case 49:
                    event = "LingDai";
                    break;
                case 50:
                    event = "PiDai";
                    break;
                case 52:
                    event = "MaoYi";
                    break;
                case 53:
                    event = "BaoNuanNeiYi";
                    break;
                case 55:
                    event = "XiuXianXie";
                    break;
                case 56:
                    event = "LiangXie";
                    break;
                case 57:
                    event = "GaoBangXie";
                    break;
                case 58:
                    event = "BanXie";
                    break;
                case 61:
                    event = "HaLunKu";
                    break;
                case 66:
                    event = "ChangXiuT";
                    break;
                case 72:
                    event = "MoJing";
                    break;
                case 73:
                    event = "JiuFenKu";
                    break;
                case 74:
                    event = "DuanKu";
                    break;
                case 80:
                    event = "BeiXin";
                    break;
                case 83:
                    event = "ShouBiao";
                    break;
                case 101:
                    event = "POLO";
                    break;
                case 105:
                    event = "PiYi";
                    break;
                case 106:
                    event = "GongWenBao";
                    break;
                case 107:
                    event = "ShuangJianBao";
                    break;
                case 108:
                    event = "DanJianBao";
                    break;
                case 109:
                    event = "ShouTiBao";
                    break;
                case 110:
                    event = "ShouNaBao";
                    break;
                case 111:
                    event = "QianJian";
                    break;
                case 112:
                    event = "LvXingBeiBao";
                    break;
                case 119:
                    event = "ZengGaoXie";
                    break;
                case 121:
                    event = "XiuXianPiXie";
                    break;
                case 123:
                    event = "ShangWuPiXie";
                    break;
                case 124:
                    event = "MianXie";
                    break;
                case 125:
                    event = "NanXue";
                    break;
                case 126:
                    event = "LeFuXie";
                    break;
                case 127:
                    event = "DouDouXie";
                    break;
                case 128:
                    event = "XiaoJiaoKu";
                    break;
                case 129:
                    event = "PiKu";
                    break;
                case 130:
                    event = "BeiDaiKu";
                    break;
                case 132:
                    event = "NiuZaiWaiTao";
                    break;
                case 135:
                    event = "BangQiuFu";
                    break;
            }
        }

        return event;

    }

    /**
     * Reports two events per call, the given name and the fixed NYK_All aggregate, so NYK_All
     * counts every call regardless of name; the context passed is getActivity(), which is null
     * while the fragment is detached.
     */
    public void pvFragmentCount(String event) {
        MobclickAgent.onEvent(getActivity(), event);
        MobclickAgent.onEvent(getActivity(), "NYK_All");
    }

    /**
     * Starts false and is changed only by onHiddenChanged, so it tracks show and hide transitions
     * rather than the fragment's first display.
     */
    protected boolean isVisible = false;

    protected abstract void cancleRequest();

    /**
     * The flag is updated before the hook runs, so loadVisableData and cancleRequest already see
     * the new isVisible value.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisible = false;
            onInvisible();


        } else {
            isVisible = true;
            onVisible();
        }
    }

    /**
     * The default visible hook just triggers loadVisableData; overriding without calling super
     * skips that load.
     */
    protected void onVisible() {
        loadVisableData();
    }

    protected abstract void loadVisableData();

    /**
     * The default hidden hook cancels pending work through cancleRequest; overriding without
     * calling super skips the cancel.
     */
    protected void onInvisible() {
        cancleRequest();

    }

    public void showToastShort(String str) {
        // Uses the application instance as context, so the toast does not depend on the fragment's
        // activity.
        Toast.makeText(NykApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(int strId) {
        // Resolves the string through the fragment's getResources, which needs the fragment to be
        // attached, unlike the String overload.
        Toast.makeText(NykApplication.getInstance(), getResources().getString(strId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the activity from the host activity with an explicit class target; unlike
     * showProgress there is no null check, so calling it while detached throws a
     * NullPointerException.
     */
    public void intent(Class cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
