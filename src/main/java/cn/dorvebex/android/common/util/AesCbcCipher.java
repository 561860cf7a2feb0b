package cn.dorvebex.android.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 药品库接口返回体的解密: 返回体是 Base64(16 字节 IV + AES/CBC/PKCS5Padding 密文),
 * AES 密钥是调用方给出的密钥串的 MD5 (16 字节)。
 */
public class AesCbcCipher {

    public static String decrypt(String body, String key) throws Exception {
        byte[] data = Base64.decode(body.trim(), Base64.DEFAULT);
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
