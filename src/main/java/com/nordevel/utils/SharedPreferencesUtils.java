/*
 * Typed get and save helpers over one private preferences file. Every save commits synchronously,
 * and every read returns the caller's default when the key is absent.
 */
package com.nordevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地配置存取（登录信息、token、私人定制数据、引导标记等），都在同一个偏好文件中
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "Nanyiku";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit blocks until the value is written, and its boolean result is ignored. Reading a
        // key with a getter of a different type than the one it was saved with throws
        // ClassCastException.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void savaInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }
}
