/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.nordevel.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 网络请求用到的字符串工具
 */
public class UrlUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字符串的 MD5（UTF-8 字节），32 位小写十六进制，如 "123456" 得 "e10adc3949ba59abbe56e057f20f883e"
     */
    public static String getMD5(String str) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
        byte[] digest = md5.digest(str.getBytes(Charset.forName("UTF-8")));
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The high nibble comes first. Masking with 0x0f after the shift removes sign
            // extension, so the byte 0xE1 (-31) gives 'e' then '1' instead of a negative index.
            hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
        }
        return new String(hex);
    }
}
