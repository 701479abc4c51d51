/*
 * Passes the context and handler to BaseController and adds no members of its own.
 */
package com.nordevel.controller;

import android.content.Context;
import android.os.Handler;

/**
 * 首页（精选）的控制器，请求与回调方式同 NykController
 */
public class MyController extends BaseController {

    public MyController(Context context, Handler handler) {
        super(context, handler);
    }
}
