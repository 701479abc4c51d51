package com.nordevel.business;

import nyk.gf.com.nyklib.bean.ResultInfo;

/**
 * 异步请求回调接口
 */
public abstract class AsyncRequestCallback {
	/**
	 * 异步请求回调
	 * @param resInfo 返回结果
	 * @param dao 数据模型
	 */
	public abstract void  asyncRequest(ResultInfo resInfo, APIResult dao);
	
	/**
	 * 异步请求回调
	 * @param resInfo 返回结果
	 * @param dao 返回字符串(json对象)
	 */
	public abstract void  asyncPostRequest(ResultInfo resInfo, String dao);
	
	/**
	 * 业务自定义的错误判断回调
	 */
	public void asyncRequestBusinessFailed(ResultInfo resInfo, String response){};
}
