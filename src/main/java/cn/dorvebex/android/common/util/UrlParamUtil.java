package cn.dorvebex.android.common.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class UrlParamUtil {

    /**
     * The query parameters of url, decoded, by name. A name given twice keeps its first value.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
