/*
 * Gets a one-shot location from the AMap client and stores the resulting city in
 * SharedPreferences. initGaodeSDK must run first: it builds the client and option, registers this
 * object as listener, creates mHandler on the given looper and starts locating. onLocationChanged
 * posts each result to mHandler as MSG_LOCATION_FINISH, and locationFinish turns it into a
 * "city,code" string via getLocationStr, saves "location", "city" and "cityCode", then destroys
 * the client. For a GPS result getLocationStr returns an empty string and instead starts an OkHttp
 * reverse-geocoding request whose callback writes only the city name to "location".
 */
package com.nordevel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.GetCityOnline;

import java.io.IOException;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GaodeLocationUtils implements AMapLocationListener {

    /**
     * Message codes for mHandler; the handler's switch has no case for MSG_LOCATION_STOP, so that
     * message reaches the default branch and does nothing.
     */
    public static final int MSG_LOCATION_START = 0;						//开始定位
    public static final int MSG_LOCATION_FINISH = 1;						//完成定位
    public static final int MSG_LOCATION_STOP= 2;                   //关闭定位

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static GaodeLocationUtils ourInstance ;
    /**
     * Created on the first geocoding response inside the OkHttp callback and reused afterwards.
     */
    private Gson mGson;

    private GaodeLocationUtils() {
    }

    public static GaodeLocationUtils getInstance(){
        if(ourInstance==null){
            ourInstance = new GaodeLocationUtils();
        }
        return ourInstance;
    }


    /**
     * Must be called before startLocation, stopLocation or any callback, because mHandler is only
     * assigned here; the looper decides which thread runs locationFinish.
     */
    public  void initGaodeSDK(Looper looper){

        locationClient = new AMapLocationClient(NykApplication.getInstance());
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只获取一次定位结果
        locationOption.setOnceLocation(true);
        //设置定位监听
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);

        //初始化消息处理对象
        mHandler = new Handler(looper){
            // Overriding dispatchMessage rather than handleMessage routes every message straight
            // into this switch.
            public void dispatchMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_LOCATION_START:
                        LogUtil.e("地理位置","开始定位");
                        break;
                    case MSG_LOCATION_FINISH:
                        locationFinish(msg);
                        break;
                    default:
                        break;
                }

            }

            ;
        };
        //开启定位
        startLocation();
    }
    /**
     * Null until initGaodeSDK runs.
     */
    Handler mHandler;

    /**
     * 开始定位
     */
    public void startLocation() {

        // After locationFinish has destroyed the client this field is null, so the call does
        // nothing until initGaodeSDK builds a new client.
        if (locationClient != null) {
            locationClient.startLocation();
            mHandler.sendEmptyMessage(MSG_LOCATION_START);
        }
    }



    /**
     * 停止定位
     */
    public void stopLocation() {
        LogUtil.e("地理位置","停止定位了");
        if (locationClient != null) {
            LogUtil.e("地理位置","停止定位了");

            // locationOption is set and cleared together with locationClient, so it is non-null
            // whenever this branch runs.
            initOption();
            locationClient.stopLocation();
            //发送message
            mHandler.sendEmptyMessage(MSG_LOCATION_STOP);

        }

    }
    /**
     * 定位返回结果
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are dropped; no message is sent for them.
        if (amapLocation != null) {

            //发送定位数据
            android.os.Message msg = mHandler.obtainMessage();
            msg.obj = amapLocation;
            msg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 定位结束
     * @param msg
     */
    private void locationFinish(android.os.Message msg) {

        // msg.obj was set to the AMapLocation by onLocationChanged.
        AMapLocation loc = (AMapLocation) msg.obj;
        String result = getLocationStr(loc);
        if (!StringUtil.isEmpty(result)) {
            // A non-GPS result with empty city and code is just ",", length 1, so it falls back to
            // the default city and area code.
            if (result.length() == 1 || result.length() == 0) {
                result = "深圳市,0755";
            }

            // Expects "city,code"; the negative limit keeps a trailing empty code, so a value such
            // as "null," still splits to two elements.
            String[] results = result.split(",", -1);
            String city = results[0];
            String cityCode = results[1];
            LogUtil.e("地理位置",result);
            if (!TextUtils.isEmpty(result)) {
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "location", result);
            }
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "city", city);
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "cityCode", cityCode);

            // Destroying and nulling the client after one result means a new initGaodeSDK call is
            // needed to locate again.
            if (locationClient != null) {
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
            }

        }

    }
    /**
     * 根据定位结果返回定位信息的字符串
     *
     * @return
     */
    public synchronized String getLocationStr(AMapLocation location) {
        // A null location returns null rather than an empty string.
        if (null == location) {
            return null;
        }
        // result is only assigned in the successful non-GPS branch; GPS results and failures
        // return "", and sb is used only for the log line.
        String result = "";
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            // A GPS result carries no city here, so the city is fetched over the network
            // asynchronously and the returned result stays "".
            if (location.getProvider().equalsIgnoreCase("gps")) {

                setGPSCity(location.getLatitude(),location.getLongitude());
                //以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                //获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // Builds the "city,code" text that locationFinish splits; a null city or code
                // becomes the text "null".
                result = location.getCity()+","+location.getCityCode();

                //地址，如果option中设置isNeedAddress为false，则没有此结果
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            }

        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        LogUtil.e("非gbs定位位置",sb.toString());
        return result;
    }

    /**
     * 初始化定位参数
     */
    private void initOption() {
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(true);

    }

    /**
     * 根据经纬度从网络获取所在城市
     * @param lat
     * @param lng
     */
    public void setGPSCity(double lat,double lng){
        // Latitude comes before longitude in the location parameter.
        String url ="http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location="+lat+","+lng+"&output=json";
        getNetData(url);

    }

    /**
     * 网络定位信息json
     * @param url
     */

    private void getNetData(String url) {
        long time = System.currentTimeMillis();
        Request request = new Request.Builder().url(url).build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        // enqueue runs the request off the calling thread; the failure callback is empty, so
        // network errors leave stored values unchanged.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String str;
                // Both branches read the body the same way; only the log prefix tells cache from
                // network.
                if (response.cacheResponse() != null) {
                    //从缓存中取数据
                    str = response.body().string();
                    LogUtil.e("网络上获取的位置json", "cache---" + str);
                } else {
                    //从网络上获取数据
                    str = response.body().string();
                    LogUtil.e("网络上获取的位置json", "network---" + str);
                }

                try {
                    //解析json
                    LogUtil.e("网络上获取的位置json", str);

                    if (mGson == null) {
                        mGson = new Gson();
                    }

                    //使用Gson解析
                    GetCityOnline getCityOnline = mGson.fromJson(str, GetCityOnline.class);
                    LogUtil.e("gbs定位位置", str);

                    // Overwrites "location" with just the city name, unlike the "city,code" text
                    // written by locationFinish; any parse error or missing nested field is
                    // swallowed by the catch.
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(), "location", getCityOnline.result.addressComponent.city);

                } catch (Exception e) {

                }
            }
        });
    }

}
