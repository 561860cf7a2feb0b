/*
 * Offers two stateless string helpers. One hashes a string's bytes with a MessageDigest and
 * renders the digest as lowercase hex, two digits per byte. The other builds a random string of
 * the requested length from a fixed alphabet of letters and digits.
 */
package cn.dorvebex.android.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 编码工具类
 */
public abstract class CodecUtils {

    /**
     * 计算摘要并转为十六进制字符串
     *
     * @param code 要计算摘要的字符串
     */
    public static String digestHex(String code) {
        StringBuffer hexString = new StringBuffer();
        try {
            // The string's bytes come from the platform default charset. If the named algorithm is
            // unavailable, NoSuchAlgorithmException is caught and the method returns null instead
            // of a hex string.
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(code.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            for (byte b : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, and one-digit results get a
                // leading zero, so each byte yields exactly two characters: byte -1 gives "ff" and
                // byte 10 gives "a", padded to "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hexString.append("0");
                    hexString.append(hex);
                } else {
                    hexString.append(hex);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return hexString.toString();
    }

    /**
     * 随机生成指定位数的字符串
     */
    public static String randomString(int length) {
        String str = "ABCDEFGHIGKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();

        // Each position draws an index uniformly from the alphabet with a new Random, so a length
        // of zero or less yields an empty string.
        for (int i = 0; i < length; i++) {
            buf.append(str.charAt(random.nextInt(str.length())));
        }

        return buf.toString();
    }

}
