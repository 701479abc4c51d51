/*
 * Shows the user's profile tab and sends each of its rows to another screen. initView builds the
 * view, creates the controller and helpers, finds the rows and registers this fragment as their
 * click listener, so onClick decides every navigation. onResume reloads userModel from the
 * application and fills the header, and onClick then uses that same field to choose between login
 * and profile screens. The order, cart and logistics rows go through jumptoUrl, which uses the
 * trade service when the Taobao app is installed and an in-app page otherwise. Replies from
 * NykController come back through mHandler.
 */
package com.nordevel.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.handpick.PrivateActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.mine.CollectActivity;
import com.nordevel.activitys.mine.UserInfoActivity;
import com.nordevel.activitys.settings.FeedBackActivity;
import com.nordevel.activitys.settings.SettingActivity;
import com.nordevel.components.DressSettingView;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.PrivateEnt;
import com.nordevel.models.UserModel;
import com.nordevel.taobao.MyTaobaoActivity;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.web.TaoBaoWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class MineFragment extends BaseFragment implements DressSettingView.OnOkListener  {
    private   final String TAG = "MineFragment";

    private TextView tvViewTitle;

    private RelativeLayout llMineLogin ;                       //头像、登录

    private  NykController nykController;                      //发请求的类

    private SimpleDraweeView ivMineUserPhoto ;                      //用户头像

    private TextView tv_mineUserName;                          //用户名字

    private TextView tvMineZhiyin;                             //用户指引

    private LinearLayout tvMineOrder ;                              //全部订单

    private LinearLayout tvMineShoppingcart ;                     //购物车

    private LinearLayout tvMineLogistics ;                         //物流信息

    private LinearLayout llMianCollection ;                        //我的收藏

    private LinearLayout llMianSetCloths ;                         // 私人订制
    private LinearLayout mLlMineSuggest ;                       //意见反馈
    private LinearLayout mLlMineSetting ;
    private WebView mWebView ;
    /**
     * Null means no logged-in user. It is refreshed in every onResume and read by onClick for the
     * login, profile and collection decisions.
     */
    private UserModel  userModel = null;
    private BitmapManage bitmapManage = null;
    private SharedPreferences sp = null;
    private DressSettingView dressSettingView;
    private String nykPid = "YOUR_NYK_PID";
    private int orderType = 0;

    public MineFragment() {

    }

    private NoLoginHelper mNoLoginHelper ;
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view =inflater.inflate(R.layout.fragment_new_mine,container,false);
        // Built on the application context and reused for every trade-service page that jumptoUrl
        // opens when the Taobao client is installed.
        mWebView = new WebView(NykApplication.getInstance());
        // Order matters: initIntentData creates the controller and helpers, initViews finds the
        // rows, and only then can initEvents attach listeners to them.
        initIntentData();
        initViews(view);
        initEvents();
        loadDatas();

        return view;
    }

    private void loadDatas() {

    }

    private Map<String, String> exParams;

    private void initIntentData(){
        // mHandler already exists here because field initializers run in the constructor, so
        // controller replies reach its callback.
        nykController = new NykController(getActivity(),mHandler);
        mNoLoginHelper = new NoLoginHelper(getActivity());
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        sp = getActivity().getSharedPreferences("Nanyiku",getActivity().MODE_PRIVATE);
    }

    private void initViews(View view){

        llMineLogin = (RelativeLayout) view.findViewById(R.id.ll_mine_login);
        tvMineOrder = (LinearLayout) view.findViewById(R.id.ll_mine_order);
        tvMineShoppingcart = (LinearLayout) view.findViewById(R.id.ll_mine_shoppingcart);
        tvMineLogistics = (LinearLayout) view.findViewById(R.id.ll_mine_logistics);
        llMianCollection = (LinearLayout) view.findViewById(R.id.ll_mian_collection);
        llMianSetCloths = (LinearLayout) view.findViewById(R.id.ll_mian_set_cloths);
        mLlMineSuggest = (LinearLayout) view.findViewById(R.id.ll_mine_suggest) ;
        mLlMineSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ivMineUserPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_mine_userPhoto);
        tv_mineUserName = (TextView) view.findViewById(R.id.tv_mine_userName);
        tvMineZhiyin = (TextView) view.findViewById(R.id.tv_mine_zhiyin);
        exParams = new HashMap<>();
    }
    private void initEvents(){

        // Every row shares this fragment as its listener, so onClick tells them apart by comparing
        // view references.
        llMineLogin.setOnClickListener(this);
        tvMineOrder.setOnClickListener(this);
        tvMineShoppingcart.setOnClickListener(this);
        tvMineLogistics.setOnClickListener(this);
        llMianCollection.setOnClickListener(this);
        llMianSetCloths.setOnClickListener(this);
        mLlMineSuggest.setOnClickListener(this);
        mLlMineSetting.setOnClickListener(this);
    }

    /**
     * 跳转到私人定制
     * @param msgObj 服务器数据
     */
    private void setPrivateMsg(Message msgObj) {
        // Expects msg.obj to be a ResultInfo; a null data payload ends here without opening any
        // screen.
        ResultInfo resultInfo = (ResultInfo)msgObj.obj ;
        if(resultInfo.getData() == null ) return ;
        // The payload is JSON parsed with the base class's mGson into PrivateEnt, and its inner
        // data decides which screen opens below.
        PrivateEnt privateEnt = mGson.fromJson(resultInfo.getData(),PrivateEnt.class);
        if(privateEnt.getData() != null) {
            //已成功提交过问卷
            intent(PrivateActivity.class);
        }else {
            //新的问卷
            intent(PrivateOneActivity.class);
        }
    }
    @Override
    public void onClick(View v) {
        // userModel is the value cached by the last onResume, so a login made elsewhere only shows
        // up after this fragment resumes.
        if(v == llMineLogin){
            if(userModel==null){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        }else if(v == tvMineOrder){   //我的订单
            // Each of the three shopping rows records an analytics event and passes a fixed mobile
            // page plus a minetype code: 1 for orders, 2 for cart and 3 for logistics.
            pvMineFragment("TaoBaoDingDan");
            jumptoUrl("https://h5.m.taobao.com/mlapp/olist.html?spm=a2141.7756461.2.6",1);
        }else if(v == tvMineShoppingcart ){//购物车
            pvMineFragment("GouWuChe");
            jumptoUrl("https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia",2);
        }else if(v == tvMineLogistics){    //物流信息
            pvMineFragment("WuLiuXinXi");
            jumptoUrl("https://h5.m.taobao.com/mlapp/olist.html?tabCode=waitConfirm&sta=5",3);
        }else if(v == llMianCollection){//收藏
            pvMineFragment("MyLike");
            // Collection checks the cached userModel, whereas feedback below checks isNYKLogin on
            // the application.
            if(userModel==null){
                mNoLoginHelper.showMydialog();
            }else{
                Intent intent =new Intent(getActivity(),CollectActivity.class);
                startActivity(intent);
            }
        }else if( v == llMianSetCloths){//私人订制
            // Members follow the server flag getIsPrivateOrder, where only the string 1 counts as
            // done; guests fall back to the locally saved save_private value.
            if (NykApplication.getInstance().isNYKLogin()){//会员登录
                if ("1".equals(NykApplication.getInstance().getUserModel().getIsPrivateOrder())){
                    intent(PrivateActivity.class);
                }else {
                    intent(PrivateOneActivity.class);
                }
            }else {//非会员登录
                pvMineFragment("SiRenDingZhi");
                String is_private = SharedPreferencesUtils.getString(getActivity(),
                        "save_private","0");
                // The stored value defaults to 0 and must parse as an integer. 0 means not yet
                // customized, and any other number opens the existing customization.
                if(Integer.valueOf(is_private) == 0){//未定制
                    intent(PrivateOneActivity.class);
                }else{
                    intent(PrivateActivity.class);
                }
            }
        }else if(v == mLlMineSuggest){//意见反馈
            if(NykApplication.getInstance().isNYKLogin()){
                Intent intent = new Intent(getActivity(),FeedBackActivity.class);
                startActivity(intent);
            }else {
                mNoLoginHelper.showMydialog();
            }
        } else if(v == mLlMineSetting){//设置
            startActivity(new Intent(getActivity(),SettingActivity.class));
        }

    }
    /**
     * Only orderType 0 and 3 add a minetype extra, as 1 and 3; any other value opens
     * TaoBaoWebViewActivity without one.
     */
    private void showMyOrdersPage(int orderType) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TaoBaoWebViewActivity.class);
        if(orderType == 0){
            intent.putExtra("minetype",1);
        }else if(orderType == 3){
            intent.putExtra("minetype",3);
        }
        getActivity().startActivity(intent);
    }

    private void showCart() {
    }
        /**
         * Opens a mobile trade page. With the Taobao client installed, the trade service shows it
         * through mWebView, using the fixed subpid and the main_back_url string as the return
         * target. Otherwise MyTaobaoActivity loads the same URL and receives i as its minetype
         * extra. For example, the cart row passes its URL with i = 2.
         */
        private void jumptoUrl(String URl,int i){
            ITUnionTradeService oKeService = TUnionSDK.getService(ITUnionTradeService.class);
            String pageUrl = URl;
            TUnionJumpURLPage jumpURLPage = new TUnionJumpURLPage();
            jumpURLPage.setPageUrl(pageUrl);
            TUnionTradeShowParams showParams = new TUnionTradeShowParams();
            showParams.subpid = "YOUR_SUBPID";
            // 已安装淘宝客户端时走百川跳转，否则用内置网页打开
            if(isAvilible(getActivity(),"com.taobao.taobao")){
                oKeService.show(getActivity(),true,mWebView,jumpURLPage,showParams,NykApplication.getInstance().getResources().getString(R.string.main_back_url));
            }else{
                Intent intent = new Intent(getActivity(),MyTaobaoActivity.class);
                intent.putExtra("url",URl);
                intent.putExtra("minetype",i);
                getActivity().startActivity(intent);
            }

        }
    /**
     * Lists every installed package and checks for an exact name match; a null list gives false.
     * Each name is also written to the error log.
     */
    private boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if(packageInfos != null){
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
                Log.e("packageName",packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Runs controller replies on the main thread. For what 100, obj is an error text shown as a
     * toast unless it equals the not-logged-in text, and a null obj becomes a generic network
     * toast. What 2017 carries the private-customization answer. Every message, known or not, is
     * reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else {
                        if (!"会员未登录".equals(msg.obj.toString())) {
                            showToastShort(msg.obj.toString());
                        }
                    }
                    break;
                case 2017:
                    setPrivateMsg(msg);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the header and onClick reflect logins or logouts made in
        // other screens.
        userModel = NykApplication.getInstance().getUserModel();
        if (userModel != null) {
            if (!StringUtil.isEmpty(userModel.getUserIcon())) {
                // Only a non-empty icon URL is loaded; an empty one leaves whatever image the view
                // already shows.
                bitmapManage.get(userModel.getUserIcon(), ivMineUserPhoto, 1);
            }
            if (!StringUtil.isEmpty(userModel.getNickName())) {
                String userName = userModel.getNickName();
                try {
                    // Nicknames are stored URL-encoded; if decoding fails the raw string is shown.
                    userName = URLDecoder.decode(userName, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                tv_mineUserName.setText(userName);
            } else {
                // Without a nickname the phone number is shown, and without either the fixed
                // customer label.
                tv_mineUserName.setText(TextUtils.isEmpty(userModel.getPhone()) ? "顾客" : userModel.getPhone());
            }
            // A logged-in user needs no login prompt, so the hint text is cleared.
            tvMineZhiyin.setText("");
        } else {
            ivMineUserPhoto.setImageResource(R.drawable.default_user_icron);
            tv_mineUserName.setText("游客");
            tvMineZhiyin.setText("登录");
        }
        // Paired with onPageEnd in onPause, so each resume-to-pause span is tracked as one page
        // visit.
        MobclickAgent.onPageStart(TAG); //统计页面

    }
    /**
     * Each tracked row reports its own event through the base class and also the shared WoDe_All
     * event, so that aggregate counts all of them.
     */
    private void pvMineFragment(String event){
        super.pvFragmentCount(event);
        MobclickAgent.onEvent(getActivity(), "WoDe_All");
    }


    @Override
    protected void loadVisableData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onOkClick() {
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    /**
     * Static, so one timestamp is shared by every instance of this fragment.
     */
    public static long lastTime = 0;

    /**
     * Returns true when more than 1500 ms have passed since the previous call, and records the
     * current time on every call, even a rejected one. For example, calls at 10000, 11000 and
     * 13000 ms return true, false (1000 ms gap) and true (2000 ms gap). The first call passes
     * because lastTime starts at 0.
     */
    public boolean IsDoubClick() {
        boolean flag = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime > 1500) {
            flag = true;
            LogUtil.e("mineFragment", "超过了1.5秒");
        } else {
            LogUtil.e("mineFragment", "没有超过了1.5秒");
        }
        lastTime = curTime;
        return flag;
    }
}
