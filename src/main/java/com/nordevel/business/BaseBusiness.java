/*
 * Sends the app's business requests over OkHttp and turns the JSON replies into ResultInfo objects
 * for the caller's callbacks. An ordinary post puts the caller's params as JSON under "data",
 * AES-encrypts that and sends it as a form along with the token value held by the application; the
 * token request sends only a deviceId. Each reply's statusCode decides the path: 1 goes to
 * AsyncRequestCallback, 100 starts getTokenAgain, and anything else goes to
 * DisplayCallback.displayRquestFailure. getTokenAgain fetches and stores a fresh token, then
 * resends the task, first logging in again through loginAgain when the user is a member. Separate
 * paths upload a PNG as multipart and download a URL into a file on external storage.
 */
package com.nordevel.business;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.DisplayCallback;
import com.nordevel.controller.NykController;
import com.nordevel.entity.TokenEnt;
import com.nordevel.utils.AESOperator;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses reach the network through the protected wrappers, which all pass VERSION. One
 * instance holds one sendData map that every post from it reuses.
 */
public class BaseBusiness {

    public static final String TAG = "BaseBusiness";
    /**
     * 2 is the only version type for which asyncOkHttpPostRequest builds a URL; each wrapper
     * passes this value.
     */
    public static final int VERSION = 2;
    /**
     * Both timeouts are in milliseconds: 15 * 1000 = 15000, that is 15 seconds.
     */
    public static final int DEFAULT_TIMEOUT = 15 * 1000;
    public static final int DEFAULT_IOTIME = 15 * 1000;
    public static final int DEFAULT_LINK_TIME = 1;
    /**
     * The statusCode value that marks success in a reply; optInt yields 0 when the key is absent,
     * so a reply without statusCode is not a success.
     */
    private static final int RESPONSE_CODE = 1;
    private static final String RESPONSE_CODE_KEY = "statusCode";
    private static final String RESPONSE_DATA = "data";
    private static final String RESPONSE_DATA_TYPE = "dataType";
    private static final String RESPONSE_MSG = "message";
    /**
     * A statusCode of 100 means the server rejected the token. The literal 100 passed as the first
     * argument to displayRquestFailure throughout this class is a separate value and is not
     * compared with this constant.
     */
    private static final int RESPONSE_TOKEN_EXPIRED = 100;
    private static final int RES_CODE_KEY_ERR = 1006;
    /**
     * Scratch map for the encrypted envelope. Each post clears it and refills it on the calling
     * thread before building the form body, so the body never carries a previous call's entries.
     */
    private HashMap<String,String> sendData = null;

    public BaseBusiness() {
        super();
        sendData = new HashMap<>();
    }

    protected void asyncGetRequest(String simplename,final int taskId,HashMap<String, String> params,
                                   DisplayCallback displayCallback, int methodName,
                                   AsyncRequestCallback httpLoginCallBack) {

    }

    /**
     * Entry point for encrypted form posts; all token and login handling happens inside
     * asyncOkHttpPostRequest.
     */
    protected void asyncPostRequest(String simplename,final int taskId,Map<String, Object> params,
                                    DisplayCallback displayCallback,int methodName,
                                    AsyncRequestCallback httpLoginCallBack) {

        asyncOkHttpPostRequest(simplename,taskId,params,displayCallback,methodName,httpLoginCallBack,VERSION);
    }

    /**
     * Uploads the file at picPath as an image. No token and no encryption are used.
     */
    protected void asyncPostImageRequest(String simplename,final int taskId,String picPath,
                                         DisplayCallback displayCallback,int methodName,
                                         AsyncRequestCallback httpLoginCallBack) {
        asyncPostImageRequest(simplename,taskId,picPath,displayCallback,methodName,httpLoginCallBack,VERSION);
    }

