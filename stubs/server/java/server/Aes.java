/* Stand-in server's own copy of the app's wire encryption (the real server can't be had):
 * AES/CBC/PKCS5Padding, key "nordevelnykaes16", IV "nykivparameter16", UTF-8 text,
 * standard Base64 without line breaks. Mirrors com.nordevel.utils.AESOperator. */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Aes {

    private static final byte[] KEY = "nordevelnykaes16".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "nykivparameter16".getBytes(StandardCharsets.US_ASCII);

    private Aes() {
    }

    static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Throws IllegalArgumentException when the text is not valid Base64 or not our cipher text. */
    static String decrypt(String base64) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }
}
