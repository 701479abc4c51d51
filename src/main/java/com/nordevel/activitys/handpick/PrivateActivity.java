/*
 * Shows a personalised list of outfit collocations for the user's body profile (age, height,
 * weight, BMI, face shape, skin tone and chosen styles), which is kept mostly in
 * SharedPreferences. loadData either fetches the saved profile from the server through
 * NykController or goes straight to the cached values, and setData then fills the profile header
 * and requests both the style categories and a page of the list. Every controller reply arrives on
 * mHandler, keyed by task id, and is routed to the method that refills the header, the style
 * drawer or the adapter. The sort bar, the style drawer, pull-to-refresh and the footer reissue
 * the same list request from the shared pageIndex, sort, map and memberInfo fields. An EventBus
 * event after a retest reloads the profile and starts over at page one.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.components.eventbushelp.EventbusPrivateReport;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ClassifyListEnt;
import com.nordevel.entity.PrivateEnt;
import com.nordevel.entity.ReportItemEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.DrawerLayoutModel;
import com.nordevel.models.FunctionModel;
import com.nordevel.models.NewCollocationModel;
import com.nordevel.models.NewFilterModel;
import com.nordevel.models.ProductFilterModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 选款界面。
 */
public class PrivateActivity extends MySwipeBackActivity {
    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    /**
     * Pull-to-refresh list that carries two header views, the profile header and then the filter
     * bar, above the collocation rows.
     */
    private RefreshListView mListView;
    /**
     * Created in loadData; every request goes through it and every reply comes back on mHandler,
     * so it has to exist before setData or any listener fires.
     */
    private NykController nykController;
    private CollocationListAdapter adapter = null;
    /**
     * 1-based page of the collocation list. Each new sort, filter or refresh resets it to 1; the
     * footer raises it before a request, and an error or an empty reply lowers it again, so a
     * failed page 3 drops back to 2 and the next footer tap asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * Cleared the first time a later page comes back empty, so the "no more items" toast shows
     * once; nothing in this class sets it back to true.
     */
    private boolean isShow = true;
    /*筛选*/
    private NewFilterModel mFilterModel;

    /*头部*/
    private View headView;
    private TextView mBtnCheckTest;//重测
    private TextView tvAge;
    private TextView tvHight;
    private TextView tvWight;
    private TextView tvBmi;
    private TextView tvFuse;
    private TextView tvLianxing;
    private TextView tv_bmi_01;
    private TextView tv_bmi_02;
    private TextView tv_bmi_03;
    private TextView tv_bmi_04;

    /**
     * 回到顶部
     */
    private ImageView iv_goto_top;
    /**
     * Sort key sent with every list request: new, kktj, priceAsc or priceDesc, set by the filter
     * bar and reset to new after a retest.
     */
    private String sort = "new";
    /**
     * Style id string from preferences; the drawer model splits it into the ids that both pick the
     * drawer's style entries and go into memberInfo.
     */
    private String style = null;
    /**
     * Profile codes as read from preferences. Pull-to-refresh checks age_type and bmi_type to
     * choose between reloading the list and refetching the profile.
     */
    private String age_type, body_type, face_type, bmi_type, skin_type;

    /**
     * Choices from the style drawer's OK button; null or empty means no drawer filter, and a
     * retest sets it back to null.
     */
    private Map<String, Object> map;
    /**
     * Profile part of the list request (styleIds, bodyType, faceType, skinColor), rebuilt from the
     * profile fields on each setData call.
     */
    private Map<String,Object> memberInfo;
    /*抽屉*/
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLlMenus;
    public DrawerLayoutModel mDrawerLayoutModel;

    /**
     * Single-group drawer data built from the classify reply; it stays null until then, which
     * keeps onFilterData from opening an empty drawer.
     */
    private List<ProductFilterModel.DataBean> dataBeens;

    /**
     * Receives the logged-in user's avatar, or the default icon, in setBMIData.
     */
    private ImageView sdv_private_bmi;
    private ImageView iv_private_bmi;

    /**
     * 引导页设置
     */
    private int isGuide = 2;

