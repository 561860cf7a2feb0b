/*
 * Persists Java-serializable objects in a SharedPreferences file named after the app. putObject
 * serializes an object to bytes, and bytesToHex turns them into uppercase hex text, which is
 * stored under the key. getObject reads that text back, hexToBytes restores the bytes and Java
 * deserialization rebuilds the object. initPrefs opens the file once, and both accessors call it
 * first.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.constants.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 将对象转换成字节数组再转成16进制字符串的形式保存到SharedPreferences的工具类<br>
 * 从SharedPreferences中将对象读取出来<br>
 */
public abstract class PrefsObjectUtils {
    /**
     * 16进制的字符串表示转成字节数组
     *
     * @param hexString 16进制格式的字符串
     * @return 转换后的字节数组
     **/
    public static byte[] hexToBytes(String hexString) {
        // hexString的长度对2取整，作为bytes的长度
        hexString = hexString.toUpperCase().trim();
        // An odd length cannot form whole bytes, so null is returned; any character outside 0-9
        // and A-F also yields null.
        if (hexString.length() % 2 != 0) {
            return null;
        }

        byte[] retData = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length(); i = i + 2) {
            int char0 = hexString.charAt(i);
            int v = 0;
            if (char0 >= '0' && char0 <= '9') {
                v = char0 - '0';
            } else if (char0 >= 'A' && char0 <= 'F') {
                v = char0 - 'A' + 10;
            } else {
                return null;
            }
            // Each byte is the high digit times 16 plus the low digit: "7F" gives 7*16+15=127, and
            // "FF" gives 255, which the cast stores as byte -1.
            v = v * 16;

            int char1 = hexString.charAt(i + 1);
            if (char1 >= '0' && char1 <= '9') {
                v += char1 - '0';
            } else if (char1 >= 'A' && char1 <= 'F') {
                v += char1 - 'A' + 10;
            } else {
                return null;
            }

            // i/2 maps each character pair to one output slot: characters 4 and 5 fill index 2.
            retData[i / 2] = (byte) v;
        }
        return retData;
    }

    /**
     * 字节数组转成16进制的字符串表示
     *
     * @param bytes 需要转换的字节数组
     * @return 16进制格式的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        if (bytes.length == 0) {
            return "";
        }

        StringBuffer hexBuf = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes positive: -1 becomes 255, giving "ff", which
            // is uppercased to "FF".
            String tmp = Integer.toHexString(bytes[i] & 0xFF);    //取最后8位值并转成16进制的字符串
            // Values below 16 give a single digit, so a leading zero keeps two characters per
            // byte: 10 becomes "0A".
            if (tmp.length() < 2) {
                hexBuf.append(0);
            }
            hexBuf.append(tmp.toUpperCase());
        }

        return hexBuf.toString();
    }

    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if (prefs == null) {
            // Only the first context is used; later calls keep the file that is already open.
            prefs = context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 读取SharedPreferences中对应key的对象并返回
     *
     * @param context 上下文对象
     * @param key     SharedPreferences中的key
     * @return key所对应的对象
     */
    public static Object getObject(Context context, String key) {
        Object obj = null;
        try {
            initPrefs(context);
            // A missing key, an empty string, or a stream, I/O or class-lookup failure all end
            // with null being returned.
            if (prefs.contains(key)) {
                String hex = prefs.getString(key, "");
                if (TextUtils.isEmpty(hex)) {
                    return null;
                }

                byte[] objectBytes = hexToBytes(hex);
                ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 将Object转换成16进制字符串，保存到SharedPreferences
     *
     * @param context 上下文对象
     * @param key     SharedPreferences的key
     * @param obj     要转换成字符串的对象
     */
    public static void putObject(Context context, String key, Object obj) {
        try {
            initPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // An object that cannot be serialized throws NotSerializableException, which is an
            // IOException, so nothing is saved and the error is logged.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String hex = bytesToHex(baos.toByteArray());
            editor.putString(key, hex);
            // commit writes synchronously, so a getObject call right afterwards sees the value.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }
}