    /**
     * filePath is used as the download URL, not as a local path; the file is always saved under a
     * fixed name.
     */
    protected void asyncPostDownLoadRequest(String simplename,final int taskId,String filePath,
                                            DisplayCallback displayCallback,int methodName,
                                            AsyncRequestCallback httpLoginCallBack) {
        asyncDownLoadFile(simplename,taskId,filePath,displayCallback,methodName,httpLoginCallBack,VERSION);
    }
    /**
     * okhttp3 post方式 请求接口
     * @param taskId
     * @param params  业务层传进来的请求参数
     * @param displayCallback 显示结果的回调
     * @param methodName   接口名
     * @AsyncRequestCallback 接口回调
     */
    private void asyncOkHttpPostRequest(final String simplename,final int taskId,Map<String, Object> params,
                                        final DisplayCallback displayCallback,final int methodName,
                                        final AsyncRequestCallback requestCallback,int VERSION_TYPE) {

        // Any exception that escapes the inner handlers is only printed, and no callback fires for
        // that call.
        try {
            long timeStart;
            sendData.clear();
        // timeStart feeds only the response-time log written after a reply is handled.
        timeStart = System.currentTimeMillis();
        // Only the parameter keys are logged, so values such as passwords stay out of the log.
        LogUtil.e(TAG, "params" + (params != null ? params.keySet() : null));

        String url = null;
        // With null params no body is built and no request is sent, so neither callback hears
        // about the call.
        if (params != null) {
            RequestBody formBody = null;
            try {
                // The token task selects the token request: it is sent as a plain form with only
                // deviceId, and its URL is url_get_token instead of url_nyk.
                if (taskId == NykController.TASK_TOKEN) {
                    // A token saved by an earlier run short-circuits the token task. It is copied
                    // into the application and handed to the callback with an empty ResultInfo,
                    // and no network call is made.
                    String tokenVal = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                            "tokenValue", "");
                    if(!StringUtil.isEmpty(tokenVal)){
                        LogUtil.e(TAG, "tokenVal==***");
                        NykApplication.getInstance().setTokenVal(tokenVal);
                        requestCallback.asyncPostRequest(new ResultInfo(),tokenVal);
                        return;
                    }
                    // deviceId must be a String in params; a different type throws inside the try,
                    // leaves formBody null and skips the request.
                    formBody = new FormBody.Builder().add("deviceId", (String)params.get("deviceId")).build();

                } else {// 如果存在 tokenVal 则加密 并提交服务器
                    // Without a token in the application, formBody stays null and the request is
                    // silently skipped.
                    if (NykApplication.getInstance().getTokenVal() != null){
                        // The params are serialised twice. For example, {a=1} becomes {"a":1},
                        // which is stored under "data"; the whole sendData map
                        // {"data":"{\"a\":1}"} is what gets encrypted and sent as "encrypt".
                        sendData.put("data", String.valueOf(new JSONObject(params)));
                        formBody = new FormBody.Builder()
                                .add("tokenVal",NykApplication.getInstance().getTokenVal())
                                .add("encrypt", AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(sendData)))).build();
                        }

                }
            } catch (Exception e) {
                // A failed JSON build or encryption leaves formBody null, and the null check below
                // then skips the request.
                formBody = null;
                e.printStackTrace();
            }
            if (formBody != null) {
                // The URL is set only for version type 2; the token task uses url_get_token and
                // every other task shares url_nyk, with the task told apart inside the encrypted
                // body.
                if (VERSION_TYPE == 2) {
                    if (taskId == NykController.TASK_TOKEN) {
                        url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_get_token);
                    } else {
                        url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
                    }
                    LogUtil.e(TAG, "url==" + url);
                }
                final String URL = url;
                // The request goes through the OkHttpClient held by the application, so all posts
                // share its settings.
                Request request = new Request.Builder().url(URL).post(formBody).build();
                Call call = NykApplication.getInstance().getOkhttpClient().
                        newCall(request);
                final long finalTimeStart = timeStart;
                // OkHttp runs these callbacks on its own worker threads, so both callback
                // interfaces are called off the main thread.
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                        LogUtil.e(TAG, "taskId==" + taskId + "onError==" + e.toString());
                        // A network failure reports once with the no-network message. The task is
                        // not retried and AsyncRequestCallback is not called.
                        displayCallback.displayRquestFailure(100,
                                "世界上最遥远的距离就是没网");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String newStr = null;
                            // A cached response takes priority over the network one; when neither
                            // exists newStr stays null going into the parse.
                            if (response.cacheResponse() != null) {
                                newStr = response.cacheResponse().body().string();
                                LogUtil.e(TAG, "cache---" + newStr);
                            } else if (response.networkResponse() != null) {
                                newStr = response.body().string();
                                LogUtil.e(TAG, "network---" + newStr);
                            }

