/*
 * Hands out one shared default Gson, created once when the class loads.
 */
package cn.dorvebex.medkb.common.net;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonProvider {

    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
