/*
 * Keeps server base addresses as string constants and joins them with endpoint paths for service
 * calls and share links. SHAREURL is read from ConfigContant when the class is initialised, and
 * the two share URLs append their paths directly to it.
 */
package com.nordevel.utils;

import com.nordevel.constant.ConfigContant;

/**
 * Description:服务器配置信息
 *      
 */
public class Properties {
	//真实服务器
 	public static final String REALURL = "http://www.shop.example";
	//测试服务器
	public static final String URL = "http://192.168.4.60:8080";
	/**
	 * Built from the test server URL, not REALURL.
	 */
	public static final String SERVUCE_URL = URL + "/interface";

	public static final String DEBUG_URL = "http://192.168.4.60:8080";
	public static final String RECOMMEND_SHARE_URL = DEBUG_URL + "/ArticleMgr/item.aspx?id=";
	public static final String HAOKANME_SHARE_URL = DEBUG_URL + "/ArticleMgr/sharehkm.aspx?hkm_id=";

	public static final String SHAREURL= ConfigContant.getH5HostServer();
	public static final String COLLOCATION_SHARE_URL= Properties.SHAREURL+"shareMatch.do?match_id=";
	public static final String SINGLE_SHARE_URL= Properties.SHAREURL+"shareSingle.do?item_id=";
}
