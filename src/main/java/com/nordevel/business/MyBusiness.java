/*
 * Singleton business layer that turns BaseBusiness's asynchronous GET, POST, image POST and
 * download requests into calls on a caller's DisplayCallback, each tagged with the caller's
 * taskId. Each async method passes an anonymous AsyncRequestCallback. Its asyncRequest receives a
 * parsed APIResult and forwards it as displaySuccess only when isNullData returns false, turning
 * any exception into displayRquestFailure. Its asyncPostRequest receives the raw response string,
 * stores it in the ResultInfo and forwards that as displayPostSuccess. httpPostSync sends the same
 * kind of post on the calling thread and returns the decrypted text directly.
 */
package com.nordevel.business;

import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.DisplayCallback;
import com.nordevel.utils.AESOperator;

import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的业务
 *
 */
public class MyBusiness extends BaseBusiness{

	/**
	 * Shared instance, created by the first getInstance call and returned unchanged afterwards.
	 */
	private static MyBusiness instance = null;
	
	public static MyBusiness getInstance() {
		if(instance == null) {
			instance = new MyBusiness();
		}
		return instance;
	}
	
	/**
	 * The request methods take their own TAG parameter, which hides this field inside them.
	 */
	public final String TAG = "MyBusiness";
	
	/**
	 * 通用get请求
	 * @param taskId 任务标识（对应httpUrlID，不是必须）
	 * @param param	配置参数
	 * @param httpUrlID 网络请求URL标识
	 * @param displayCallback UI回调接口
	 */
	public void httpGetBusiness(final String TAG, final int taskId, HashMap<String, String> param, int httpUrlID, final DisplayCallback displayCallback){
		asyncGetRequest(TAG, taskId,param, displayCallback, httpUrlID, new AsyncRequestCallback() {
			
			@Override
			public void  asyncRequest(ResultInfo resInfo, APIResult dao) {
				try{
					// The empty string is the third argument isNullData receives here;
					// displaySuccess is only reached when isNullData returns false.
					if(!isNullData(taskId, dao, "", displayCallback)){
						displayCallback.displaySuccess(taskId, dao);
					}
				}catch (Exception e) {
					// Any exception thrown while handling the result, including one thrown inside
					// displaySuccess itself, is reported as a failure carrying the exception
					// message.
					displayCallback.displayRquestFailure(taskId, e.getMessage());
				}
			}

			// On the GET path a raw-string result reaches no UI callback, since this override does
			// nothing.
			@Override
			public void asyncPostRequest(ResultInfo resInfo, String response) {}
		});
	}
	
	/**
	 * 通用post请求
	 * @param taskId 任务标识（对应httpUrlID，不是必须）
	 * @param param	数据封装(除去过用户登录中时产生变化的参数)
	 * @param httpUrlID 网络请求URL标识
	 */
	public void httpPostBusiness(final String TAG, final int taskId, Map<String, Object> param, int httpUrlID, final DisplayCallback displayCallback){
		asyncPostRequest(TAG, taskId, param, displayCallback, httpUrlID, new AsyncRequestCallback() {
			
			@Override
			public void asyncRequest(ResultInfo resInfo, APIResult dao) {
				try{
					if(!isNullData(taskId, dao, "", displayCallback)){
						displayCallback.displaySuccess(taskId, dao);
					}
				}catch (Exception e) {
					displayCallback.displayRquestFailure(taskId, e.getMessage());
				}
			}

			@Override
			public void asyncPostRequest(ResultInfo resInfo, String response) {
				// The raw response text is placed into the ResultInfo so the UI receives status
				// and body as one object.
				resInfo.setData(response);
				displayCallback.displayPostSuccess(taskId, resInfo);
			}
		});
	}
	
	/**
	 * The same post as httpPostBusiness (tokenVal + encrypt = AES of {"data": params JSON}, to
	 * url_nyk), run synchronously for an AsyncTask's doInBackground. Returns the decrypted data
	 * text when statusCode is 1, otherwise (or on any failure) null.
	 */
	public String httpPostSync(Map<String, Object> param) {
		try {
			HashMap<String, String> sendData = new HashMap<String, String>();
			// The params are serialised to JSON text and nested as a string under "data", e.g.
			// {id=5} becomes data = "{\"id\":5}" before encryption.
			sendData.put("data", String.valueOf(new JSONObject(param)));
			// aesEntry supplies the tokenVal and encrypt form fields read below.
			Map<String, String> form = aesEntry(sendData);
			Request request = new Request.Builder()
					.url(ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk))
					.post(new FormBody.Builder().add("tokenVal", form.get("tokenVal")).add("encrypt", form.get("encrypt")).build())
					.build();
			// execute() blocks until the reply arrives, so this must run off the Android main
			// thread; try-with-resources closes the response body.
			try (Response response = NykApplication.getInstance().getOkhttpClient().newCall(request).execute()) {
				JSONObject reply = new JSONObject(response.body().string());
				// A reply without statusCode reads as 0 through optInt, so it yields null just
				// like any other non-1 status.
				return reply.optInt("statusCode") == 1 ? AESOperator.getInstance().decrypt(reply.optString("data")) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures also return null, so callers cannot tell a transport error from a rejected
			// request.
			return null;
		}
	}

	/**
	 * 通用post请求
	 * @param taskId 任务标识（对应httpUrlID，不是必须）
	 * @param param	数据封装(除去过用户登录中时产生变化的参数)
	 * @param httpUrlID 网络请求URL标识
	 */
	public void httpPostImageBusiness(final String TAG, final int taskId, String param, int httpUrlID, final DisplayCallback displayCallback){
		// Same callback handling as httpPostBusiness, but the payload is passed as a single
		// String.
		asyncPostImageRequest(TAG, taskId, param, displayCallback, httpUrlID, new AsyncRequestCallback() {
			
			@Override
			public void asyncRequest(ResultInfo resInfo, APIResult dao) {
				try{
					if(!isNullData(taskId, dao, "", displayCallback)){
						displayCallback.displaySuccess(taskId, dao);
					}
				}catch (Exception e) {
					displayCallback.displayRquestFailure(taskId, e.getMessage());
				}
			}

			@Override
			public void asyncPostRequest(ResultInfo resInfo, String response) {
				resInfo.setData(response);
				displayCallback.displayPostSuccess(taskId, resInfo);
			}
		});
	}
	
	public void httpDownLoadBusiness(final String TAG, final int taskId, String param, int httpUrlID, final DisplayCallback displayCallback){
		// Same callback handling as httpPostImageBusiness, sent through the download request path.
		asyncPostDownLoadRequest(TAG, taskId, param, displayCallback, httpUrlID, new AsyncRequestCallback() {
			
			@Override
			public void asyncRequest(ResultInfo resInfo, APIResult dao) {
				try{
					if(!isNullData(taskId, dao, "", displayCallback)){
						displayCallback.displaySuccess(taskId, dao);
					}
				}catch (Exception e) {
					displayCallback.displayRquestFailure(taskId, e.getMessage());
				}
			}

			@Override
			public void asyncPostRequest(ResultInfo resInfo, String response) {
				resInfo.setData(response);
				displayCallback.displayPostSuccess(taskId, resInfo);
			}
		});
	}

	
}
