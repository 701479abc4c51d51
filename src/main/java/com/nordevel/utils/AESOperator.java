/*
 * A single shared instance that runs AES encryption and decryption with one fixed key, so callers
 * pass only the text. Each call goes through AES and throws whatever AES throws.
 */
package com.nordevel.utils;

/**
 * 接口数据的 AES 加解密（见 AES），用接口约定的密钥。服务器用同一方案。
 */
public class AESOperator {

    /** 密钥 */
    private static final String KEY = "nordevelnykaes16";

    private static AESOperator instance = null;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    public String encrypt(String sSrc) throws Exception {
        return AES.AESEncrypt(sSrc, KEY);
    }

    public String decrypt(String sSrc) throws Exception {
        return AES.AESDecrypt(sSrc, KEY);
    }
}
