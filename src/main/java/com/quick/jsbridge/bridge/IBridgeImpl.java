package com.quick.jsbridge.bridge;

/**
 * A bridge module: a class with a public static String RegisterName, the module name pages call it
 * by, and public static actions of the form (IQuickFragment, WebView, JSONObject, Callback).
 */
public interface IBridgeImpl {
}