    /**
     * Bound to the Looper of the thread that constructs the activity. Whatever the task id, each
     * message first hides the progress dialog and ends any pull-to-refresh before the switch
     * routes it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            dismissProgress();
            mListView.onRefreshComplete();
            switch (msg.what) {
                // The classify reply feeds the style drawer; TASK_PRI_ORDER is the saved profile
                // requested by loadData or by a refresh without profile values.
                case NykController.TASK_CLASSIFY_NEW:
                    setClassifyData(msg);
                    break;
                case NykController.TASK_PRI_ORDER:
                    setPrivateMsg(msg);
                    break;
                case NykController.TASK_PRI_ORDER_COLLO: {
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // An empty data type means no list page. The footer shows its end state and,
                    // on page 1, the old rows are cleared so items from an earlier sort or filter
                    // do not stay on screen.
                    if (StringUtil.isEmpty(resultInfo.getDataType())) {
                        mListView.showFooterEnd();
                        if (pageIndex == 1 && adapter.getDatas() != null) {
                            adapter.getDatas().clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Returning false lets the Handler's own handleMessage run next, which
                        // does nothing for a plain Handler.
                        handled = false;
                    } else {
                        setData(resultInfo);
                    }
                    break;
                }
                case NykController.TASK_PRI_ORDER_PRO:
                    reportMsg(msg);
                    break;
                // Code 100 is the error path. A null payload gets a generic network message, a
                // failed later page is rolled back, and the footer goes back to normal so the user
                // can retry loading the same page.
                case 100:
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else {
                        showToastShort(msg.obj.toString());
                    }
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    mListView.showFooterNormal();
                    break;
            }
            return handled;
        }
    });

    /**
     * 抽屉菜单
     */
    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLlMenus = (LinearLayout) findViewById(R.id.ll_single_menu);
        // 初始化抽屉
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked shut above and stays so until setClassifyData has style entries to
        // show and unlocks it.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 实际上我们并不需要做什么
            }

            @Override
            public void onDrawerOpened(View View) {
                // 打开之后，解除锁定使用户可以滑动关闭
                mDrawerLayout.setDrawerLockMode(3);
            }

            @Override
            public void onDrawerClosed(View View) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // 初始化导航
        initDrawerData();
    }

    /**
     * 创建头部
     */
    private void initHeadView() {
        // With a null parent the root's XML layout parameters are not applied; the ListView gives
        // the header default ones when it is added.
        headView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.private_head_item, null);
        //重测
        mBtnCheckTest = (TextView) headView.findViewById(R.id.btn_check_test);
        tvAge = (TextView) headView.findViewById(R.id.tv_age);
        tvHight = (TextView) headView.findViewById(R.id.tv_hight);
        tvWight = (TextView) headView.findViewById(R.id.tv_wight);
        tvBmi = (TextView) headView.findViewById(R.id.tv_bmi);

        /**
         * 设置头部
         */
        mListView.addHeaderView(headView);
        // The filter bar becomes a second header below the profile header. initEvents attaches its
        // click listener later, so this has to run first.
        mFilterModel = new NewFilterModel(this, R.layout.ui_filter_view);
        mListView.addHeaderView(mFilterModel.getView());
    }

    /**
     * Handles the saved profile reply. With no data type the user has no profile on the server, so
     * PrivateOneActivity is opened to enter one and this screen closes. Otherwise the server
     * values are checked against the cached ones; when they differ, each is stored with a fallback
     * for null fields, and setData then loads the header and the list.
     */
    private void setPrivateMsg(Message msg) {
        try {
            ResultInfo resultInfo = (ResultInfo) msg.obj;
            if (StringUtil.isEmpty(resultInfo.getDataType())) {
                //用户自建资料，
                intent(PrivateOneActivity.class);
                finish();
            } else {
                PrivateEnt privateEnt = mGson.fromJson(resultInfo.getData(), PrivateEnt.class);
                // A reply without a profile body keeps whatever is cached and loads the list from
                // it.
                if (privateEnt.getData() != null) {
                    if (privateEnt.getData().getAge().equals(SharedPreferencesUtils.getString(NykApplication.getInstance(), "age", "")) && privateEnt.getData().getHeight().equals(SharedPreferencesUtils.getString(NykApplication.getInstance(), "hight", "")) && privateEnt.getData().getHeight().equals(SharedPreferencesUtils.getString(NykApplication.getInstance(), "weight", "")) && privateEnt.getData().getHeight().equals(SharedPreferencesUtils.getString(NykApplication.getInstance(), "mark", "")) && privateEnt.getData().getHeight().equals(SharedPreferencesUtils.getString(NykApplication.getInstance(), "style", ""))) {
                        setData();
                    } else {
                        //保存数据
                        String age;
                        // Null text fields such as age, weight, mark and style are stored as empty
                        // strings.
                        if (privateEnt.getData().getAge() == null) {
                            age = "";
                        } else {
                            age = privateEnt.getData().getAge();
                        }
                        String hight;
                        if (privateEnt.getData().getHeight() == null) {
                            // A missing height defaults to 1.55, which is in metres like the
                            // server value and is stored below as "155.0".
                            hight = "1.55";
                        } else {
                            hight = privateEnt.getData().getHeight();
                        }
                        String weight;
                        if (privateEnt.getData().getWeight() == null) {
                            weight = "";
                        } else {
                            weight = privateEnt.getData().getWeight();
                        }
                        String bmi;
                        if (privateEnt.getData().getMark() == null) {
                            bmi = "";
                        } else {
                            bmi = privateEnt.getData().getMark();
                        }

                        String style;
                        if (privateEnt.getData().getStyle() == null) {
                            style = "";
                        } else {
                            style = privateEnt.getData().getStyle();
                        }
                        //脸型
                        String faceType;
                        if (privateEnt.getData().getFaceType() == null) {
                            // Face, body and skin fall back to code 3; setFaceData shows face 3 as
                            // 方形脸 and setSkinData shows skin 3 as 自然黄.
                            faceType = "3";
                        } else {
                            faceType = privateEnt.getData().getFaceType();
                        }
                        //体型
                        String bodyType;
                        if (privateEnt.getData().getBodyType() == null) {
                            bodyType = "3";
                        } else {
                            bodyType = privateEnt.getData().getBodyType();
                        }
                        //肤色
                        String skin;
                        if (privateEnt.getData().getSkinType() == null) {
                            skin = "3";
                        } else {
                            skin = privateEnt.getData().getSkinType();
                        }
                        // Keys match what setData reads back: the server's mark goes under bmi,
                        // face under lianxing and skin under pifu.
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "age", age);
                        // Height is kept in centimetres: 1.55 becomes "155.0", which setData shows
                        // as 155CM after truncating to int. A height that is not a number throws
                        // here after age is saved; the catch swallows it, so the remaining values
                        // are not stored and setData is not reached.
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "hight", String.valueOf(Double.parseDouble(hight) * 100));
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "weight", weight);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "bmi", bmi);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "style", style);
                        // Set to 1 once a server profile has been copied into preferences.
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "save_private", "1");

                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", faceType);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", bodyType);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "pifu", skin);
                        setData();
                    }
                } else {
                    setData();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initIntentData() {
        // Defaults to 0 when the key was never saved, and onStart shows the guide on each start
        // while the stored value reads 0.
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateActivity", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private);
        // Bind needs the layout set first, since it looks up tv_title in it.
        ButterKnife.bind(this);
        // The list has to be found before initHeadView adds its headers.
        mListView = (RefreshListView) findViewById(R.id.frag_pic_lv_list);
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        /**
         * 初始化头部
         */
        initHeadView();
        /*标题*/
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getRightTv().setText("重测");
        mTvTitle.getRightTv().setTextColor(this.getResources().getColor(R.color.white));
        mTvTitle.getRightTv().setVisibility(View.VISIBLE);
        // The title's right text and the header button both read 重测, but onClick sends them to
        // different screens.
        mTvTitle.getRightTv().setOnClickListener(this);
        mBtnCheckTest.setOnClickListener(this);

        adapter = new CollocationListAdapter(this);
        // Both headers were added in initHeadView before this call; on Android versions before
        // 4.4, addHeaderView throws once an adapter is set.
        mListView.setAdapter(adapter);
        // Registers the two onEventMainThread handlers below; onDestroy unregisters from the
        // default EventBus.
        EventBusUtils.register(this);
        initBMIViews();
        initDrawerLayout();
    }

    /**
     * Must run before setData, which writes into every view found here.
     */
    private void initBMIViews() {
        tvFuse = (TextView) findViewById(R.id.tv_fuse);
        tvLianxing = (TextView) findViewById(R.id.tv_lianxing);
        /*bmi*/
        tv_bmi_01 = (TextView) findViewById(R.id.tv_bmi_01);
        tv_bmi_02 = (TextView) findViewById(R.id.tv_bmi_02);
        tv_bmi_03 = (TextView) findViewById(R.id.tv_bmi_03);
        tv_bmi_04 = (TextView) findViewById(R.id.tv_bmi_04);
        /*sdv_private_bmi*/
        sdv_private_bmi = (ImageView) findViewById(R.id.sdv_private_bmi);
        /*iv_private_bmi*/
        iv_private_bmi = (ImageView) findViewById(R.id.iv_private_bmi);
    }

    @Override
    protected void loadData() {
        // This dialog is hidden by mHandler when the first reply arrives.
        showProgress();
        initListener();
        // No request can be made before this point; setData and every listener depend on the
        // controller.
        nykController = new NykController(this, mHandler);
        // Only a logged-in user whose account is marked as having a private order gets the server
        // profile (reply TASK_PRI_ORDER, handled by setPrivateMsg); everyone else sees cached or
        // default values at once.
        if (NykApplication.getInstance().isNYKLogin() && "1".equals(NykApplication.getInstance().getUserModel().getIsPrivateOrder())) {
            nykController.privateOrder();
        } else {
            setData();
        }
    }

    /**
     * Reads the profile from preferences with defaults for missing keys (age 22, height 160 cm,
     * weight 50 kg, BMI 19, style 1, face 7, body 1, skin 1) and fills the header. It then sends
     * two requests: the style categories for the drawer, and the collocation list for the current
     * pageIndex, sort and drawer filter.
     */
    private void setData() {
        style = SharedPreferencesUtils.getString(this, "style", "1");
        bmi_type = String.valueOf(SharedPreferencesUtils.getString(this, "bmi", "19"));
        age_type = SharedPreferencesUtils.getString(this, "age", "22");
        tvAge.setText(SharedPreferencesUtils.getString(this, "age", "22") + "岁");
        // Height is stored in centimetres and may carry a fraction, such as "155.0", so it is
        // parsed as a double and truncated for display.
        tvHight.setText((int) Double.parseDouble(SharedPreferencesUtils.getString(this, "hight", "160")) + "CM");
        tvWight.setText(SharedPreferencesUtils.getString(this, "weight", "50") + "KG");
        tvBmi.setText(String.valueOf(SharedPreferencesUtils.getString(this, "bmi", "19")));
        face_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "lianxing", "7");
        body_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "body", "1");
        skin_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "pifu", "1");

        setFaceData();
        setSkinData();
        // With the default "19", setBMIData picks the 18.5 to 23.9 band.
        setBMIData(bmi_type);

        nykController.classifyList();
        memberInfo = new HashMap<String, Object>();
        // mDrawerLayoutModel is created by initDrawerData during initViews, so setData cannot run
        // before that.
        memberInfo.put("styleIds", mDrawerLayoutModel.StringToStrs(style));
        memberInfo.put("bodyType", body_type);
        memberInfo.put("faceType", face_type);
        memberInfo.put("skinColor", skin_type);

        // A null map sends no drawer filter; the reply arrives as TASK_PRI_ORDER_COLLO.
        nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
    }

    /**
     * Any face code not listed falls back to the same label as code 7, 瓜子脸.
     */
    private void setFaceData() {
        switch (face_type) {
            case "7":
                tvLianxing.setText("瓜子脸");
                break;
            case "2":
                tvLianxing.setText("圆形脸");
                break;
            case "3":
                tvLianxing.setText("方形脸");
                break;
            // The other codes PrivateTwoActivity saves: 1 鹅蛋, 5 长形, 6 多边形.
            case "1":
                tvLianxing.setText("鹅蛋脸");
                break;
            case "5":
                tvLianxing.setText("长形脸");
                break;
            case "6":
                tvLianxing.setText("多边形脸");
                break;
            default:
                tvLianxing.setText("瓜子脸");
                break;
        }
    }

    /**
     * Skin codes 1 to 4 have their own labels; any other saved code shows 偏白, which is none of the
     * four.
     */
    private void setSkinData() {
        switch (skin_type) {
            case "1":
                tvFuse.setText("白瓷");
                break;
            case "2":
                tvFuse.setText("偏红");
                break;
            case "3":
                tvFuse.setText("自然黄");
                break;
            case "4":
                tvFuse.setText("小麦色");
                break;
            default:
                tvFuse.setText("偏白");
                break;
        }
    }

    /**
     * Picks one of four BMI bands from the string, writes the value into that band's label and
     * hides the other three. The bands have gaps: 18.45 or 23.95 matches none and falls to the
     * else branch, which shows it like the 18.5 to 23.9 band. A string that is not a number throws
     * in parseDouble, the catch ignores it, and the avatar below is then not loaded either.
     */
    private void setBMIData(String bmi) {
        try {
            double dpoint = Double.parseDouble(bmi);
            if (dpoint <= 18.4) {
                iv_private_bmi.setImageResource(R.drawable.bg_bmi_04);
                tv_bmi_04.setText(bmi);
                tv_bmi_04.setVisibility(View.VISIBLE);
                tv_bmi_01.setVisibility(View.GONE);
                tv_bmi_02.setVisibility(View.GONE);
                tv_bmi_03.setVisibility(View.GONE);
            } else if (18.5 <= dpoint && dpoint <= 23.9) {
                iv_private_bmi.setImageResource(R.drawable.bg_bmi_01);
                tv_bmi_01.setText(bmi);
                tv_bmi_01.setVisibility(View.VISIBLE);
                tv_bmi_04.setVisibility(View.GONE);
                tv_bmi_02.setVisibility(View.GONE);
                tv_bmi_03.setVisibility(View.GONE);
            } else if (24.0 <= dpoint && dpoint <= 27.9) {
                iv_private_bmi.setImageResource(R.drawable.bg_bmi_02);
                tv_bmi_02.setText(bmi);
                tv_bmi_02.setVisibility(View.VISIBLE);
                tv_bmi_01.setVisibility(View.GONE);
                tv_bmi_04.setVisibility(View.GONE);
                tv_bmi_03.setVisibility(View.GONE);
            } else if (dpoint >= 28.0) {
                iv_private_bmi.setImageResource(R.drawable.bg_bmi_03);
                tv_bmi_03.setText(bmi);
                tv_bmi_03.setVisibility(View.VISIBLE);
                tv_bmi_04.setVisibility(View.GONE);
                tv_bmi_02.setVisibility(View.GONE);
                tv_bmi_01.setVisibility(View.GONE);
            } else {
                iv_private_bmi.setImageResource(R.drawable.bg_bmi_01);
                tv_bmi_01.setText(bmi);
                tv_bmi_01.setVisibility(View.VISIBLE);
                tv_bmi_04.setVisibility(View.GONE);
                tv_bmi_02.setVisibility(View.GONE);
                tv_bmi_03.setVisibility(View.GONE);
            }
            // The avatar comes from the logged-in user's icon when one is set, otherwise from the
            // bundled default icon.
            if (NykApplication.getInstance().isNYKLogin() && !StringUtil.isEmpty(NykApplication.getInstance().getUserModel().getUserIcon())) {
                NykApplication.getInstance().getBitmapManage().get(NykApplication.getInstance().getUserModel().getUserIcon(), sdv_private_bmi);
            } else {
                sdv_private_bmi.setImageResource(R.drawable.default_user_icron);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the style drawer from the classify reply. Only categories whose id equals one of the
     * user's style ids are kept, in the order of the server list, and a style id listed twice adds
     * its entry twice. With no style nothing is built and the drawer stays locked; a parse error
     * is swallowed with the same result.
     */
    private void setClassifyData(Message msg) {
        try {
            if (!StringUtil.isEmpty(style)) {
                String[] styles = mDrawerLayoutModel.StringToStrs(style);
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                LogUtil.e("privateActivity", resultInfo.getData());
                ClassifyListEnt classifyEnt = mGson.fromJson(resultInfo.getData(), ClassifyListEnt.class);

                // A fresh list on each reply, so a reload replaces the drawer groups instead of
                // adding to them.
                dataBeens = new ArrayList<>();
                ProductFilterModel.DataBean dataBean = new ProductFilterModel.DataBean();
                List<ProductFilterModel.DataBean.CateDetailBean> cateDetailBeens = new ArrayList<>();
                dataBean.setCateType("styleIds");
                dataBean.setCateName("风格筛选");
                for (int i = 0; i < classifyEnt.getData().size(); i++) {
                    for (int j = 0; j < styles.length; j++) {
                        // Example: styles 2 and 5 against categories 1, 2, 3 and 5 give entries
                        // for 2 and 5.
                        if (String.valueOf(styles[j]).equals(classifyEnt.getData().get(i).getClassify_id())) {
                            ProductFilterModel.DataBean.CateDetailBean cateDetailBean = new ProductFilterModel.DataBean.CateDetailBean();
                            cateDetailBean.setName(classifyEnt.getData().get(i).getClassify_name());
                            cateDetailBean.setIcon(classifyEnt.getData().get(i).getClassify_icon());
                            cateDetailBean.setId(classifyEnt.getData().get(i).getClassify_id());
                            cateDetailBeens.add(cateDetailBean);
                        }
                    }
                }
                dataBean.setCateDetail(cateDetailBeens);
                dataBeens.add(dataBean);
                // The model takes the new list first, is then bound to the drawer and its menu
                // layout, and only after that is the drawer unlocked for swiping.
                mDrawerLayoutModel.changesData(dataBeens);
                mDrawerLayoutModel.bindView(mDrawerLayout, mLlMenus);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Same build as the Message version, taking the classify JSON directly.
     */
    private void setClassifyData(String msg) {
        try {
            if (!StringUtil.isEmpty(style)) {
                String[] styles = mDrawerLayoutModel.StringToStrs(style);
                LogUtil.e("privateActivity", msg);
                ClassifyListEnt classifyEnt = mGson.fromJson(msg, ClassifyListEnt.class);
                dataBeens = new ArrayList<>();
                ProductFilterModel.DataBean dataBean = new ProductFilterModel.DataBean();
                List<ProductFilterModel.DataBean.CateDetailBean> cateDetailBeens = new ArrayList<>();
                dataBean.setCateType("styleIds");
                dataBean.setCateName("风格筛选");
                for (int i = 0; i < classifyEnt.getData().size(); i++) {
                    for (int j = 0; j < styles.length; j++) {
                        if (String.valueOf(styles[j]).equals(classifyEnt.getData().get(i).getClassify_id())) {
                            ProductFilterModel.DataBean.CateDetailBean cateDetailBean = new ProductFilterModel.DataBean.CateDetailBean();
                            cateDetailBean.setName(classifyEnt.getData().get(i).getClassify_name());
                            cateDetailBean.setIcon(classifyEnt.getData().get(i).getClassify_icon());
                            cateDetailBean.setId(classifyEnt.getData().get(i).getClassify_id());
                            cateDetailBeens.add(cateDetailBean);
                        }
                    }
                }
                dataBean.setCateDetail(cateDetailBeens);
                dataBeens.add(dataBean);
                mDrawerLayoutModel.changesData(dataBeens);
                mDrawerLayoutModel.bindView(mDrawerLayout, mLlMenus);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates the drawer model once and wires its OK button. dataBeens is usually still null at
     * this point; setClassifyData supplies the real entries later.
     */
    private void initDrawerData() {
        try {
            if (mDrawerLayoutModel == null) {
                mDrawerLayoutModel = new DrawerLayoutModel(this);
            }
            mDrawerLayoutModel.changesData(dataBeens);
            mDrawerLayoutModel.setOnEnterListener(new DrawerLayoutModel.OnEnterListener() {
                @Override
                public void onOkey(Map map) {

                    // No choices switch the filter bar to FilterOff and any choice to FilterNo;
                    // either way the list restarts at page 1 with the new map.
                    if (map == null || map.size() == 0) {
                        mFilterModel.setStatus(NewFilterModel.State.FilterOff);
                    } else {
                        mFilterModel.setStatus(NewFilterModel.State.FilterNo);
                    }
                    PrivateActivity.this.map = map;
                    showProgress();
                    pageIndex = 1;
                    nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type, PrivateActivity.this.map,memberInfo);
                    mDrawerLayoutModel.closeDrawerLayout();
                }

                @Override
                public void onReset() {

                }
            });

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {

        }
    }

    @Override
    protected void cancleRequest() {
    }

    private void setSeekBarPoint(double point) {
    }

    /**
     * Maps a BMI to a stored band code: up to 18.4 gives 1, 18.5 to 23.9 gives 3, 24.0 to 27.9
     * gives 4, 28.0 and above gives 7, and gap values such as 18.45, or NaN, give 5. Example: 22.0
     * gives 3. reportMsg saves the result under bmipoint.
     */
    private int getBMIPont(double dpoint) {
        int flag = 5;
        if (dpoint <= 18.4) {
            flag = 1;
        } else if (18.5 <= dpoint && dpoint <= 23.9) {
            flag = 3;
        } else if (24.0 <= dpoint && dpoint <= 27.9) {
            flag = 4;
        } else if (dpoint >= 28.0) {
            flag = 7;
        } else {
            flag = 5;
        }
        return flag;
    }

    /**
     * The header button opens PrivateReportActivity with hasReport set to true, while the title's
     * right text opens PrivateOneActivity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_check_test:
                //重测
                Intent intent = new Intent(this, PrivateReportActivity.class);
                intent.putExtra("hasReport", true);
                startActivity(intent);
                break;
        }
        if (view == mTvTitle.getRightTv()) {
            intent(PrivateOneActivity.class);
        }
    }

    /**
     * 根据返回值创建网格布局类型
     */
    private void initCollocationList(ResultInfo resultInfo) {
        // Turns one list reply into CollocationModel rows; page 1 replaces the adapter contents
        // and later pages are appended. A reply without data undoes the page step and ends the
        // footer. A failure while building rows does the same rollback and shows the network
        // error, while a JSON parse failure is swallowed with no message.
        try {
            NewCollocationModel ent = mGson.fromJson(resultInfo.getData(), NewCollocationModel.class);
            mListView.onRefreshComplete();
            if (ent.getData() == null) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mListView.hideMoreView();
                mListView.showFooterEnd();
                return;
            }
            try {

                ArrayList<CollocationModel> datas = new ArrayList<>();
                for (int i = 0; i < ent.getData().size(); i++) {
                    CollocationModel collocationModel = new CollocationModel();
                    // String.valueOf turns a null field into the text "null" instead of throwing,
                    // so every row gets non-null strings.
                    collocationModel.setWidth(String.valueOf(ent.getData().get(i).getImgWidth()));
                    collocationModel.setHeight(String.valueOf(ent.getData().get(i).getImgHeight()));
                    collocationModel.setBig_image(String.valueOf(ent.getData().get(i).getImage()));
                    collocationModel.setInfo(String.valueOf(ent.getData().get(i).getTitle()));
                    collocationModel.setCollocation_type(String.valueOf(ent.getData().get(i).getConstitute()));
                    collocationModel.setCollocation_id(String.valueOf(ent.getData().get(i).getId()));
                    collocationModel.setSaveCount(String.valueOf(ent.getData().get(i).getSaveCount()));
                    collocationModel.setSmallIcons(String.valueOf(ent.getData().get(i).getSmallIcons()));
                    collocationModel.setFavorite(ent.getData().get(i).getIsFavorite());
                    datas.add(collocationModel);
                }
                if (pageIndex == 1) {
                    adapter.changeDatas(datas);
                    if (ent.getData().size() < 1 || ent.getData() == null) {
                        showToastShort(R.string.private_no_data);
                        mListView.showFooterEnd();
                        if (pageIndex == 1) {
                            adapter.getDatas().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // Later pages append and leave the footer ready for the next tap.
                    adapter.addDatas(datas);
                    mListView.showFooterNormal();
                }
                // An empty later page ends the footer and, the first time only, shows the "no more
                // items" toast.
                if (datas.size() == 0) {
                    if (isShow) {
                        isShow = false;
                        if (pageIndex != 1) {
                            showToastShort("亲，没有更多的商品了！");
                            if (pageIndex == 1) {
                                adapter.getDatas().clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    mListView.showFooterEnd();
                } else {
                    mListView.showFooterNormal();
                }
                mListView.onRefreshComplete();
            } catch (Exception e) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.network_error));
            }
        } catch (Exception e) {

        }
    }

    private void setData(ResultInfo privateListEnt) {
        initCollocationList(privateListEnt);
    }

    /**
     * After a retest the saved profile has changed, so the list state is reset (page 1, sort new,
     * no drawer filter) and the new profile is sent to privateMadePro. Its reply,
     * TASK_PRI_ORDER_PRO, goes to reportMsg, which stores the BMI and reloads through setData.
     */
    public void onEventMainThread(EventbusPrivateReport event) {
        if (event.isNeedRefresh()) {
            try {
                //重测提交订单数据刷新
                LogUtil.e("进入EventbusPrivateReport", "EventbusPrivateReport");
                style = SharedPreferencesUtils.getString(this, "style", "1");
                // Face falls back to 1 here but to 7 in setData.
                face_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "lianxing", "1");
                body_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "body", "1");
                skin_type = SharedPreferencesUtils.getString(NykApplication.getInstance(), "pifu", "1");
                age_type = SharedPreferencesUtils.getString(this, "age", "22");
                if (style != null) {
                    pageIndex = 1;
                    String hight = SharedPreferencesUtils.getString(this, "hight", "160");
                    // Preferences hold centimetres while this request takes metres: "160" becomes
                    // 1.6.
                    double dHight = Double.parseDouble(hight) / 100.0;
                    String weight = SharedPreferencesUtils.getString(this, "weight", "50");
                    // Drawer choices, the filter map and the sort are cleared so the reloaded list
                    // is not narrowed by choices made for the old profile.
                    mDrawerLayoutModel.resetDatas();
                    map = null;
                    mFilterModel.setStatus(NewFilterModel.State.FilterOff);
                    sort = "new";
                    mFilterModel.setStatus(NewFilterModel.State.New);
                    showProgress();
                    nykController.privateMadePro(age_type, dHight + "", weight, face_type, body_type, skin_type, style, "0");
                    // Marking the user as having a private order makes the next loadData fetch the
                    // profile from the server.
                    if (NykApplication.getInstance().isNYKLogin()) {
                        NykApplication.getInstance().getUserModel().setIsPrivateOrder("1");
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads the BMI from the report's mark, stores it as text under bmi and as a band code under
     * bmipoint, then reloads through setData; any parse error skips all of that. The dialog is
     * hidden after the try, so it closes whether or not parsing worked.
     */
    private void reportMsg(Message msg) {
        try {
            ResultInfo resultInfo = (ResultInfo) msg.obj;
            ReportItemEnt reportItemEnt = mGson.fromJson(resultInfo.getData(), ReportItemEnt.class);
            if (reportItemEnt != null) {
                double bmi = Double.parseDouble(reportItemEnt.getData().getUserInfo().getMark());
                SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "bmipoint", getBMIPont(bmi));
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "bmi", reportItemEnt.getData().getUserInfo().getMark());
                // A mark of "22" becomes 22.0 and so "22.0" here, but setData then reads bmi from
                // preferences and replaces it with the saved "22".
                bmi_type = bmi + "";
                setData();
            }
        } catch (Exception e) {

        }
        dismissProgress();
    }

    private void initListener() {
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in initViews through EventBusUtils.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        /**
         * 初始化筛选模块点击事件
         */
        mFilterModel.setOnFilterClickListener(new NewFilterModel.OnFilterClickListener() {
            // Each sort button starts over at page 1 with the current filter and profile; while
            // the drawer model is missing, the click does nothing.
            @Override
            public void onNewData() {
                /*
                 * 取出最新的数据
                 */
                if (mDrawerLayoutModel == null) {
                    return;
                }
                showProgress();
                // 记录排序方式
                sort = "new";
                pageIndex = 1;
                nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
            }

            @Override
            public void onHotData() {
                /*
                 * 取出最热的数据
                 */
                if (mDrawerLayoutModel == null) {
                    return;
                }
                showProgress();
                sort = "kktj";
                pageIndex = 1;
                nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
            }

            @Override
            public void onPriceData(int type) {
                /*
                 * 取出价格排序的数据
                 */
                if (mDrawerLayoutModel == null) {
                    return;
                }
                showProgress();
                pageIndex = 1;
                // Type 1 sorts by ascending price; any other value sorts by descending price.
                if (type == 1) {
                    sort = "priceAsc";
                    nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
                } else {
                    sort = "priceDesc";
                    nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
                }
            }

            // The drawer opens only once setClassifyData has built at least one group.
            @Override
            public void onFilterData() {
                /*
                 * 取出筛选的数据
                 */
                if (mDrawerLayoutModel == null || dataBeens == null || dataBeens.size() == 0) {
                    return;
                }
                mDrawerLayoutModel.openDrawerLayout();
            }
        });

        /*下拉刷新*/
        mListView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            // With age and BMI known, only the list reloads; without them a logged-in user's
            // profile is fetched again, and a guest gets no request.
            @Override
            public void onRefresh() {
                if (!StringUtil.isEmpty(age_type) && !StringUtil.isEmpty(bmi_type)) {
                    pageIndex = 1;
                   nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
                } else {
                    if (NykApplication.getInstance().isNYKLogin()) {
                        pageIndex = 1;
                        nykController.privateOrder();
                    }
                }
                mListView.showFooterLoading();
            }
        });
        /*底部点击加载事件*/
        mListView.setFooterClickListener(new View.OnClickListener() {
            // The page is raised before the request; mHandler lowers it again on an error (code
            // 100), and initCollocationList does so on a reply without data.
            @Override
            public void onClick(View view) {
                // 隐藏加载按钮
                mListView.hiddenFooter();
                // 页码加1
                pageIndex++;
                nykController.privateMadeColloNew(pageIndex, sort, age_type, bmi_type,map,memberInfo);
                mListView.showFooterLoading();
            }
        });
        /*回到顶部按钮*/
        mListView.initGoTop(iv_goto_top);
    }

    /**
     * Applies a favorite change made elsewhere to the matching row, for events tagged collocation
     * only. The event's position indexes the adapter list directly, in the order the rows were
     * filled.
     */
    public void onEventMainThread(EventBusHandPick eventBusHandPick) {
        if (eventBusHandPick != null && ("collocation").equals(eventBusHandPick.getTag())) {
            if (adapter.getDatas() == null) {
                return;
            }
            ((CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setFavorite(eventBusHandPick.isFav());
            ((CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setSaveCount(eventBusHandPick.getSaveCount());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open style drawer and consumes the key; only with the drawer shut
        // does the activity handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDrawerLayout != null && mLlMenus != null && mDrawerLayout.isDrawerOpen(mLlMenus)) {
                mDrawerLayout.closeDrawer(mLlMenus);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isGuide is read in initIntentData, so the guide overlay appears on each start while the
        // stored value stays 0.
        if (isGuide == 0) {
            new FunctionModel(this).privateGuideView();
        }

    }
}
