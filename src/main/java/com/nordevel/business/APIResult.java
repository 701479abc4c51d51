/*
 * Holds one parsed API reply: a status code, a message and the payload as a raw JSON string.
 */
package com.nordevel.business;

/**
 * 接口返回结果：状态码、提示信息和数据（json 字符串）
 */
public class APIResult {

    public int statusCode;

    public String message;

    public String data;
}
