package cn.dorvebex.android.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 反序列 Map
 *
 */
class MapTypeToken extends TypeToken<Map<String, Object>> {
}
