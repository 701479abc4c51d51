package com.nordevel.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nordevel.business.APIResult;

import nyk.gf.com.nyklib.bean.ResultInfo;

/**
 * 控制器基类：把业务层的回调转成界面 Handler 的消息。
 * 成功：msg.what = taskId，msg.obj = ResultInfo（getData() 为返回的 json 字符串）；
 * 失败：msg.what = 100，msg.obj = 提示信息（String）。
 * The business layer calls back on OkHttp's threads; the messages reach the screen on the
 * handler's own looper.
 */
public class BaseController {

    /** 失败消息的 what */
    private static final int MSG_FAILURE = 100;

    /** 发起请求的界面名，随请求带入 ResultInfo.setSimpleName */
    protected String simpleName;

    protected Handler mHandler;

    protected DisplayCallback mDisplayCallback = new DisplayCallback() {

        @Override
        public void displaySuccess(int taskId, APIResult result) {
            // isNullData hands over a result without data when there is nothing to show: the
            // screens read that as a failure message ("暂无数据").
            if (result.data == null) {
                // Failure messages use what = 100, so no taskId may be 100, or its success would
                // look like a failure.
                sendMessage(MSG_FAILURE, result.message);
                return;
            }
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setStatus(result.statusCode);
            resultInfo.setMessage(result.message);
            resultInfo.setData(result.data);
            resultInfo.setSimpleName(simpleName);
            sendMessage(taskId, resultInfo);
        }

        @Override
        public void displayPostSuccess(int taskId, ResultInfo result) {
            sendMessage(taskId, result);
        }

        @Override
        public void displayRquestFailure(int taskId, String result) {
            sendMessage(MSG_FAILURE, result);
        }

        @Override
        public void displayRquestFailure(int taskID, ResultInfo result) {
            // result must not be null here, since its message is read directly.
            sendMessage(MSG_FAILURE, result.getMessage());
        }

        @Override
        public void displayRquestBusinessFailure(int taskID, ResultInfo result, String data) {
            sendMessage(MSG_FAILURE, result.getMessage());
        }

        @Override
        public void displaySuccess(int taskID, int loadType, Object object) {
            // The object is passed as is, with the load type in arg1.
            Message msg = mHandler.obtainMessage(taskID, object);
            msg.arg1 = loadType;
            msg.sendToTarget();
        }
    };

    public BaseController(Context context, Handler handler) {
        // For example, the Activity subclass's short class name.
        simpleName = context.getClass().getSimpleName();
        mHandler = handler;
    }

    private void sendMessage(int what, Object obj) {
        // Can be called from any thread; the message is handled on the handler's looper.
        mHandler.obtainMessage(what, obj).sendToTarget();
    }
}
