/*
 * Serializes any object to JSON with a new Gson per call; if Gson throws, it prints the stack
 * trace and returns an empty string.
 */
package cn.dorvebex.android.common.util;

import com.google.gson.Gson;

/**
 * Gson 工具类
 */
public abstract class GsonUtils {

    /**
     * Java 对象转 Json，失败时返回空字符串
     */
    public static String toJson(Object obj) {
        String json = null;
        Gson gson = new Gson();
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

}
