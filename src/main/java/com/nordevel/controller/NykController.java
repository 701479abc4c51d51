/*
 * Builds and sends the app's server requests. Each public method creates a parameter map, sets
 * "opType" to name the server operation, adds that request's own fields, and hands the map to
 * MyBusiness.getInstance().httpPostBusiness. The call also carries the inherited simpleName, a
 * TASK_ constant tagging the request, a URL string resource (url_nyk, url_login or url_get_token)
 * and the inherited mDisplayCallback. Most methods also call addVersionAndType, which adds the
 * device type, the cached app version name and an app key; getToken, login and brandDirect send
 * their maps without it. Every method returns void, so results come back only through the business
 * layer and the callback. State shared between calls is limited to currVersion, filled lazily, and
 * mParams, which login reuses.
 */
package com.nordevel.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.nordevel.R;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.NykApplication;
import com.nordevel.utils.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * Relies on BaseController for the constructor's Context and Handler and for simpleName and
 * mDisplayCallback, which every request below passes to MyBusiness unchanged.
 */
public class NykController extends BaseController {

    private final String TAG = "NykController";

    private Context mContext = null;

    /**
     * Created once in the constructor as a LinkedHashMap and used only by login, so each login
     * overwrites the same three keys in place instead of building a new map. Insertion order
     * opType, account, pwd is kept; addVersionAndType is never applied to it, so it carries none
     * of the base_ fields.
     */
    private HashMap<String, Object> mParams = null;

    HashMap<String, String> postParams = null;

    /**
     * App version name cache shared by addVersionAndType and getVersion. It stays null until a
     * lookup succeeds, so a lookup that throws is simply retried on the next request.
     */
    String currVersion = null;

    /**
     * The Handler is used only by BaseController. The LinkedHashMap is created here so login can
     * reuse it on every call.
     */
    public NykController(Context context, Handler handler) {
        super(context, handler);
        mParams = new LinkedHashMap<>();
        mContext = context;
    }

    private void getApiParams(Context context, HashMap<String, String> params) {
        int version_code = 0;
        try {
            version_code = (int)DeviceUtil.getAppVesionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        SharedPreferences sp = context.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE);
        StringBuffer sb = new StringBuffer();
        sp.getString("token", "");
        String member_id = sp.getString("member_id", "");
        String member_type = sp.getString("member_type", "");

        sb.append("&member_id=" + member_id);
        sb.append("&member_type=" + member_type);
        sb.append("&system_name=android&versionCode=" + version_code);

        params.put("member_id", member_id);
        params.put("member_type", member_type);
        params.put("system_name=android&versionCode", String.valueOf(version_code));
    }


