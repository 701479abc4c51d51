/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding and encodes the ciphertext as
 * Base64. Both public methods get a newly initialised Cipher from cipher(), so they share no
 * mutable state and can be called in any order.
 */
package com.nordevel.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/CBC/PKCS5Padding，16 字节密钥（调用方给出）和固定偏移量，UTF-8 文本，
 * 密文用 Base64（不换行）表示。
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** 偏移量 */
    private static final byte[] IV = "nykivparameter16".getBytes(Charset.forName("US-ASCII"));

    /**
     * 加密：明文的 UTF-8 字节经 AES 加密后转成 Base64 字符串
     */
    public static String AESEncrypt(String sSrc, String sKey) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, sKey).doFinal(sSrc.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密：Base64 字符串还原为密文，AES 解密后按 UTF-8 转成字符串
     */
    public static String AESDecrypt(String sSrc, String sKey) throws Exception {
        // A wrong key or altered ciphertext usually fails the padding check, and doFinal then
        // throws.
        byte[] original = cipher(Cipher.DECRYPT_MODE, sKey).doFinal(Base64.decode(sSrc, Base64.NO_WRAP));
        return new String(original, UTF_8);
    }

    /**
     * Builds a new Cipher on every call. init throws unless the key's ASCII bytes number 16, 24 or
     * 32 and the IV has 16 bytes.
     */
    private static Cipher cipher(int mode, String sKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(sKey.getBytes(Charset.forName("US-ASCII")), "AES"),
                new IvParameterSpec(IV));
        return cipher;
    }
}
