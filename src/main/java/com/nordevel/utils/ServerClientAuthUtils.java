/*
 * Wraps JSON parsing and AES calls for server payloads, turning every exception into a null or
 * empty return. parseEncryptVal only parses text into a JSONObject; decryption and encryption go
 * through AES with a key the caller supplies.
 */
package com.nordevel.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 与服务器相关-对服务的参数进行处理
 *
 */
public abstract class ServerClientAuthUtils {

    /**
     * 解析服务器返回的加密数据
     * @param paramData {"encryptVal":"xxxx"}
     * @return 如：{ "updTime":"2016-09-22",
     "aesEncrypt":"YOUR_AES_KEY",
     "re":0,
     "version":5}
     */
	public static JSONObject parseEncryptVal(String paramData){
        try{
            // Empty or unparsable text returns null; nothing is decrypted here.
            if(!TextUtils.isEmpty(paramData)){
                JSONObject jsonObj = new JSONObject(paramData);
                return jsonObj;
            }
        }catch(Exception ex){
        }
        return null;
    }

    /**
     * 解析加密
     * @param encryptVal encryptVal
     * @param aesEncrypt 解密秘钥
     * @return
     */
    public static String decryptAesEncryptVal(String encryptVal,String aesEncrypt){
        try {
            // An empty value or key, or any exception from AES, returns null.
            if (!TextUtils.isEmpty(encryptVal)&&!TextUtils.isEmpty(aesEncrypt)) {
                return AES.AESDecrypt(encryptVal, aesEncrypt);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 加密
     * @param encryptData 需要加密的数据
     * @param aesEncrypt 加密秘钥
     * @return
     */
    public static String encryptAesEncryptVal(Object encryptData,String aesEncrypt){
        try{
           // The object's string form must be JSON object text; it is parsed and re-serialised
           // before encryption, and any failure returns "" rather than null.
           if(encryptData!=null&&!TextUtils.isEmpty(aesEncrypt)){
                JSONObject jsonObject = new JSONObject(String.valueOf(encryptData));
                return AES.AESEncrypt(String.valueOf(jsonObject), aesEncrypt);
            }
        }catch (Exception ex){
        }
        return "";
    }

}
