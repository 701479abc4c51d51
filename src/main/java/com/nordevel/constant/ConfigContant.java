/*
 * Reads and writes three server addresses in a private preferences file. Each getter reads the
 * file anew, so a save takes effect at the next call. An unset or empty value falls back to a
 * default. Both H5 defaults are built on the business server, so they follow it unless they are
 * set themselves.
 */
package com.nordevel.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nordevel.components.NykApplication;

/**
 * 服务器地址配置：业务服务器、H5 文章地址和 H5 主机地址，保存在 "nyk_config" 偏好文件中，
 * 由 HttpTestActivity 的切换（或运行时自己的设置）写入，启动后的所有请求都从这里取地址。
 */
public class ConfigContant {

    private static final String PREFS_NAME = "nyk_config";
    private static final String KEY_BUSINESS_SERVER = "business_server";
    private static final String KEY_H5_SERVER = "h5_server";
    private static final String KEY_H5_HOST_SERVER = "h5_host_server";

    /** 未设置时的业务服务器 */
    private static final String DEFAULT_BUSINESS_SERVER = "http://localhost:8080/";

    /**
     * Requires NykApplication's instance to exist, and looks up the preferences again on every
     * call.
     */
    private static SharedPreferences getPreferences() {
        return NykApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 业务服务器地址，总以 "/" 结尾，调用处直接拼接接口路径（如 "nyk/api"）。
     * An empty saved value counts as unset.
     */
    public static String getBusinessServer() {
        String server = getPreferences().getString(KEY_BUSINESS_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            return DEFAULT_BUSINESS_SERVER;
        }
        // A saved "abc" is returned as "abc/", and a saved "abc/" is returned unchanged.
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * H5 文章地址，调用处在后面拼接文章 id；未设置时为业务服务器的 "h5/article?id="。
     */
    public static String getH5Server() {
        String server = getPreferences().getString(KEY_H5_SERVER, null);
        return TextUtils.isEmpty(server) ? getBusinessServer() + "h5/article?id=" : server;
    }

    /**
     * H5 主机地址（分享页的前缀）；未设置时为业务服务器的 "h5/"。
     */
    public static String getH5HostServer() {
        String server = getPreferences().getString(KEY_H5_HOST_SERVER, null);
        return TextUtils.isEmpty(server) ? getBusinessServer() + "h5/" : server;
    }

    public static void saveBusinessServer(String server) {
        // commit writes synchronously before returning. Saving an empty string makes the matching
        // getter use its default again.
        getPreferences().edit().putString(KEY_BUSINESS_SERVER, server).commit();
    }

    public static void saveH5Server(String server) {
        getPreferences().edit().putString(KEY_H5_SERVER, server).commit();
    }

    public static void saveH5HostServer(String server) {
        getPreferences().edit().putString(KEY_H5_HOST_SERVER, server).commit();
    }
}