    /**
     * get Token;
     */
    public void getToken() {
        // Unlike most requests, this map gets no shared fields from addVersionAndType; its only
        // entry is deviceId, derived from the current time. It is tagged TASK_TOKEN and posted to
        // url_get_token rather than url_nyk or url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Milliseconds are taken from System.currentTimeMillis and formatted as a date
        // string.
        long dateTime =  System.currentTimeMillis();
        Date date = new Date(dateTime);
        // yy through ss give a two-digit year, month, day, hour, minute and second. kkk is the
        // hour of day in the 1–24 range, padded to three digits, so a time of 14:05:09 ends in
        // "140509014" and midnight gives "00" for HH but "024" for kkk. The text changes only once
        // per second, so two calls in the same second produce the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmsskkk");
        String current_data = sdf.format(date);
        LogUtil.e(TAG,"data==" + current_data);
        // The formatted time is hashed with UrlUtil.getMD5, and the next line prefixes the hash
        // with "a" before sending it as deviceId, so the server never receives the raw time text.
        String deviceId = UrlUtil.getMD5(current_data);
        params.put("deviceId","a"+deviceId);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_TOKEN,
                params, R.string.url_get_token, mDisplayCallback);
    }
    /**
     * 首页广告
     */
    public void picTopBannar() {
        // Needs no arguments: besides opType "theme" it sends only the fields from
        // addVersionAndType, posted to url_nyk under TASK_PIC_TOP_BANNAR.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "theme");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PIC_TOP_BANNAR,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 精选品牌;
     */
    public void picBrand() {
        // Same shape as picTopBannar but with opType "brand_jx" and tag TASK_PIC_BARAND; there are
        // no caller-supplied fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "brand_jx");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PIC_BARAND,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * HOT ITEM;
     */
    public void picHot(String type) {
        // type is put as given, with no emptiness check, so a null argument is stored as a null
        // value in the map rather than being left out.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "theme_dp");
        params.put("type", type);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PIC_HOT,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 搭配主题列表;
     */
    public void collocationTheme(String id,String page,String isSelected) {
        // id and page are sent as given. isSelected is added only when StringUtil.isEmpty reports
        // it non-empty. Adding it after addVersionAndType changes nothing, because the keys are
        // distinct and a HashMap keeps no order.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "theme_dp_list");
        params.put("id", id);
        params.put("page", page);
        addVersionAndType(params);
        if(!StringUtil.isEmpty(isSelected)) {
            params.put("isSelected",isSelected);
        }
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_COLLOCATION_THEMT,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 品牌列表;
     */
    public void brandList(String page) {
        // page is a String supplied by the caller and sent unchanged. Compare brandDirect, which
        // uses the same opType but a different URL and task tag.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "brand_list");
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BRAND_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 品牌列表中的bannar;
     */
    public void bannarList(String id,String type, String page,String isSelected) {
        // id, type and page are always put, even when null. isSelected is included only when
        // non-empty, as in collocationTheme.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "theme_list");
        params.put("id", id);
        params.put("type", type);
        params.put("page", page);
        if(!StringUtil.isEmpty(isSelected)) {
            params.put("isSelected",isSelected);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BANNAR_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 微博推荐列表;
     */
    public void sinaList(String wbNum,String page) {
        // page is required, but wbNum is added only when non-empty, so an empty wbNum gives a
        // request with just opType, page and the shared fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "wtj");
        params.put("page", page);
        if(!StringUtil.isEmpty(wbNum)){
            params.put("wbNum",wbNum);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINA_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 微博推荐详情;
     */
    public void sinaDetail(String no,String page) {
        // no and page are sent as given under opType "wtj_detail" to url_nyk.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "wtj_detail");
        params.put("no", no);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINA_DETAIL,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * dailyList_wash;
     */
    public void dailyWash() {
        // Unlike the theme and brand requests above, this one and the next few go to url_login. It
        // takes no arguments beyond the shared fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "daily_classify");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_DAILY_WASH,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * dailyList_wash_list;
     */
    public void dailyWashList(String type,String page) {
        // type and page are Strings passed through untouched; both are put even when empty or
        // null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "daily_classify_list");
        params.put("type", type);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_DAILY_WASH_LIST,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * private order;
     */
    public void privateOrder() {
        // Takes no arguments; only opType and the shared fields are sent, to url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "private_order");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PRI_ORDER,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * 搜索热词;
     */
    public void hotSearch() {
        // Takes no arguments; posted to url_login under TASK_HOT_SEARCH.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "hot_search");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_HOT_SEARCH,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * private order collocation
     * page style
     * */
    public void privateMadeCollo(int page,String style) {
        // The int page is turned into text with page+"", so 3 is sent as "3". style is left out
        // when empty, and the request shares TASK_PRI_ORDER_COLLO and url_login with the
        // four-argument overload and privateMadeColloNew.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "private_order_match");
        params.put("page", page+"");
        if(!StringUtil.isEmpty(style)){
            params.put("style",style);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PRI_ORDER_COLLO,
                params, R.string.url_login, mDisplayCallback);
    }
    /**
     * private order collocation
     * page style age mark
     * */
    public void privateMadeCollo(int page,String style, String age,String mark) {
        // Same as the two-argument overload, plus age and mark, which are put unconditionally and
        // can be null. Only style gets the emptiness check.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "private_order_match");
        params.put("page", page+"");
        params.put("age",age);
        params.put("mark",mark);
        if(!StringUtil.isEmpty(style)){
            params.put("style",style);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PRI_ORDER_COLLO,
                params, R.string.url_login, mDisplayCallback);
    }
    /**
     * private order proposal;
     */
    public void privateMadePro(String age, String height, String weight, String face_type,
                               String body_type, String skin_type, String style, String type) {
        // All eight profile fields are put unconditionally, with no emptiness checks. The request
        // goes to url_nyk, whereas privateOrder and both privateMadeCollo overloads use url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "private_order_propose");
        params.put("age", age);
        params.put("height", height);
        params.put("weight", weight);
        params.put("face_type", face_type);
        params.put("body_type", body_type);
        params.put("skin_type", skin_type);
        params.put("style", style);
        params.put("type", type);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PRI_ORDER_PRO,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 穿搭学院 专辑列表;
     */
    public void dressSChool(String campaignType, String page) {
        // campaignType and page are sent as given under opType "dress_school", posted to url_nyk.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "dress_school");
        params.put("campaignType", campaignType);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_DRESS_SCHOOL,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * classify;
     */
    public void classify() {
        // Takes no arguments; it lists classifications under opType "match_classify". The
        // no-argument classifyList below uses "match_classify_new" instead.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "match_classify");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_CLASSIFY,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * classifyAdd;
     */
    public void classifyAdd(String id) {
        // id is sent as given under opType "add_style".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "add_style");
        params.put("id", id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_CLASSIFY_ADD,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * classify list;
     */
    public void classifyList(String classify_id, String page) {
        // This two-argument classifyList sends classify_id and page under opType "match_list". The
        // no-argument overload further down is a different request with its own opType and task
        // tag.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "match_list");
        params.put("classify_id", classify_id);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_CLASSIFY_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * classify detail;
     */
    public void classifyDetail(String id) {
        // id is sent under opType "match_detail", tagged TASK_CLASSIFY_DETAIL.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "match_detail");
        params.put("id", id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_CLASSIFY_DETAIL,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 时尚专题列表;
     */
    public void picProList(String type, String page) {
        // page is always sent, but type is sent only when it parses to a non-zero integer.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "campaign");
        params.put("page", page);
        // Integer.valueOf parses type here. "0" leaves the type key out, while "5" is sent as the
        // text "5". Null or non-numeric text throws NumberFormatException at this point, and
        // nothing is posted.
        if(Integer.valueOf(type)!=0){
            params.put("type", type);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PIC_PRO_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * user_login
     *
     * @param opType
     * @param account
     * @param pwd
     */
    public void login(String opType, String account, String pwd) {
        // Unlike the other requests, the caller chooses opType. The reused mParams map is sent
        // without addVersionAndType, so no base_device_type, base_version_name or appkey goes with
        // it.
        mParams.put("opType", opType);
        mParams.put("account", account);
        mParams.put("pwd", pwd);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_LOGIN, mParams, R.string.url_login, mDisplayCallback);
    }

    /**
     * user logout
     */
    public void logout() {
        // Takes no arguments; only opType "login_out" and the shared fields go to url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "login_out");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_LOGOUT,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * single_list_type
     */
    public void singleType() {
        // Takes no arguments; opType "select_condition_new" with the shared fields, posted to
        // url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "select_condition_new");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINGE_TYPE,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * single_list;
     */
    public void singleList(String classId, String cateId, int page, String sort,String filter) {
        // The int page becomes text via page + "", for example 0 becomes "0". classId, cateId and
        // sort are put unconditionally, and filter, a plain String here, is added only when
        // non-empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "single_product");
        params.put("classId", classId);
        params.put("cateId", cateId);
        params.put("page", page + "");
        params.put("sort", sort);

        if(!StringUtil.isEmpty(filter)){
            params.put("filter",filter);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINGLE_LIST,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * single_list_detail;
     */
    public void singDetail(String item_id) {
        // item_id is sent under opType "items" to url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "items");
        params.put("item_id", item_id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINGE_DETAILS,
                params, R.string.url_login, mDisplayCallback);
    }
    /**
     * 洗护详情;
     */
    public void xihuDetail(String item_id) {
        // item_id is sent under opType "daily_classify_detail", tagged TASK_XIHU.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "daily_classify_detail");
        params.put("item_id", item_id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_XIHU,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * brand Direc;
     */
    public void brandDirect(String page) {
        // Uses the same opType as brandList but posts to url_login without addVersionAndType. page
        // is already a String, so page + "" returns a non-null value unchanged but turns null into
        // the text "null".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "brand_list");
        params.put("page", page + "");
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BRAND_DIRECT,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * brand detail;
     */
    public void brandDetail(String brand_id, String type, int page) {
        // The int page is converted with page + "". brand_id and type are put as given, with no
        // emptiness check.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "brand_items");
        params.put("brand_id", brand_id);
        params.put("type", type);
        params.put("page", page + "");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BRAND_ITEMS,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * @param item_id
     * @param type
     */
    public void memberFavorite(String item_id, int type) {
        // The int type is sent as text, so 2 becomes "2"; item_id is passed through unchanged.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "member_favorite");
        params.put("item_id", item_id);
        params.put("type", type + "");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_FAVORITE,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * favotite add;
     *
     * @param item_id
     * @param type
     */
    public void addMemberFavorite(String item_id, int type) {
        // Same fields and conversions as memberFavorite, with opType "member_favorite_add" and tag
        // TASK_ADDFAV.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "member_favorite_add");
        params.put("item_id", item_id);
        params.put("type", type + "");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_ADDFAV,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * favotite_del;
     *
     * @param item_id
     * @param type
     */
    public void delMemberFavorite(String item_id, int type) {
        // Mirror of addMemberFavorite with opType "member_favorite_del" and tag TASK_DELFAV.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "member_favorite_del");
        params.put("item_id", item_id);
        params.put("type", type + "");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_DELFAV,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * 收藏列表;
     */
    public void memberFavoriteList(int page, int type) {
        // Both ints are sent as text, so page 1 and type 0 go as "1" and "0".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "member_favorite_list");
        params.put("page", page + "");
        params.put("type", type + "");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_FAV_LIST,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * get vesion;
     */
    public void getVersion(int type) {
        // Looks up and caches the version name itself so it can send version_name.
        // addVersionAndType then finds currVersion set and adds base_version_name with the same
        // value. If the lookup throws, both keys are left out and the request still goes out.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "get_version");
        params.put("type", type+"");
        try{
            if (TextUtils.isEmpty(currVersion)) {
                currVersion = DeviceUtil.getAppVesionName(NykApplication.getInstance());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(currVersion)) {
            params.put("version_name", currVersion);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_GET_VERSION,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * get save count;
     */
    public void getSaveCount(String item_id) {
        // item_id is sent under opType "get_save_count" to url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "get_save_count");
        params.put("item_id", item_id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_GETCOUNT,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * SEND PHONE CODE
     *
     * @param phoneNo
     */
    public void sendSmsCode(String phoneNo) {
        // phoneNo is put unchanged, with no format check, under opType "sms_code".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "sms_code");
        params.put("phoneNo", phoneNo);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SMS_CODE,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * REGISTER;
     */
    public void register(String account, String pwd, String random_code) {
        // account, pwd and random_code are all put unconditionally and posted to url_login under
        // TASK_REGISTER.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "register");
        params.put("account", account);
        params.put("pwd", pwd);
        params.put("random_code", random_code);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_REGISTER,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * THIRDLOGIN;
    */
    public void thirdLogin(String type, String sourceOpenId,
                           String nickName, String userIcon, String
                                   imSource) {
        // type, sourceOpenId and imSource are always put, even when null. The request goes to
        // url_nyk rather than url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "third_login");
        params.put("type", type);
        params.put("sourceOpenId", sourceOpenId);
        params.put("imSource", imSource);

        // userIcon and nickName are sent only when non-empty.
        if(!TextUtils.isEmpty(userIcon)){
            params.put("userIcon", userIcon);
        }
        if(!TextUtils.isEmpty(nickName)){
            params.put("nickName", nickName);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_THIRD_LOGIN,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * find pwd
     * */
    public void findPwd(String account, String update_pwd, String random_code) {
        // The new password travels under the key update_pwd, together with account and
        // random_code, to url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "find_pwd");
        params.put("account", account);
        params.put("update_pwd", update_pwd);
        params.put("random_code", random_code);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_FIND_PWD,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * member_initial;
     */
    public void memberinitial(String userIcon, String nickName) {
        // Both fields are optional. If both are empty, the request carries only opType and the
        // shared fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "member_initial");
        if(!TextUtils.isEmpty(userIcon)){
            params.put("userIcon", userIcon);
        }
        if(!TextUtils.isEmpty(nickName)){
            params.put("nickName", nickName);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_MEMBER_INITIAL,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * get_weather;
     */
    public void weather(String city, String style, String age, String mark) {
        // Each of the four values is added only when TextUtils.isEmpty is false, meaning not null
        // and not zero-length. With only city set, the map holds opType, city and the shared
        // fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "get_weather");
        if(!TextUtils.isEmpty(city)){
            params.put("city", city);
        }
        if(!TextUtils.isEmpty(style)){
            params.put("style", style);
        }
        if(!TextUtils.isEmpty(age)){
            params.put("age", age);
        }
        if(!TextUtils.isEmpty(mark)){
            params.put("mark", mark);
        }

        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_WEATHER,
                params, R.string.url_login, mDisplayCallback);
    }

    /**
     * update_pwd;
     */
    public void updatePwd(String oldPwd, String newPwd) {
        // oldPwd and newPwd are sent unconditionally to url_nyk, unlike findPwd, which posts to
        // url_login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "update_pwd");
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_UPDATE_PWD,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * feed_back;
     */
    public void feedBack(String contact, String feedback) {
        // contact and feedback are put as given; either may be null or empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "feed_back");
        params.put("contact", contact);
        params.put("feedback", feedback);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_FEED_BACK,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 好看的人列表;
     */
    public void haokanme(String type, String page) {
        // type and page are passed through as Strings under opType "hk_list".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "hk_list");
        params.put("type", type);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_HAO_KAN_ME,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 上传图片;
     */
    public void uploadImage(String url) {
        // No parameter map is built here. The url string goes straight to httpPostImageBusiness
        // with url_nyk, so none of the shared fields from addVersionAndType are added by this
        // class.
        MyBusiness.getInstance().httpPostImageBusiness(simpleName, TASK_UPLOAD_IMAGE,
                url, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * dress_school_selected;
     */
    public void schoolPic() {
        // Takes no arguments; opType "dress_school_selected" with the shared fields, posted to
        // url_nyk.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "dress_school_selected");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SCHOOL_PIC,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * download file;
     */
    public void downloadFile(String url) {
        // Like uploadImage, this passes only the url string, here to httpDownLoadBusiness, and
        // builds no map.
        MyBusiness.getInstance().httpDownLoadBusiness(simpleName, TASK_DOWNLOAD_FILE,
                url, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 阅读量统计;
     */
    public void readingNum(String id) {
        // The caller's id is sent under the key dress_school_id, not id.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "dress_school_tj");
        params.put("dress_school_id", id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_READING_NUM,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 广告接口;
     */
    public void advertisement() {
        // Takes no arguments; opType "advertise" with the shared fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "advertise");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_ADVER,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 广告模块列表;
     */
    public void advertisementModule(String id,String type, String page) {
        // id, type and page are put unconditionally under opType "module_list".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "module_list");
        params.put("id", id);
        params.put("type", type);
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_ADVER_MODULE,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 视频教学列表;
     */
    public void teachVideoList(String page) {
        // page is sent as given under opType "dress_school_vedio".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "dress_school_vedio");
        params.put("page", page);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_TEACH_VIDEO,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * Bannar停留时间统计;
     */
    public void bannarTj(String id) {
        // id is sent under opType "theme_tj", tagged TASK_BANNAR_TJ.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "theme_tj");
        params.put("id", id);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BANNAR_TJ,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 单品列表;
     * {"opType":"single_product_new","productTypes":"1,2,3","cateIds":"0","sort":"0","filter":{"0":"1,2,3","1":"1,2,3"},"page":"0"}
     */
    public void newSingleList(String sort, String productTypes,String cateIds,Map<String,Object> filter ,String page) {
        // filter is nested as a Map value rather than flattened into the parameters, as the JSON
        // sample above shows. It is included only when non-null and non-empty. sort, page,
        // productTypes and cateIds are put unconditionally.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "single_product_new");
        params.put("sort", sort);
        params.put("page", page);
        params.put("productTypes",productTypes);
        params.put("cateIds",cateIds);
        if(filter!=null&&filter.size()!=0){
            params.put("filter",filter);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_SINALE__LIST_NEW,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * private order collocation
     * page sort age bmi filter memberInfo
     * */
    public void privateMadeColloNew(int page, String sort, String age, String bmi,Map<String,Object> filter,Map<String,Object> memberInfo){
        // memberInfo is put unconditionally, even when null or empty, while filter is left out
        // when null or empty. The int page becomes text as in privateMadeCollo, and the request
        // shares that method's task tag and url_login.
        HashMap<String,Object> params = new HashMap<>();
        params.put("opType","private_order_match_new");
        params.put("page",page+"");
        params.put("sort",sort);
        params.put("age",age);
        params.put("bmi",bmi);
        params.put("memberInfo",memberInfo);
        if(filter!=null&&filter.size()!=0){
            params.put("filter",filter);
        }

        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_PRI_ORDER_COLLO,
                params, R.string.url_login, mDisplayCallback);
    }
    /**
     * 商品筛选列表
     * */
    public void productFilter(String type){
        // type is sent as given under opType "filter", posted to url_nyk.
        HashMap<String ,Object> params = new HashMap<>();
        params.put("opType","filter");
        params.put("type",type);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName,TASK_PRODUCT_FILTER,
                params,R.string.url_nyk,mDisplayCallback);
    }
    /**
     * 搭配专题
     * */
    public void classifyList(){
        // This no-argument overload sends opType "match_classify_new" and is tagged
        // TASK_CLASSIFY_NEW, unlike classifyList(String, String).
        HashMap<String,Object> params = new HashMap<>();
        params.put("opType","match_classify_new");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName,TASK_CLASSIFY_NEW,
                params,R.string.url_nyk,mDisplayCallback);
    }
    /**
     * 搭配筛选列表
     * */
    public void collocationListNew(String sort,Map<String,Object> filter,String page){
        // sort and page are always sent, and the filter map is nested only when it is non-null and
        // non-empty.
        HashMap<String,Object> params= new HashMap<>();
        params.put("opType","match_filter");
        params.put("sort",sort);
        params.put("page",page);
        if(filter!=null&&filter.size()!=0){
            params.put("filter",filter);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName,TASK_COLLOCATION_LIST_NEW,
                params,R.string.url_nyk,mDisplayCallback);
    }

    /**
     * Sends a brand's item list with opType "brand_items_new". brand_id, sort and page are put
     * unconditionally, and the filter map is nested only when it is non-null and non-empty, the
     * same rule as newSingleList and collocationListNew.
     */
    public void bandListNew(String brand_id,String sort, Map<String, Object> filter, String page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "brand_items_new");
        params.put("brand_id", brand_id);
        params.put("sort", sort);
        params.put("page", page);
        if (filter != null && filter.size() != 0) {
            params.put("filter", filter);
        }
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BRAND_LIST_NEW,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 手机登录
     * */
    public void phoneLogin(String account, String pwd) {
        // Shares TASK_LOGIN with login but builds a fresh map that includes the shared fields, and
        // posts to url_nyk instead of url_login.
        HashMap<String, Object> params = new HashMap<>();
        params.put("opType", "phone_login_with_binding");
        params.put("account", account);
        params.put("pwd", pwd);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_LOGIN, params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 第三方登录
     * */
    public void thirdLoginNew(String type,String sourceOpenId,String nickName,String userIcon, String imSource){
        // Unlike thirdLogin, nickName and userIcon are put unconditionally, so null or empty
        // values are sent. It shares TASK_THIRD_LOGIN and url_nyk with thirdLogin.
        HashMap<String ,Object>params = new HashMap<>();
        params.put("opType", "third_login_with_binding");
        params.put("type", type);
        params.put("sourceOpenId", sourceOpenId);
        params.put("nickName",nickName);
        params.put("userIcon",userIcon);
        params.put("imSource",imSource);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_THIRD_LOGIN,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 解绑第三方
     * */
    public void unBind(String memberId,String  tokenVal, String sourceOpenId, String imSource) {
        // All four identifiers are put unconditionally under opType "unbind_third_account".
        HashMap<String ,Object>params = new HashMap<>();
        params.put("opType", "unbind_third_account");
        params.put("memberId",memberId);
        params.put("tokenVal",tokenVal);
        params.put("sourceOpenId", sourceOpenId);
        params.put("imSource", imSource);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_UNBIND_THIRD,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * 绑定三方
     * */
    public void bindThird(String memberId,String  tokenVal, String sourceOpenId,String imSource,String  nickName, String userIcon) {
        // Same identifiers as unBind plus nickName and userIcon, all put without emptiness checks.
        HashMap<String ,Object>params = new HashMap<>();
        params.put("opType", "bind_third_account");
        params.put("memberId",memberId);
        params.put("tokenVal",tokenVal);
        params.put("sourceOpenId", sourceOpenId);
        params.put("nickName", nickName);
        params.put("userIcon", userIcon);
        params.put("imSource", imSource);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BIND_THIRD,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**
     * 更多视频 列表；
     */
    public void scollVideoList(String id, int page) {
        // Unlike the other methods, page is stored as a boxed Integer, not a String. campaignType
        // is a fixed string and is not supplied by the caller.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opType", "video_list");
        params.put("id", id);
        params.put("page", page);
        params.put("campaignType","7");
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_VIDEO_LIST,
                params, R.string.url_nyk, mDisplayCallback);
    }

    /**绑定手机号
     * @param account
     * @param random_code
     * @param sourceOpenId
     * @param imSource
     * @param tokenVal
     */
    public void bindPhone(String account,String random_code,String sourceOpenId,String imSource,String tokenVal) {
        // All five values are put unconditionally and posted to url_nyk under TASK_BIND_PHONE.
        HashMap<String ,Object>params = new HashMap<>();
        params.put("opType", "bind_phone_account");
        params.put("account",account);
        params.put("random_code",random_code);
        params.put("sourceOpenId", sourceOpenId);
        params.put("imSource", imSource);
        params.put("tokenVal", tokenVal);
        addVersionAndType(params);
        MyBusiness.getInstance().httpPostBusiness(simpleName, TASK_BIND_PHONE,
                params, R.string.url_nyk, mDisplayCallback);
    }
    /**
     * adds base_device_type, base_version_name and appkey
     * **/
    private void addVersionAndType(HashMap<String, Object> params) {
        // The version name is looked up only while currVersion is empty, so a successful lookup is
        // reused by every later request. Any exception is printed and swallowed, which keeps the
        // request going without a version.
        try{
            if (TextUtils.isEmpty(currVersion)) {
                currVersion = DeviceUtil.getAppVesionName(NykApplication.getInstance());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // base_device_type and appkey are added on every call, whatever the version lookup did.
        // base_version_name is added only when a version name is cached, and keys the caller
        // already set under these names would be overwritten.
        params.put("base_device_type", "android");
        if (!TextUtils.isEmpty(currVersion)) {
            params.put("base_version_name", currVersion);
        }
        params.put("appkey","com.nanyiku");
    }
// ==== 网络请求命令值===================================
    public static final int TASK_TOKEN                  = 2000;  //token

    /**
     * Task codes are passed as the second argument of each MyBusiness call to tag the request. The
     * values fall in the 2000 and 3000 ranges.
     */
    public static final int TASK_PIC_TOP_BANNAR         = 2001;  //首页广告

    public static final int TASK_PIC_PRO_LIST           = 2002;  //时尚专题列表

    public static final int TASK_SINGLE_LIST            = 2004;  //单品列表

    public static final int TASK_SINA_LIST            = 2011;  //微博推荐

    /**
     * Shared by login and phoneLogin.
     */
    public static final int TASK_LOGIN                  = 2012;  //登录

    public static final int TASK_PIC_BARAND              = 2013;  //Jingxuan

    public static final int TASK_PIC_HOT                 = 2014;  //Remen

    public static final int TASK_DAILY_WASH        = 2015;  //dailyList

    public static final int TASK_DAILY_WASH_LIST               = 2016;  //day_list

    public static final int TASK_PRI_ORDER      = 2017;  //private order

    /**
     * Shared by both privateMadeCollo overloads and by privateMadeColloNew.
     */
    public static final int TASK_PRI_ORDER_COLLO = 2018; //collocation

    public static final int TASK_PRI_ORDER_PRO = 2019; //proposal

    public static final int TASK_SINGE_TYPE                  = 2035;  //single_type

    public static final int TASK_SINGE_DETAILS                  = 2036;  //single_detail

    public static final int TASK_WEATHER                  = 2045;  //weather

    public static final int TASK_BANNAR_LIST                  = 2048;  //banner

    public static final int TASK_BRAND_DIRECT                  = 2038;  //BRAND_DIRECT

    public static final int TASK_BRAND_ITEMS                  = 2039;  //BRAND_DETAIL

    public static final int TASK_FAVORITE                  = 2037;  //favorite

    public static final int TASK_REGISTER                  = 2041;  //register

    /**
     * Shared by thirdLogin and thirdLoginNew.
     */
    public static final int TASK_THIRD_LOGIN                  = 2042;  //thirdlogin

    public static final int TASK_SMS_CODE                  = 2040;  //sms code

    public static final int TASK_UPDATE_PWD                  = 2049;  //update pwd

    public static final int TASK_BRAND_LIST                  = 2047;  //品牌列表

    public static final int TASK_COLLOCATION_THEMT                  = 2046;  //搭配主题列表

    /**
     * Tags uploadImage, which goes through httpPostImageBusiness instead of httpPostBusiness.
     */
    public static final int TASK_UPLOAD_IMAGE                  = 2052;  //上传图片列表

    public static final int TASK_SCHOOL_PIC                  = 2053;  //逛街首页图片列表

    public static final int TASK_FAV_LIST                  = 2047;  //收藏列表

    public static final int TASK_HOT_SEARCH                  = 2046;  //热门搜索

    public static final int TASK_LOGOUT                  = 2058;  //登出

    public static final int TASK_FIND_PWD              = 2043;  //findPwd

    public static final int TASK_MEMBER_INITIAL              = 2044;  //memberinitial


    public static final int TASK_DRESS_SCHOOL       = 2020; //穿搭学院

    public static final int TASK_CLASSIFY       = 2021; //专题

    public static final int TASK_CLASSIFY_ADD       = 2022; //专题添加

    public static final int TASK_CLASSIFY_LIST       = 2023; //专题列表

    public static final int TASK_CLASSIFY_DETAIL       = 2024; //专题详情

    public static final int TASK_FEED_BACK       = 2050; //反馈

    public static final int TASK_HAO_KAN_ME      = 2051; //好看的人列表

    /**
     * Tags downloadFile, which goes through httpDownLoadBusiness.
     */
    public static final int TASK_DOWNLOAD_FILE      = 2054; //downLoadfile

    public static final int TASK_ADDFAV                  = 2056;  //add_favourite

    public static final int TASK_DELFAV                  = 2057;  //del_favourite


    public static final int TASK_XIHU                  = 2048;  //xihu详情

    public static final int TASK_GET_VERSION                  = 2048;  //get vesion

    public static final int TASK_GETCOUNT                  = 2049;  //get Count

    public static final int TASK_READING_NUM                  = 3001;  //阅读量统计

    public static final int TASK_ADVER                  = 3002;  //广告

    public static final int TASK_ADVER_MODULE      = 3003;  //广告模块列表

    public static final int TASK_TEACH_VIDEO      = 3004;  //视频教学列表

    public static final int TASK_BANNAR_TJ      = 3005;  //BANNAR 停留时间

    public static final int TASK_SINA_DETAIL      = 2050;  //微博推荐详情

    public static final int TASK_SINALE__LIST_NEW    = 3006;  //单品接口最新

    public static final int TASK_PRODUCT_FILTER = 3007;      //商品筛选

    public static final int TASK_CLASSIFY_NEW = 3008;           //搭配专题 首页

    public static final int TASK_COLLOCATION_LIST_NEW = 3009; //搭配列表接口

    public static final int TASK_BRAND_LIST_NEW= 3010; //品牌列表接口

    public static final int TASK_UNBIND_THIRD= 3011; //解绑第三方

    public static final int TASK_BIND_THIRD= 3012; //绑定第三方

    /**
     * Tags scollVideoList.
     */
    public static final int TASK_VIDEO_LIST = 3013; //更多视频列表

    public static final int TASK_BIND_PHONE = 3014; //绑定手机号

}