                            JSONObject jsObj;
                            // A body that is not JSON throws here and reaches the outer catch,
                            // which reports the generic loading message.
                            jsObj = new JSONObject(newStr);
                            ResultInfo resultInfo = null;
                            try {
                                resultInfo = new ResultInfo();
                                // The opt getters supply defaults (0 or an empty string) for
                                // missing keys, so none of the later string checks see null.
                                resultInfo.setStatus(jsObj.optInt(RESPONSE_CODE_KEY));
                                resultInfo.setMessage(jsObj.optString(RESPONSE_MSG));
                                resultInfo.setData(jsObj.optString(RESPONSE_DATA));
                                resultInfo.setDataType(jsObj.optString(RESPONSE_DATA_TYPE));
                                resultInfo.setSimpleName(simplename);
                                // Success splits on methodName, the string resource id, rather
                                // than taskId. Normal replies carry AES-encrypted data, while the
                                // token reply is read as a whole.
                                if (resultInfo.getStatus() == RESPONSE_CODE) {
                                    String jsonObject;
                                    // Only non-token replies have their "data" decrypted; a
                                    // decryption failure falls into the inner catch and reports
                                    // the loading message.
                                    if (methodName != R.string.url_get_token) {
                                        jsonObject = AESOperator.getInstance().decrypt(resultInfo.getData());
                                    } else {
                                        jsonObject = newStr;
                                        try {
                                            Gson gson = new Gson();
                                            TokenEnt tokenEnt = gson.fromJson(jsonObject, TokenEnt.class);
                                        // A token reply with no data or no tokenVal, or one Gson
                                        // cannot parse, is not delivered. getTokenAgain starts a
                                        // fresh token request instead.
                                        if (tokenEnt.getData() == null) {
                                                getTokenAgain(simplename, taskId, params, displayCallback, methodName
                                                , requestCallback, VERSION_TYPE);
                                            return;
                                        }
                                        if (tokenEnt.getData().getTokenVal() == null) {
                                                getTokenAgain(simplename, taskId, params, displayCallback, methodName
                                                , requestCallback, VERSION_TYPE);
                                            return;
                                        }
                                        // The token lives in the application from here on, and
                                        // every later post sends it as tokenVal.
                                        NykApplication.getInstance().setTokenVal(tokenEnt.getData().getTokenVal());
                                        } catch (Exception  e) {
                                            getTokenAgain(simplename, taskId, params, displayCallback, methodName, requestCallback, VERSION_TYPE);
                                            return;
                                        }
                                        try {
                                            // Saving the token lets the next token task return
                                            // early at the SharedPreferences check instead of
                                            // calling the server.
                                            SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                                                    "tokenValue",
                                                    NykApplication.getInstance().getTokenVal());
                                        } catch (Exception e){
                                            NykApplication.getInstance().setTokenVal(
                                                    NykApplication.getInstance().getTokenVal());
                                        }
                                        LogUtil.e(TAG, "首次登录,"+newStr);
                                    }
                                    LogUtil.e(TAG, "----------成功--------" + taskId + "---------"
                                            + ((jsonObject != null) ? creatJsonToString(jsonObject) : ""));

                                    // The callback receives the decrypted text wrapped by
                                    // creatJsonToString, for example "x" becomes "{data:x}". For
                                    // the token task it is the whole raw reply wrapped the same
                                    // way.
                                    requestCallback.asyncPostRequest(resultInfo, creatJsonToString(jsonObject));

                                } else if(resultInfo.getStatus() == RESPONSE_TOKEN_EXPIRED){

                                    /**
                                     * token失效 重新获取token，登陆成功后 再次执行tasKID
                                     */
                                    getTokenAgain(simplename,taskId,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
                                } else {
                                    /**
                                     * 获取token的任务 重试直到成功
                                     */
                                    if (taskId == NykController.TASK_TOKEN) {
                                        // The token task resends itself on every non-success,
                                        // non-expired status, a second apart, with no limit. It
                                        // stops only on success, status 100, or a network failure.
                                        SystemClock.sleep(1000);
                                        // Each resend enqueues a fresh call with the same params
                                        // and deviceId, so the retry runs in a new callback, not
                                        // in this one.
                                        asyncOkHttpPostRequest(simplename,taskId,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
                                        return;
                                    }
                                    LogUtil.e(TAG,"--------失败--------"+taskId+"---------"+
                                            (resultInfo.getMessage() != null ? resultInfo.getMessage().trim():""));
                                    // Server messages containing 系统 are replaced with the friendly
                                    // loading text before display; optString guarantees a non-null
                                    // message here.
                                    if(resultInfo.getMessage().contains("系统"))
                                        resultInfo.setMessage("亲，数据加载中，请稍后！");
                                    displayCallback.displayRquestFailure(100,
                                            resultInfo.getMessage());
                                }
                                // The timing log is skipped on the paths that return early, namely
                                // the token re-fetches and the token-task resend.
                                long timeEnd;
                                timeEnd = System.currentTimeMillis();
                                LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - finalTimeStart) + "ms");
                            } catch (Exception e) {
                                // Failures after parsing, such as decryption or callback errors,
                                // end here and report the loading message.
                                displayCallback.displayRquestFailure(100,
                                        "亲，数据加载中，请稍后！");
                                e.printStackTrace();}
                        } catch (Exception e2) {
                            displayCallback.displayRquestFailure(100,
                                    "亲，数据加载中，请稍后！");
                            e2.printStackTrace();
                        }
                    }
                });

            }
        }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Upload path with its own client and no token or encryption. The reply is parsed like a post,
     * but "data" is passed on undecrypted, and status 100 has no special meaning here.
     */
    private void asyncPostImageRequest(final String simplename,final int taskId, String picPath,
                                        final DisplayCallback displayCallback,final int methodName,
                                        final AsyncRequestCallback requestCallback,int VERSION_TYPE) {
        long timeStart;
        timeStart = System.currentTimeMillis();

        // A new client with a 60-second connect timeout is built for each upload instead of using
        // the application's client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60,TimeUnit.SECONDS);//设置超时
        OkHttpClient okHttpClient = builder.build();
        // The outer form has one part named "files" that holds a nested multipart. Its single part
        // is the file, sent as image/png with the name img.png whatever picPath is called.
        RequestBody multipartBody = new MultipartBody.Builder("AaB03x")
                .setType(MultipartBody.FORM)
                .addFormDataPart("files",null,new MultipartBody.Builder("BbC04y")
                        .addPart(Headers.of("Content-Disposition", "form-data; filename=" +
                                        "\"img.png\""),
                                RequestBody.create(MediaType.parse
                                        ("image/png"),new File(picPath))).build())
                .build();

        // The upload URL is fixed to url_upload_image; the simplename, methodName and VERSION_TYPE
        // arguments do not change it.
        String URL = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_upload_image);
        Request request = new Request.Builder().url(URL).post(multipartBody).build();
        Call call =  okHttpClient.
                newCall(request);
        final long finalTimeStart = timeStart;
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call,IOException e) {

                LogUtil.e(TAG, "taskId==" + taskId + "onError==" + e.toString());
                displayCallback.displayRquestFailure(100,
                        "上传头像失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call,Response response) throws IOException {
                String newStr = null;
                // Both branches read response.body(), which OkHttp fills for cached and network
                // responses alike.
                if (response.cacheResponse() != null) {
                    newStr = response.body().string();
                    LogUtil.e(TAG, "cache---" + newStr);
                } else {
                    newStr = response.body().string();
                    LogUtil.e(TAG, "network---" + newStr);
                }

                try {
                    JSONObject jsObj;
                    jsObj = new JSONObject(newStr);
                    ResultInfo resultInfo = null;
                    resultInfo = new ResultInfo();
                    resultInfo.setStatus(jsObj.optInt(RESPONSE_CODE_KEY));
                    resultInfo.setMessage(jsObj.optString(RESPONSE_MSG));
                    resultInfo.setData(jsObj.optString(RESPONSE_DATA));
                    resultInfo.setDataType(jsObj.optString(RESPONSE_DATA_TYPE));
                    resultInfo.setSimpleName(simplename);
                    // Only status 1 counts as success; every other status, including 100, is
                    // reported as an upload failure.
                    if (resultInfo.getStatus() == RESPONSE_CODE) {
                        LogUtil.e(TAG, "----------成功--------" + taskId + "---------" +
                                resultInfo.toString());
                        requestCallback.asyncPostRequest(resultInfo, resultInfo.getData());
                    } else{

                            LogUtil.e(TAG,"--------失败--------"+taskId+"---------"+
                                    (resultInfo.getMessage() != null ? resultInfo.getMessage().trim():""));
                            // As in the post path, messages containing 系统 are swapped for the
                            // upload failure text.
                            if(resultInfo.getMessage().contains("系统"))
                                resultInfo.setMessage("上传头像失败，请稍后再试");
                            displayCallback.displayRquestFailure(100,
                                    resultInfo.getMessage());
                    }
                    long timeEnd;
                    timeEnd = System.currentTimeMillis();
                    LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - finalTimeStart) + "ms");
                } catch (Exception e) {
                    // A body that is not JSON, or any other error while handling the reply,
                    // reports the upload failure text.
                    displayCallback.displayRquestFailure(100,
                            "上传头像失败，请稍后再试");
                }
            }
        });

    }

    /**
     * picPath is the URL to fetch. The body is written to file.mp4 in the external storage root,
     * which replaces the file from any earlier download.
     */
    private void asyncDownLoadFile(final String simplename,final int taskId, String picPath,
                                   final DisplayCallback displayCallback,final int methodName,
                                   final AsyncRequestCallback requestCallback,int VERSION_TYPE) {
        Request request = new Request.Builder()
                .url(picPath)
                .build();
        // Uses the application's shared client; success is reported after the whole body has been
        // read, whatever the HTTP status.
        NykApplication.getInstance().getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("h_bl", "onFailure");
                displayCallback.displayRquestFailure(100,
                        "缓存失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The body is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                LogUtil.e("h_bl", "SDPath=" + savePath);
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server does not send a length, and the progress
                    // value below then comes out negative.
                    long total = response.body().contentLength();
                    File file = new File(savePath, "file.mp4");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is only logged. For example, with sum 1024 and total 4096: 1024
                        // / 4096 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        LogUtil.d("h_bl", "progress=" + progress);
                    }
                    fos.flush();
                    // 下载完成
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setSimpleName(simplename);
                    // Status 1 matches RESPONSE_CODE, so callers treat a download like any other
                    // success; data holds the absolute path of the saved file.
                    resultInfo.setStatus(1);
                    resultInfo.setMessage("文件下载成功");
                    resultInfo.setData(file.getAbsolutePath());
                    resultInfo.setDataType("");
                    LogUtil.e("h_bl", "文件下载成功");
                    requestCallback.asyncPostRequest(resultInfo, resultInfo.getData());
                } catch (Exception e) {
                    // A failed read or write removes the partial file and reports "缓存失败".
                    LogUtil.e("h_bl", "文件下载失败");
                    // The delete uses the same savePath and name as the file being written.
                    new File(savePath, "file.mp4").delete();
                    displayCallback.displayRquestFailure(100,
                            "缓存失败");
                } finally {
                    // Each stream closes on its own. A failed close reports "缓存失败" again, even
                    // after the success callback has already run.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        displayCallback.displayRquestFailure(100,
                                "缓存失败");
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        displayCallback.displayRquestFailure(100,
                                "缓存失败");
                    }
                }
            }
        });

    }
    /**
     * 用AES对要传给后台的params加密
     */
    public Map<String, String> aesEntry(Map<String, String> params) {
        // Builds the same tokenVal and encrypt pair as the post path, but the params JSON is
        // encrypted directly without the "data" wrapper: {a=b} becomes the encryption of
        // {"a":"b"}. It returns null if any step throws.
        HashMap<String, String> encryptParams = null;
        try {
            encryptParams = new HashMap<String, String>();
            encryptParams.put("tokenVal", NykApplication.getInstance().getTokenVal());
            encryptParams.put("encrypt", AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(params))));
        } catch (Exception e) {
            e.printStackTrace();
            encryptParams = null;
        }
        return encryptParams;
    }
    private String getUrl(String url, HashMap<String, String> params) {
        Iterator<String> keys = null;
        String key = "";
        String value = "";
        StringBuffer buffer = null;

        if (params != null) {
            keys = params.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next();
                value = params.get(key);

                // The first pair is prefixed with "?" and later ones with "&", so url is expected
                // to have no query yet.
                if (buffer == null) {
                    buffer = new StringBuffer();
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }

                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
            }
            if (buffer != null) {
                url += buffer.toString();
            }
        }

        return url;
    }

    /**
     * Returns true and sends the caller an APIResult whose message is the given message, or "暂无数据"
     * when that is null or empty, when result is null. Otherwise it returns false and makes no
     * callback, so callers stop only on true.
     */
    protected static boolean isNullData(int taskId,APIResult result, String message,
                                        DisplayCallback callback) {

        if (result == null) {
            if (message == null || message.equals("")) {
                message = "暂无数据";
            }
            APIResult r = new APIResult();
            r.message = message;
            callback.displaySuccess(taskId, r);

            return true;
        }

        return false;
    }

    /**
     * 解析json String 为APIResult 实例对象
     * */
    @SuppressWarnings("unused")
    private APIResult getAPIResultFromJsonStr(String jsonstr) throws JSONException {

        // Fields are read only when present, so missing keys keep APIResult's defaults. getInt
        // throws JSONException if statusCode cannot be read as an int.
        JSONObject jsonObj = new JSONObject(jsonstr);
        APIResult apiResult = new APIResult();
        if (jsonObj.has(RESPONSE_CODE_KEY)) {
            apiResult.statusCode = jsonObj.getInt(RESPONSE_CODE_KEY);
        }

        if (jsonObj.has(RESPONSE_MSG)) {
            apiResult.message = jsonObj.getString(RESPONSE_MSG);
        }

        if (jsonObj.has(RESPONSE_DATA)) {
            apiResult.data = jsonObj.getString(RESPONSE_DATA);
        }

        return apiResult;
    }

    /**
     * 把 value 包装成 {data:value} 形式的字符串
     */
    private String creatJsonToString(String value){
        // The map goes into the JSONObject as an object, so getString returns the map's toString.
        // For example, value "x" gives "{data=x}", and replacing the first "=" gives "{data:x}". A
        // null value gives "{data:null}".
        String jsonStr = null;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            hashMap.put("data", value);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", hashMap);
            jsonStr = jsonObject.getString("data").replaceFirst("=", ":");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * 重新获取token
     */
    private void getTokenAgain(final String simplename, final int taskId, Map<String, Object> params,
                               final DisplayCallback displayCallback, final int methodName,
                               final AsyncRequestCallback requestCallback, int VERSION_TYPE) {
        // Any exception while building or enqueueing the token request is caught below, and the
        // original task is then resent with the old token.
        try {

            // The deviceId is "a" plus the MD5 of the current time. The format is a pattern
            // letter sequence ending in kkk, which is hour-of-day.
            RequestBody formBody = new FormBody.Builder()
                    .add("deviceId","a"+ UrlUtil.getMD5( new SimpleDateFormat("yyMMddHHmmsskkk").format
                            (new Date(System.currentTimeMillis())))).build();

            // The token URL does not depend on VERSION_TYPE.
            String URL = ConfigContant.getBusinessServer()+NykApplication.getInstance().getString(R.string.url_get_token);
            Request request = new Request.Builder().url(URL).post(formBody).build();
            Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "taskId==" + taskId + "onError==" + e.toString());
                    // A network failure ends the chain; the original task is not resent and its
                    // caller sees only the no-network message.
                    displayCallback.displayRquestFailure(100,
                            "世界上最遥远的距离就是没网");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String newStr = response.body().string();
                    LogUtil.e(TAG, "network---" + newStr);
                    // An empty body retries at once with a new deviceId, without delay or limit.
                    if(StringUtil.isEmpty(newStr)){
                        getTokenAgain(simplename,taskId,params,displayCallback,methodName
                                , requestCallback, VERSION_TYPE);
                    } else {
                        String jsonObject = newStr;
                        try {
                            Gson gson = new Gson();
                            // Only the presence of data.tokenVal is checked here; the reply's
                            // statusCode is not looked at.
                            TokenEnt tokenEnt = gson.fromJson(jsonObject, TokenEnt.class);
                            if (tokenEnt.getData() == null) {
                                getTokenAgain(simplename,taskId,params,displayCallback,methodName
                                        , requestCallback, VERSION_TYPE);
                                return;
                            }
                            if (tokenEnt.getData().getTokenVal() == null) {
                                getTokenAgain(simplename,taskId,params,displayCallback,methodName
                                        , requestCallback, VERSION_TYPE);
                                return;
                            }
                            NykApplication.getInstance().setTokenVal(tokenEnt.getData().getTokenVal());
                        } catch (Exception e) {
                            getTokenAgain(simplename,taskId,params,displayCallback,methodName
                                    , requestCallback, VERSION_TYPE);
                            return;
                        }
                        try {
                            // The new token is stored under both "tokenValue" and "aesKey".
                            SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                                    "tokenValue",
                                    NykApplication.getInstance().getTokenVal());
                            SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                                    "aesKey",
                                    NykApplication.getInstance().getTokenVal());
                        } catch (Exception e) {
                            // If saving fails, the task is resent here, and execution then
                            // continues into the steps below.
                            asyncOkHttpPostRequest(simplename,taskId,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
                        }
                        LogUtil.e(TAG,"token过期再次获取,"+newStr);
                        // The two login tasks are the ones loginAgain itself sends. They are
                        // resent directly so a token refresh during login does not start another
                        // login.
                        if ((taskId == NykController.TASK_LOGIN) ||(taskId == NykController.TASK_THIRD_LOGIN)) {
                            LogUtil.e(TAG,"token过期再次获取,当前任务为登陆==="+newStr);
                            // The login task is resent with the new token, and the method returns
                            // so that no member re-login follows.
                            asyncOkHttpPostRequest(simplename, taskId, params, displayCallback, methodName, requestCallback, VERSION_TYPE);
                            return;
                        }
                        // A member has to log in again under the new token before the task is
                        // resent; a guest's task is resent at once.
                        if(NykApplication.getInstance().isNYKLogin()) {
                            // The copy is needed because the anonymous callback's own taskId
                            // parameters shadow the outer taskId.
                            final int currentTaskID = taskId;
                            // The original task is resent only from displayPostSuccess or the
                            // string form of displayRquestFailure; the other callback methods do
                            // nothing. If loginAgain finds no stored credentials it sends nothing,
                            // and the task is not resent.
                            loginAgain(simplename, new DisplayCallback() {
                                @Override
                                public void displaySuccess(int taskId, APIResult result) {

                                }

                                @Override
                                public void displayPostSuccess(int taskId, ResultInfo result) {
                                    LogUtil.e(TAG, "token失效后 重新登陆成功==" +
                                            (result.toString() == null ? "": result.toString()));
                                    LogUtil.e(TAG,"token失效后 重新登陆成功,会员状态下 执行当前任务接口");
                                    asyncOkHttpPostRequest(simplename,currentTaskID,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
                                }

                                @Override
                                public void displayRquestFailure(int taskId, String result) {
                                    LogUtil.e(TAG, "token失效后 重新登陆 失败==" + (result == null ? "" : result));
                                    LogUtil.e(TAG,"token失效后 重新登陆 失败,变为游客 执行下当前任务接口");
                                    asyncOkHttpPostRequest(simplename,currentTaskID,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
                                }

                                @Override
                                public void displayRquestFailure(int taskID, ResultInfo result) {

                                }

                                @Override
                                public void displayRquestBusinessFailure(int taskID, ResultInfo result, String data) {

                                }

                                @Override
                                public void displaySuccess(int taskID, int loadType, Object object) {

                                }
                            });
                        } else {

                            LogUtil.e(TAG,"token失效后 再次获取token成功，游客状态下 执行当前接口");
                            // As a guest, the task is resent right away with the new token.
                            asyncOkHttpPostRequest(simplename, taskId, params, displayCallback, methodName, requestCallback, VERSION_TYPE);
                        }

                    }
                }
            });
        } catch (Exception e1) {
            LogUtil.e(TAG, "token失效后 再次获取token catch出错，执行当前任务接口");
            // The task is resent even though no new token was fetched, so it goes out with
            // whatever token the application still holds.
            asyncOkHttpPostRequest(simplename,taskId,params,displayCallback,methodName,requestCallback,VERSION_TYPE);
        }
    }

    /**
     * 重新登陆
     */
    private void loginAgain(String simplename, final DisplayCallback displayCallback) {
        // Picks third-party or password login from the "third_login" preference; any exception is
        // swallowed, and then no callback fires.
        try{
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        boolean isthird = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(),
                "third_login", false);
        if (isthird) {

            String uid = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                    "sourceOpenId", null);
            String nickname = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                    "nickName", null);
            String userIcon = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                    "userIcon", null);
            // All three stored values must be non-null. Empty nickname or icon strings are allowed
            // but left out of the params, while sourceOpenId is always sent.
            if (uid != null && nickname != null && userIcon != null) {
                mParams.put("opType", "third_login");
                mParams.put("type", "0");
                mParams.put("sourceOpenId", uid);
                if (!TextUtils.isEmpty(userIcon)) {
                    mParams.put("userIcon", userIcon);
                }
                if (!TextUtils.isEmpty(nickname)) {
                    mParams.put("nickName", nickname);
                }
                // The login is sent through MyBusiness as the third-party login task on url_nyk.
                // Password login below uses the login task on url_login. These are the two tasks
                // getTokenAgain sends directly.
                MyBusiness.getInstance().httpPostBusiness(simplename, NykController.TASK_THIRD_LOGIN, mParams, R.string.url_nyk, displayCallback);
            }
        } else {
            String loginName = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                    "loginName", null);
            String psw = SharedPreferencesUtils.getString(NykApplication.getInstance(),
                    "psw", null);

            // Password login runs only when both the stored loginName and psw are present;
            // otherwise nothing is sent.
            if (loginName != null && psw != null) {
                mParams.put("opType", "login");
                mParams.put("account", loginName);
                mParams.put("pwd", psw);
                MyBusiness.getInstance().httpPostBusiness(simplename,NykController.TASK_LOGIN, mParams, R.string.url_login, displayCallback);
            }
        }
        } catch (Exception e){
        }
    }



}
