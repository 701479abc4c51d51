/*
 * Application singleton that activities reach through getInstance for shared state: the access
 * token, the signed-in user, the launch ad, the main activity and a tag for the page used before
 * login. onCreate sets the instance first, then starts the image library, the activity manager, a
 * single OkHttp client with the business-layer timeouts, and TUnionSDK asynchronously. The image
 * manager and the province list are built lazily on first request and then kept.
 */
package com.nordevel.components;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.business.BaseBusiness;
import com.nordevel.entity.AdverEnt;
import com.nordevel.models.CityModel;
import com.nordevel.models.GaodeCityModel;
import com.nordevel.models.ProvinceModel;
import com.nordevel.models.UserModel;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.GaodeGetCityMsgUtils;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nyk.gf.com.nyklib.activity.BaseActivityManager;
import nyk.gf.com.nyklib.utils.LogUtil;
import okhttp3.OkHttpClient;

/**
 * 应用入口：全局的 token、登录用户、图片管理、网络客户端和 Activity 栈
 */
public class NykApplication extends Application {

    private static final String TAG = "NykApplication";

    private static NykApplication instance;

    private BitmapManage mBitmapManage;
    private BaseActivityManager mBaseActivityManager;
    private OkHttpClient mOkHttpClient;
    private MainActivity mMainActivity;
    private List<ProvinceModel> mProvinceModels;

    private String tokenVal;
    private UserModel userModel;
    /** 登录前所在页面的标记，登录页据此决定登录后去哪 */
    private String tag;
    /** 启动页取到的广告 */
    private AdverEnt adverEnt;

    public static NykApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code started during onCreate can call getInstance; before
        // onCreate it returns null.
        instance = this;
        Fresco.initialize(this);
        mBaseActivityManager = new BaseActivityManager();
        // One client for every caller of getOkhttpClient; both timeouts are in milliseconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(BaseBusiness.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(BaseBusiness.DEFAULT_IOTIME, TimeUnit.MILLISECONDS)
                .build();
        //淘宝联盟SDK初始化
        TUnionSDK.asyncInit(this, getString(R.string.app_name), getString(R.string.subPid),
                new TUnionSDKInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.e(TAG, "TUnionSDK init success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The SDK result is only logged, and startup goes on either way.
                        LogUtil.e(TAG, "TUnionSDK init failure " + code + msg);
                    }
                });
    }

    public BitmapManage getBitmapManage() {
        // Created on first use and kept for the life of the process.
        if (mBitmapManage == null) {
            mBitmapManage = new BitmapManage(this);
        }
        return mBitmapManage;
    }

    public BaseActivityManager getBaseActivityManager() {
        return mBaseActivityManager;
    }

    public OkHttpClient getOkhttpClient() {
        return mOkHttpClient;
    }

    public String getTokenVal() {
        return tokenVal;
    }

    public void setTokenVal(String tokenVal) {
        this.tokenVal = tokenVal;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * 是否已登录
     */
    public boolean isNYKLogin() {
        // Signed in just means a user model is set; setUserModel(null) makes this false.
        return userModel != null;
    }

    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AdverEnt getAdverEnt() {
        return adverEnt;
    }

    public void setAdverEnt(AdverEnt adverEnt) {
        this.adverEnt = adverEnt;
    }

    /**
     * 省份及其城市，由高德城市表按省份分组（表中同一省份的城市是连续的）
     */
    public List<ProvinceModel> getProvinceModels() {
        // Built once from the city table and cached; later calls return the same list, so changes
        // callers make to it persist.
        if (mProvinceModels == null) {
            mProvinceModels = new ArrayList<>();
            ProvinceModel province = null;
            for (GaodeCityModel gaodeCity : GaodeGetCityMsgUtils.getCityMsg()) {
                // A new province starts whenever the province name changes: rows (P1,c1), (P1,c2),
                // (P2,c3), (P1,c4) give P1[c1,c2], P2[c3], P1[c4].
                if (province == null || !province.getName().equals(gaodeCity.getPr())) {
                    province = new ProvinceModel();
                    province.setName(gaodeCity.getPr());
                    province.setCityList(new ArrayList<CityModel>());
                    mProvinceModels.add(province);
                }
                CityModel city = new CityModel();
                city.setName(gaodeCity.getCity());
                city.setCode(gaodeCity.getCode());
                province.getCityList().add(city);
            }
        }
        return mProvinceModels;
    }
}
