/*
 * Both directions use the same wire format, so the first 16 bytes after Base64 decoding are always
 * the IV and the rest is the padded ciphertext. decrypt and encrypt each get a fresh Cipher from
 * cipher(), which turns a key string into the AES key on every call. decrypt takes its key string
 * from the caller, while encrypt always uses KEY.
 */
package cn.dorvebex.android.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据的 AES 加解密: 密文是 Base64(16 字节 IV + AES/CBC/PKCS5Padding 密文),
 * AES 密钥是密钥串的 MD5 (16 字节)。药品库的返回体用调用方给出的密钥串解密; 推送日志的 info 用 KEY 加密。
 */
public class AesCbcCipher {

    private static final String KEY = "THFMcW9FSW5SeDZiZ2ZFdw";

    public static String decrypt(String body, String key) throws Exception {
        byte[] data = Base64.decode(body.trim(), Base64.DEFAULT);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(data, 0, 16));
        // Only the bytes after the IV are deciphered; doFinal removes the PKCS5 padding, and a
        // wrong key or a damaged body is thrown to the caller as an exception.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) {
        byte[] iv = new byte[16];
        // A new random IV on each call means the same text encrypts to different output every
        // time.
        new SecureRandom().nextBytes(iv);
        byte[] body;
        try {
            body = cipher(Cipher.ENCRYPT_MODE, KEY, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // AES/CBC with a 16-byte key is always available
            throw new IllegalStateException(e);
        }
        // copyOf puts the IV first and leaves room for the ciphertext, which arraycopy appends;
        // e.g. 11 bytes of text pad to 16 and give a 32-byte result.
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // The MD5 digest is exactly 16 bytes, an AES-128 key, whatever the length of the key
        // string.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
