package com.nordevel.controller;

import com.nordevel.business.APIResult;

import nyk.gf.com.nyklib.bean.ResultInfo;

/**
 * 业务层把请求结果交给界面层的回调
 */
public interface DisplayCallback {

    /**
     * 解析成 APIResult 的结果（无数据时 result 只带提示信息）
     */
    void displaySuccess(int taskId, APIResult result);

    /**
     * post 请求成功，result.getData() 为返回的 json 字符串
     */
    void displayPostSuccess(int taskId, ResultInfo result);

    /**
     * 请求失败，result 为提示信息
     */
    void displayRquestFailure(int taskId, String result);

    /**
     * 请求失败，提示信息在 result.getMessage()
     */
    void displayRquestFailure(int taskID, ResultInfo result);

    /**
     * 业务自定义的失败（服务器返回了数据但业务判断为失败）
     */
    void displayRquestBusinessFailure(int taskID, ResultInfo result, String data);

    /**
     * 带加载类型（刷新/加载更多）的成功结果
     */
    void displaySuccess(int taskID, int loadType, Object object);
}
