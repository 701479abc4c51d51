package com.nordevel.utils;

import com.google.gson.Gson;

/**
 * json 与对象的转换
 */
public class JsonParser {

    /**
     * 把对象的字段转成 json 字符串，如 FeedbackModel 得 {"contact":"...","feedBack":"..."}
     */
    public static String object2Json(Object object) {
        // A null object gives "null". Gson leaves out null fields by default.
        return new Gson().toJson(object);
    }
}
