/*
 * Shows today's and tomorrow's outfit suggestions in a two-page pager, with a weather header,
 * price markers placed from item coordinates, favorites and sharing. loadData either rebuilds the
 * pages from weather JSON cached through SharedPreferencesUtils or requests it through
 * NykController. Replies land in mHandler, which parses them into mWeather, caches them and calls
 * setViewPageAdapter to copy both days into mDayList for the adapter. The page listener keeps
 * isToday, dpId and the share fields matched to the visible page for the click handlers. Favorite
 * replies edit mWeather, store it again and rebuild the pages, and a city picked in
 * ProvinceActivity triggers a new request.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.handpick.vptransformer.ScaleInTransformer;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ProductDetailEnt;
import com.nordevel.entity.TodayWeatherEnt;
import com.nordevel.entity.WeatherEnt;
import com.nordevel.models.ShareObject;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.NykStringUtils;
import com.nordevel.utils.PinYinUtil;
import com.nordevel.utils.Properties;
import com.nordevel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class TodayWearActivity extends BaseActivity {
    /**
     * 精选穿搭调用城市列表的值
     */
    public static final int CITY_REQUESTCODE = 10;
    /**
     * Filled by ButterKnife.bind in initViews; both buttons send their taps to this activity's
     * onClick.
     */
    @Bind(R.id.ibtn_back)
    ImageButton mBtnBack;
    @Bind(R.id.ibtn_share)
    ImageButton mBtnShare;
    private ViewPager mViewPager;
    /**
     * Measured width of the marker built last by initPointItem, or 17dp when measuring gives zero;
     * the tag placement helpers read it for half-button offsets, so it must be set before they
     * run.
     */
    private int btnWidth;
    /**
     * Animated marker buttons; setViewPage clears the list and initPointItem appends to it, so it
     * holds the buttons added since the last page build.
     */
    private List<Button> listButtonPonig;
    /**
     * One Animation instance shared by every marker button, started and cleared together.
     */
    private Animation animation;
    private int deviceHghit;
    /**
     * Pixels per unit of the 540-wide space that item points use, i.e. screenWidth / 540; for
     * example 1080 / 540 = 2.
     */
    private float scalePhone;
    /**
     * Usable pager width in pixels, the screen width minus VIEWPAGEMAGIN dp; the right-side room
     * check for tags measures against it.
     */
    private float screenWidth;
    private TextView mTvLocation;
    private TextView todayTitle;
    private LinearLayout lly_today;
    /**
     * Every marker view inflated so far, including ones never attached because a coordinate was
     * zero; setViewPage removes these from the page layout before adding new ones.
     */
    private List<View> pointViews;
    private BitmapManage bitmapManage;
    private String gaodeLocationCity;
    private NykController nykController;
    /**
     * Collocation id of the page shown; it feeds the share link and the favorite add and delete
     * requests, and while it is empty neither happens.
     */
    private String dpId;
    private String shareImgUrl, description, shareTitle;
    private WeatherEnt mWeather;
    /**
     * True while the first (today) page is current; the favorite replies use it to pick which day
     * inside mWeather to change.
     */
    private boolean isToday = true;
    /**
     * Margin in dp taken off the screen width to get screenWidth.
     */
    private static int VIEWPAGEMAGIN = 41;
    /**
     * Stored "refresh" flag as read at start; an empty value forces a network request in loadData.
     */
    private String needRefresh;
    private Map<String, String> exParams;
    /**
     * 用户选择的城市
     */
    public String chooseCityName;
    /**
     * Code sent with the weather request; it starts from the stored located code and is replaced
     * by the city list result.
     */
    public String chooseCityCode;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Today then tomorrow, copied from mWeather by setViewPageAdapter; the adapter pages and the
     * page listener index into it by position.
     */
    private List<TodayWeatherEnt> mDayList;
    private TextView mTv_temperature;
    private TextView mTv_weather;
    private String style;
    private String age;
    private String bmi;
    private final String TAG = "TodayWearActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city list request is handled, and only when it returned an Intent.
        if (requestCode == CITY_REQUESTCODE && data != null) {
            chooseCityName = data.getStringExtra("cityName");
            chooseCityCode = data.getStringExtra("cityCode");
            LogUtil.e(TAG, chooseCityCode);
            // Removes every 市 character so the label and the pinyin use the bare city name, as
            // gaodeLocationCity does.
            chooseCityName = chooseCityName.replaceAll("市", "");
            mTvLocation.setText(TextUtils.isEmpty(chooseCityName) ? "深圳" : chooseCityName);
            // The spinner is closed by mHandler when the reply, or any other message, arrives.
            showProgress();
            // The pinyin of the name is sent only when no code came back; the single spelling
            // "chengdou" is rewritten to "chengdu" first.
            nykController.weather(chooseCityCode == null ? (PinYinUtil.getFullSpell(chooseCityName).equals("chengdou") ? "chengdu" : PinYinUtil
                    .getFullSpell(chooseCityName)) : chooseCityCode, style, age, bmi);
        }
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_wear);
        // Must come right after setContentView, since the button listeners set below use the bound
        // fields.
        ButterKnife.bind(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // 13px gap between the two pages.
        mViewPager.setPageMargin(13);
        // With only a today and a tomorrow page, a limit of 2 keeps both pages built while either
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        setViewPageOnScollListener();
        // Read once here; loadData uses it to choose between the cache and the network.
        needRefresh = SharedPreferencesUtils.getString(NykApplication.getInstance(), "refresh",
                "");
        listButtonPonig = new ArrayList<Button>();
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_exit_scale_alpha);
        // 循环播放5次动画
        animation.setRepeatCount(5);
        // Example: if the margin converts to 120px on a 1080px screen, screenWidth is 960 and
        // scalePhone below is 960 / 540 ≈ 1.78.
        screenWidth = (float) DeviceUtil.getScreenPixels(this).widthPixels
                - DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
        // If the computed width is exactly zero, a 720px screen is assumed instead.
        if (screenWidth == 0) {
            screenWidth = 720 - DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
        }
        // 坐标按540的宽度换算到屏幕
        scalePhone = (screenWidth / 540);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        // 获取高德地图定位的城市
        gaodeLocationCity = SharedPreferencesUtils.getString(NykApplication.getInstance(), "city",
                "深圳市");
        // 获取高德地图定位的城市code
        chooseCityCode = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                "cityCode", "0755");
        // Same suffix removal as onActivityResult, so the comparison with the stored today_city in
        // loadData lines up.
        gaodeLocationCity = gaodeLocationCity.replaceAll("市", "");
        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        // Profile values sent with every weather request in this class.
        style = SharedPreferencesUtils.getString(this, "style", "");
        age = SharedPreferencesUtils.getString(this, "age", "");
        bmi = String.valueOf(SharedPreferencesUtils.getString(this, "bmi", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reports the destroyed activity to the application's activity manager.
        NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
    }

    @Override
    protected void loadData() {
        // Stores the display height in deviceHghit.
        getDeviceHight();
        initHeadview();
        setListViewScollListener();
        // Replies to every request made through this controller arrive on mHandler;
        // onActivityResult and the favorite clicks use this field, so loadData has to run before
        // them.
        nykController = new NykController(this, mHandler);
        showProgress();
        String nowTime = NykStringUtils.DateFormatYear(System.currentTimeMillis());
        // The default used when nothing is stored is non-empty, so a first start also enters the
        // first branch and compares dates.
        String saveTime = SharedPreferencesUtils.getString(NykApplication.getInstance(), "saveTime", "RelativeLayout");
        if (!TextUtils.isEmpty(saveTime)) {
            // Fetch when the stored day differs from today's date string, or when no refresh flag
            // was read at start.
            if (!saveTime.equals(nowTime) || TextUtils.isEmpty(needRefresh)) {
                if (TextUtils.isEmpty(needRefresh)) {
                    // Writes the flag so a later start on the same day can take the cache path.
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(), "refresh", "norefresh");

                }
                nykController.weather(chooseCityCode == null ? (PinYinUtil.getFullSpell(
                        chooseCityName).equals("chengdou") ? "chengdu" : PinYinUtil
                        .getFullSpell(chooseCityName)) : chooseCityCode, style, age, bmi);
                return;
            } else {
                if (TextUtils.isEmpty(needRefresh)) {
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(), "refresh", "norefresh");

                }
                // Cache path: the spinner is closed before deciding, so a request made below runs
                // without it.
                dismissProgress();
                String today_city = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                        "today_city", "");
                // A located city different from the one the cache was saved for means the cached
                // outfits do not apply, so a new request is made.
                if (!gaodeLocationCity.equals(today_city)) {
                    String s = chooseCityCode == null ? (PinYinUtil.getFullSpell(chooseCityName).equals("chengdou") ? "chengdu"
                            : PinYinUtil.getFullSpell(chooseCityName))
                            : chooseCityCode;
                    nykController.weather(s, style, age, bmi);
                } else {
                    // Same day and same city: the pages are rebuilt from the stored JSON with no
                    // network call; an empty cache leaves the pager without an adapter.
                    String userdata = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                            "userdata", "");
                    if (!TextUtils.isEmpty(userdata)) {
                        mWeather = mGson.fromJson(userdata, WeatherEnt.class);
                        setViewPageAdapter(0);
                    }
                }
                return;
            }
        } else {
            // A stored date that is empty gets the same flag write and request as the stale case.
            if (TextUtils.isEmpty(needRefresh)) {
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "refresh", "norefresh");

            }
            nykController.weather(chooseCityCode == null ? (PinYinUtil.getFullSpell(chooseCityName)
                    .equals("chengdou") ? "chengdu" : PinYinUtil.getFullSpell(chooseCityName))
                    : chooseCityCode, style, age, bmi);
            return;
        }
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Copies both days from mWeather into mDayList and reattaches the adapter; which is 0 to show
     * today and 1 to return to tomorrow after a favorite change. mWeather and its data must be
     * non-null.
     */
    private void setViewPageAdapter(int which) {
        if (mDayList == null) {
            mDayList = new ArrayList<TodayWeatherEnt>();
        }
        // Cleared and refilled in place, because the adapter reads this same list.
        mDayList.clear();
        mDayList.add(mWeather.getData().getToday());
        mDayList.add(mWeather.getData().getTomorrow());

        // Refreshes the header and share fields for today when today is shown or requested; with
        // which 1 on page 1 they keep tomorrow's values from onPageSelected.
        if (mViewPager.getCurrentItem() == 0 || which == 0) {
            isToday = true;
            todayTitle.setText("今天");
            mTv_weather.setText(mDayList.get(0).getWeather());
            // Example: a minimum of 12 and a maximum of 20 show as 12℃~20℃.
            mTv_temperature.setText(mDayList.get(0).getTemMin() + "℃" + "~" + mDayList.get(0).getTemMax() + "℃");
            dpId = mDayList.get(0).getDpId();
            shareImgUrl = mDayList.get(0).getUrl();
            // An empty info or title falls back to a fixed share text.
            description = TextUtils.isEmpty(mDayList.get(0).getInfo()) ? "男衣库给你看个好东西" : mDayList.get(0).getInfo();
            shareTitle = TextUtils.isEmpty(mDayList.get(0).getTitle()) ? "男衣库给你看个好东西" : mDayList.get(0).getTitle();
        }
        // The first call creates the adapter; later calls notify it, and setAdapter below rebuilds
        // every page so new counts and favorite icons are drawn.
        if (myViewPagerAdapter == null) {
            myViewPagerAdapter = new MyViewPagerAdapter();
        } else {
            myViewPagerAdapter.notifyDataSetChanged();
        }
        // Setting the adapter returns the pager to the first page, so the tomorrow case is
        // restored below.
        mViewPager.setAdapter(myViewPagerAdapter);
        // Set again on each rebuild; true asks ViewPager to draw the pages in reverse order.
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
        if (which == 1) {
            // Moving to page 1 fires onPageSelected, which resets the header and share fields to
            // tomorrow.
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Handles every controller reply on the main thread; the spinner is closed first for any
     * message, and returning false marks an early exit with nothing applied.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case NykController.TASK_WEATHER:
                    ResultInfo userInfo = (ResultInfo) msg.obj;
                    // Gson returns null for empty JSON, in which case nothing is shown or cached.
                    mWeather = mGson.fromJson(userInfo.getData(), WeatherEnt.class);
                    if (mWeather == null) {
                        return false;
                    }
                    setViewPageAdapter(0);
                    // Caches the date, the raw reply and the city it was fetched for; loadData
                    // compares these on the next start to skip the network.
                    String saveTime = NykStringUtils.DateFormatYear(System.currentTimeMillis());
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                            "saveTime", saveTime);
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                            "userdata", userInfo.getData());
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                            "today_city", TextUtils.isEmpty(chooseCityName) ? gaodeLocationCity : chooseCityName);
                    break;
                case NykController.TASK_ADDFAV:
                    addFavSuccess(msg);
                    break;
                case NykController.TASK_DELFAV:
                    delFavSuccess(msg);
                    break;
                // Only checks the detail reply: an empty body is ignored and an item without
                // num_iid shows an unavailable toast; nothing else is done with it.
                case NykController.TASK_SINGE_DETAILS:
                    dismissProgress();
                    ResultInfo resultInfo2 = (ResultInfo) msg.obj;
                    if (StringUtil.isEmpty(resultInfo2.getData())) {
                        return false;
                    }
                    ProductDetailEnt productDetailEnt = mGson.fromJson(
                            resultInfo2.getData(), ProductDetailEnt.class);
                    if (StringUtil.isEmpty(productDetailEnt.getData()
                            .getNum_iid())) {
                        showToastShort("该商品暂时没有了");
                        return false;
                    }
                    break;
                // Error code: shows the reply text, or a network-error toast when there is none.
                case 100:
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else {
                        showToastShort(msg.obj.toString());
                    }

                    break;
                case NykController.TASK_FAVORITE:
                    // Sets the favorite flag of the day isToday selects when the message equals
                    // the fixed success text and clears it for any other message, then stores the
                    // updated JSON and rebuilds.
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    if (resultInfo != null) {
                        if ("收藏搭配成功".equals(resultInfo.getMessage())) {
                            if (mWeather != null) {
                                if (isToday) {
                                    mWeather.getData().getToday().setIsFavorite(true);
                                } else {
                                    mWeather.getData().getTomorrow().setIsFavorite(true);
                                }
                                String weatherData = mGson.toJson(mWeather);
                                SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                                        "userdata", weatherData);
                            }
                        } else {
                            if (isToday) {
                                mWeather.getData().getToday().setIsFavorite(false);
                            } else {
                                mWeather.getData().getTomorrow().setIsFavorite(false);
                            }
                            String weatherData = mGson.toJson(mWeather);
                            SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                                    "userdata", weatherData);
                        }
                        showToastShort(resultInfo.getMessage());
                        if (mWeather != null) {
                            // Rebuilding with 0 shows today's page even if tomorrow was current.
                            setViewPageAdapter(0);
                        }
                    }

                    break;
            }

            return true;
        }
    });

    /**
     * Applies a remove-favorite reply: a message other than the success text counts as a completed
     * removal, lowers that day's save count by one and clears its flag.
     */
    private void delFavSuccess(Message msg) {
        ResultInfo resultInfodel = (ResultInfo) msg.obj;
        if (resultInfodel != null) {
            if (!"收藏搭配成功".equals(resultInfodel.getMessage())) {
                if (isToday) {
                    String srcSaveCount = mWeather.getData().getToday().getSaveCount();
                    // An empty save count counts from the "300" the page shows for it.
                    int saveCountInt = Integer.parseInt(TextUtils.isEmpty(srcSaveCount) ? "300" : srcSaveCount);
                    mWeather.getData().getToday().setSaveCount((saveCountInt - 1) + "");
                    mWeather.getData().getToday().setIsFavorite(false);
                } else {
                    String srcSaveCount = mWeather.getData().getTomorrow().getSaveCount();
                    int saveCountInt = Integer.parseInt(TextUtils.isEmpty(srcSaveCount) ? "300" : srcSaveCount);
                    mWeather.getData().getTomorrow().setSaveCount((saveCountInt - 1) + "");
                    mWeather.getData().getTomorrow().setIsFavorite(false);
                }
                // The whole updated weather is serialized over the cached userdata, so a same-day
                // restart shows the new count.
                String weatherData = mGson.toJson(mWeather);
                SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                        "userdata", weatherData);
            }
            showToastShort(resultInfodel.getMessage());
            if (mWeather != null) {
                // Rebuilds on the page of the day that was changed.
                setViewPageAdapter(isToday ? 0 : 1);
            }
        }
    }

    /**
     * Applies an add-favorite reply: only the exact success text raises the chosen day's save
     * count by one and marks it favorite; other messages are just shown.
     */
    private void addFavSuccess(Message msg) {
        ResultInfo resultInfoadd = (ResultInfo) msg.obj;
        if (resultInfoadd != null) {
            if ("收藏搭配成功".equals(resultInfoadd.getMessage())) {
                if (mWeather != null) {
                    if (isToday) {
                        String srcSaveCount = mWeather.getData().getToday().getSaveCount();
                        // Example: "57" becomes "58", and an empty count becomes 301.
                        int saveCountInt = Integer.parseInt(TextUtils.isEmpty(srcSaveCount) ? "300" : srcSaveCount);
                        mWeather.getData().getToday().setSaveCount((saveCountInt + 1) + "");
                        mWeather.getData().getToday().setIsFavorite(true);
                    } else {
                        String srcSaveCount = mWeather.getData().getTomorrow().getSaveCount();
                        int saveCountInt = Integer.parseInt(TextUtils.isEmpty(srcSaveCount) ? "300" : srcSaveCount);
                        mWeather.getData().getTomorrow().setSaveCount((saveCountInt + 1) + "");
                        mWeather.getData().getTomorrow().setIsFavorite(true);
                    }
                    String weatherData = mGson.toJson(mWeather);
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                            "userdata", weatherData);
                }
            }
            showToastShort(resultInfoadd.getMessage());
            if (mWeather != null) {
                setViewPageAdapter(isToday ? 0 : 1);
            }
        }
    }

    /**
     * Loads one page's outfit image and lays its product markers over it; the adapter calls it for
     * each page it builds.
     */
    private void setViewPage(TodayWeatherEnt day, RelativeLayout rly_collocation_bg, SimpleDraweeView
            ivShowWear) {
        // Recomputes the scale for an assumed 720px screen if it is still zero, so marker
        // positions are not all placed at zero.
        if (scalePhone == 0) {
            screenWidth = 720 - DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
            scalePhone = (screenWidth / 540);
        }
        if (day != null) {
            // A fixed fallback image is loaded when the day has no url.
            bitmapManage.getResize(TextUtils.isEmpty(day.getUrl()) ? "http://images.example/product/16072917215401700070.jpg" : day.getUrl(), ivShowWear, 2,
                    0.8f);

            android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.bottomMargin = 5;
            if (pointViews == null) {
                pointViews = new ArrayList<View>();
            }
            // Detaches markers from earlier builds before this day's markers are added.
            for (int i = 0; i < pointViews.size(); i++) {
                rly_collocation_bg.removeView(pointViews.get(i));
            }
            // From here the list holds only the buttons of this page's markers.
            listButtonPonig.clear();
            if (day != null && day.getItems() != null) {
                    for (int i = 0; i < day.getItems().size(); i++) {
                        TodayWeatherEnt.ItemsBean productModel = day.getItems().get(i);
                        View viewPoint = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.collocation_addpoint_bg, null);
                        // Every marker is tracked, even the ones not attached below.
                        pointViews.add(viewPoint);
                        // A zero on either axis means the item gets no marker on the image.
                        if (productModel.getPoint_x() != 0 && productModel.getPoint_y() != 0) {
                            rly_collocation_bg.addView(viewPoint);
                            initPointItem(viewPoint, productModel);
                        }
                    }
            }
        }
    }

    private void setWearData(WeatherEnt todayWearList, RelativeLayout rly_collocation_bg, SimpleDraweeView
            ivShowWear) {
        if (scalePhone == 0) {
            screenWidth = 720 - DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
            scalePhone = (screenWidth / 540);
        }
        if (todayWearList != null) {
            TodayWeatherEnt day;
            if (isToday) {
                day = todayWearList.data.getToday();
                if (!TextUtils.isEmpty(todayWearList.data.getToday().getWeatherImg())) {
                }
                shareImgUrl = todayWearList.data.getToday().getUrl();
                description = todayWearList.data.getToday().getDescription();
                dpId = todayWearList.data.getToday().getDpId();
            } else {
                if (!TextUtils.isEmpty(todayWearList.data.getTomorrow().getWeatherImg())) {
                }
                shareImgUrl = todayWearList.data.getTomorrow().getUrl();
                description = todayWearList.data.getTomorrow().getDescription();
                dpId = todayWearList.data.getTomorrow().getDpId();
                day = todayWearList.data.getTomorrow();
            }
            bitmapManage.getResize(TextUtils.isEmpty(day.getUrl()) ? "http://images.example/product/16072917215401700070.jpg" : day.getUrl(), ivShowWear, 2,
                    0.8f);

            android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.bottomMargin = 5;
            if (pointViews == null) {
                pointViews = new ArrayList<View>();
            }
            RelativeLayout rly_collocation_bg1 = (RelativeLayout) findViewById(R.id.rly_collocation_bg);
            for (int i = 0; i < pointViews.size(); i++) {
                rly_collocation_bg1.removeView(pointViews.get(i));
            }
            listButtonPonig.clear();
            if (day != null && day.getItems() != null) {
                for (int i = 0; i < day.getItems().size(); i++) {
                    TodayWeatherEnt.ItemsBean productModel = day.getItems().get(i);
                    View viewPoint = LayoutInflater.from(NykApplication
                            .getInstance()).inflate(R.layout.collocation_addpoint_bg,
                            null);
                    pointViews.add(viewPoint);
                    if (productModel.getPoint_x() != 0
                            && productModel.getPoint_y() != 0) {
                        rly_collocation_bg1.addView(viewPoint);
                        initPointItem(viewPoint, productModel);
                    }
                }
            }
        }
    }

    private void initSingerItemData(View view, TodayWeatherEnt.ItemsBean productModel) {
        ImageView iv = (ImageView) view
                .findViewById(R.id.iv_collocatioin_single_good_link_item_icron);
        TextView tvTitle = (TextView) view
                .findViewById(R.id.tv_collocation_single_good_link_item_title);
        TextView tvDesc = (TextView) view
                .findViewById(R.id.tv_collocatioin_single_good_link_item_description);
        TextView tvCouponPrice = (TextView) view
                .findViewById(R.id.tv_collocation_single_good_link_item_coupon_price);
        TextView tvPrice = (TextView) view
                .findViewById(R.id.tv_collocation_single_good_link_item_price);
        tvTitle.setText(productModel.getTitle());
        tvDesc.setText(productModel.getDescription());
        tvCouponPrice.setText("￥" + StringUtil.toPrice(productModel.getCoupon_price() + ""));
        tvPrice.setText("￥" + StringUtil.toPrice(productModel.getPrice() + ""));
        bitmapManage.getStyleSmall(productModel.getPic_url(), iv, 60, 60, 1f);
    }

    /**
     * Looks up the header views and shows the located city; these views must exist before any page
     * build or reply writes to them.
     */
    private void initHeadview() {
        todayTitle = (TextView) findViewById(R.id.today_title);
        lly_today = (LinearLayout) findViewById(R.id.lly_today);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTv_temperature = (TextView) findViewById(R.id.tv_temperature);
        mTv_weather = (TextView) findViewById(R.id.tv_weather);
        mTvLocation.setText(gaodeLocationCity);
        setListener();
    }

    private void setListener() {
        // A tap on the city opens the city list through onClick.
        mTvLocation.setOnClickListener(this);
    }

    private void setHight(TextView textView, int hight) {
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = hight;
        textView.setLayoutParams(lp);
    }

    private void getDeviceHight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        deviceHghit = dm.heightPixels;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ibtn_back:
                // Back closes the screen.
                finish();
                break;
            case R.id.ibtn_share:
                // Nothing is shared until a page has set dpId; title, image and description come
                // from the page last selected.
                if (!TextUtils.isEmpty(dpId)) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(shareTitle);
                    shareObject.setImageUrl(shareImgUrl);
                    shareObject.setContent(description);
                    shareObject.setDescription(description);
                    // The share link is the fixed collocation URL followed by the id.
                    shareObject.setTargetUrl(Properties.COLLOCATION_SHARE_URL + dpId);
                    ShareView shareView = new ShareView(this, 1);
                    shareView.show(shareObject);
                }
                break;
            case R.id.tv_location:
                Intent intent = new Intent(TodayWearActivity.this, ProvinceActivity.class);
                // The result comes back to onActivityResult with the chosen city's name and code.
                startActivityForResult(intent, CITY_REQUESTCODE);
                break;
            case R.id.tv_today:
                isToday = true;
                if (mWeather != null) {
                }
                break;
            case R.id.tv_tomorrow:
                // Only the flag and the title change; the pager stays on its page.
                isToday = false;
                todayTitle.setText("明日穿搭");
                if (mWeather != null) {
                }
                break;
            case R.id.iv_fav:
                // Without login the login dialog is shown instead; with login and a dpId, the
                // current day's favorite flag picks add or delete, and mWeather must already be
                // loaded.
                if (NykApplication.getInstance().isNYKLogin()) {
                    if (isToday) {
                        if (!TextUtils.isEmpty(dpId)
                                && !mWeather.getData().getToday().isIsFavorite()) {
                            nykController.addMemberFavorite(dpId + "", 1);
                        } else if (!TextUtils.isEmpty(dpId)
                                && mWeather.getData().getToday().isIsFavorite()) {
                            nykController.delMemberFavorite(dpId + "", 1);
                        }
                    } else {
                        if (!TextUtils.isEmpty(dpId)
                                && !mWeather.getData().getTomorrow().isIsFavorite()) {
                            nykController.addMemberFavorite(dpId + "", 1);
                        } else if (!TextUtils.isEmpty(dpId)
                                && mWeather.getData().getTomorrow().isIsFavorite()) {
                            nykController.delMemberFavorite(dpId + "", 1);
                        }
                    }
                } else {
                    new NoLoginHelper(this).showMydialog();
                }
                break;
        }
    }

    private void setListViewScollListener() {
    }

    /**
     * 初始化商品坐标信息
     */
    private void initPointItem(View viewTag, final TodayWeatherEnt.ItemsBean productModel) {
        // Fills a marker's price tags, starts its animation and places it through padding so the
        // button's centre sits on the item's scaled point, with the tag on whichever side has
        // room.
        final LinearLayout pointView = (LinearLayout) viewTag;
        TextView tvTagLeft = (TextView) pointView
                .findViewById(R.id.tv_tag_left);
        TextView tvTagRight = (TextView) pointView
                .findViewById(R.id.tv_tag_right);
        LinearLayout llyPoint = (LinearLayout) pointView
                .findViewById(R.id.lly_point);
        RelativeLayout rly_point = (RelativeLayout) pointView
                .findViewById(R.id.rly_point);
        String title = TextUtils.isEmpty(productModel.getPoint_title()) ? ""
                : productModel.getPoint_title();
        // Both tags get the same text; only one of them stays visible.
        tvTagLeft.setText(title + " ￥"
                + StringUtil.toPrice(productModel.getCoupon_price()));
        tvTagRight.setText(title + " ￥"
                + StringUtil.toPrice(productModel.getCoupon_price()));
        // An UNSPECIFIED measure gives the natural width before the view is laid out in a parent.
        int specRly = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rly_point.measure(specRly, specRly);
        int measuredWidthTicketNumRly = rly_point.getMeasuredWidth();
        btnWidth = measuredWidthTicketNumRly;
        // Falls back to 17dp when measuring yields zero.
        if (btnWidth == 0) {
            btnWidth = DeviceUtil.dip2px(NykApplication.getInstance(), 17);
        }
        tvTagLeft.setOnClickListener(new SingerListener(productModel));
        tvTagRight.setOnClickListener(new SingerListener(productModel));
        Button point = (Button) pointView.findViewById(R.id.btn_point);
        // Registered so onPause and onResume can stop and restart the animation.
        listButtonPonig.add(point);
        point.startAnimation(animation);
        // 让按钮中心对准坐标点
        int hight = getPhonePoint(productModel.getPoint_y())
                + DeviceUtil.dip2px(NykApplication.getInstance(), 3.5f)
                - btnWidth / 2;
        // Example with scalePhone 2 and btnWidth 40: point (100, 300) gives x 200 and a top of 600
        // plus 3.5dp minus 20.
        int width = getPhonePoint(productModel.getPoint_x());
        // Points in the left half prefer a left tag and those in the right half a right tag; each
        // switches sides when its tag would not fit.
        if (isLeftTag(productModel.getPoint_x())) {
            int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tvTagLeft.measure(spec, spec);
            int measuredWidthTicketNum = ((tvTagLeft
                    .getMeasuredWidth()) + btnWidth / 2);
            LogUtil.e("collocation_width", "measuredWidthTicketNum=" + measuredWidthTicketNum + " " + "textViewWidth=" + width);
            // Example: a 150px tag plus half of a 40px button is 170, which does not fit before x
            // 160, so the tag goes to the right.
            if (measuredWidthTicketNum >= width) {
                showRightTag(tvTagLeft, tvTagRight, llyPoint, hight, width);
            } else {
                showLeftTag(tvTagLeft, tvTagRight, llyPoint, hight, width);
            }
        } else {
            int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tvTagRight.measure(spec, spec);
            int measuredWidthTicketNum = tvTagRight
                    .getMeasuredWidth();
            // Room right of the button within screenWidth; e.g. 960 − (20 + 700) = 240.
            float textViewWidth = screenWidth - (btnWidth / 2 + width);
            if (measuredWidthTicketNum >= textViewWidth) {
                showLeftTag(tvTagLeft, tvTagRight, llyPoint, hight, width);
            } else {
                showRightTag(tvTagLeft, tvTagRight, llyPoint, hight, width);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 禁用button的缩放动画
        if (listButtonPonig != null) {
            // Stops the shared animation on each tracked button while the screen is hidden.
            for (int i = 0; i < listButtonPonig.size(); i++) {
                if (listButtonPonig.get(i) != null) {
                    listButtonPonig.get(i).clearAnimation();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启button的缩放动画
        if (listButtonPonig != null) {
            // Restarts the same animation, which again runs six times.
            for (int i = 0; i < listButtonPonig.size(); i++) {
                if (listButtonPonig.get(i) != null) {
                    listButtonPonig.get(i).startAnimation(animation);
                }
            }
        }
    }

    /**
     * Opens the product detail for one marker's item id, passing a return URL read from resources.
     */
    private class SingerListener implements View.OnClickListener {
        private TodayWeatherEnt.ItemsBean productModel = null;

        public SingerListener(TodayWeatherEnt.ItemsBean productModel) {
            this.productModel = productModel;
        }

        @Override
        public void onClick(View view) {
            HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(
                    TodayWearActivity.this, "" + productModel.getItem_id(), getResources()
                    .getString(R.string.today_back_url));
            mhandlerProductDetail.getProductDetailMsg();
        }
    }

    /**
     * True when the scaled x lies left of the pager's middle; e.g. scalePhone 2 and screenWidth
     * 960: x 200 gives 400, which is less than 480.
     */
    private boolean isLeftTag(int point_x) {
        return point_x * scalePhone < screenWidth / 2;
    }

    /**
     * The cast truncates toward zero; e.g. 101 × 1.78 = 179.78 gives 179.
     */
    private int getPhonePoint(int point) {
        return (int) (point * scalePhone);
    }

    /**
     * Hides the left tag and pads the marker left by x minus half the button, e.g. 200 − 20 = 180,
     * with the right tag after it.
     */
    private void showRightTag(TextView tvTagLeft,
                              TextView tvTagRight, LinearLayout llyPoint, int hight, int width) {
        tvTagLeft.setVisibility(View.GONE);
        tvTagRight.setVisibility(View.VISIBLE);
        llyPoint.setPadding(width - btnWidth / 2, hight,
                0, 0);
    }

    /**
     * Left padding is x minus the tag width minus half the button, e.g. 400 − 150 − 20 = 230, so
     * the visible left tag ends half a button before x.
     */
    private void showLeftTag(TextView tvTagLeft, TextView tvTagRight,
                             LinearLayout llyPoint, int hight, int width) {
        tvTagLeft.setVisibility(View.VISIBLE);
        tvTagRight.setVisibility(View.GONE);
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tvTagLeft.measure(spec, spec);
        int measuredWidthTicketNum = tvTagLeft.getMeasuredWidth();
        int pointWidth = btnWidth / 2;
        int rightwidth = width - measuredWidthTicketNum
                - pointWidth;
        llyPoint.setPadding(rightwidth, hight,
                0, 0);
    }

    private void setViewPageOnScollListener() {
        // Keeps isToday, the header and the share fields matched to the visible page; mDayList
        // must be filled before a page can be selected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    isToday = true;
                    todayTitle.setText("今天");
                } else {
                    isToday = false;
                    todayTitle.setText("明天");
                }
                mTv_weather.setText(mDayList.get(position).getWeather());
                mTv_temperature.setText(mDayList.get(position).getTemMin() + "℃" + "~" + mDayList.get(position).getTemMax() + "℃");
                // Share and favorite actions act on the page selected here.
                dpId = mDayList.get(position).getDpId();
                shareImgUrl = mDayList.get(position).getUrl();
                description = TextUtils.isEmpty(mDayList.get(position).getInfo()) ? "男衣库给你看个好东西" : mDayList.get(position).getInfo();
                shareTitle = TextUtils.isEmpty(mDayList.get(position).getTitle()) ? "男衣库给你看个好东西" : mDayList.get(position).getTitle();
                LogUtil.e("description", description);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Favorite tap handler for one page's heart, count and label; position picks which day's flag
     * decides add or delete, while the id sent is dpId of the page last selected.
     */
    class MyFavClick implements View.OnClickListener {
        private int position;

        public MyFavClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_savecount:
                case R.id.tv_white:
                case R.id.iv_fav_bg:
                    // Without login the login dialog is shown instead of a request.
                    if (NykApplication.getInstance().isNYKLogin()) {
                        if (position == 0) {
                            if (!TextUtils.isEmpty(dpId)
                                    && !mDayList.get(position).isIsFavorite()) {
                                nykController.addMemberFavorite(dpId + "", 1);
                            } else if (!TextUtils.isEmpty(dpId)
                                    && mDayList.get(position).isIsFavorite()) {
                                nykController.delMemberFavorite(dpId + "", 1);
                            }
                        } else {
                            if (!TextUtils.isEmpty(dpId)
                                    && !mDayList.get(position).isIsFavorite()) {
                                nykController.addMemberFavorite(dpId + "", 1);
                            } else if (!TextUtils.isEmpty(dpId)
                                    && mDayList.get(position).isIsFavorite()) {
                                nykController.delMemberFavorite(dpId + "", 1);
                            }
                        }
                    } else {
                        new NoLoginHelper(TodayWearActivity.this).showMydialog();
                    }
                    break;
            }

        }
    }

    /**
     * Builds page views on demand from mDayList, each a fresh inflation whose markers setViewPage
     * lays out.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.todaywear_viewpager_item, null);
            RelativeLayout rlyBg = (RelativeLayout) view.findViewById(R.id.rly_collocation_bg);
            //单搭配图片
            SimpleDraweeView ivShowWear = (SimpleDraweeView) view.findViewById(R.id.iv_show_wear);
            TextView tv_white = (TextView) view.findViewById(R.id.tv_white);
            //红色的心
            ImageView iv_fav_bg = (ImageView) view.findViewById(R.id.iv_fav_bg);
            //收藏数量
            TextView tv_savecount = (TextView) view.findViewById(R.id.tv_savecount);
            //文字叙述
            TextView tv_weather_today_description = (TextView) view.findViewById(R.id.tv_weather_today_description);
            //给几个控件设置点击事件相同的点击事件
            tv_white.setOnClickListener(new MyFavClick(position));
            // Each view gets its own handler carrying the page position.
            iv_fav_bg.setOnClickListener(new MyFavClick(position));
            tv_savecount.setOnClickListener(new MyFavClick(position));
            //设置控件值的显示
            tv_savecount.setText(TextUtils.isEmpty(mDayList.get(position).getSaveCount()) ?
                    "300" : mDayList.get(position).getSaveCount());
            // Filled or empty heart from the day's favorite flag.
            if (mDayList.get(position).isIsFavorite()) {
                iv_fav_bg.setImageResource(R.drawable.single_detail_faved);
            } else {
                iv_fav_bg.setImageResource(R.drawable.single_detail_fav);
            }
            // An empty description leaves the layout's own text.
            if (!TextUtils.isEmpty(mDayList.get(position).getDescription())) {
                tv_weather_today_description.setText(mDayList.get(position).getDescription());
            }
            setViewPage(mDayList.get(position), rlyBg,
                    ivShowWear);
            // The view must be in the container before it is returned, as PagerAdapter requires.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Two once setViewPageAdapter has run; mDayList must be non-null before the adapter is
            // attached.
            return mDayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the root view instantiateItem returned.
            return view == object;
        }

    }

}
