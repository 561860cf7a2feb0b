package com.quick.jsbridge.bridge;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Answers one call of a page: hands {"port", "code", "msg", "result"} to the page's
 * JSBridge._handleMessageFromNative, which runs the page's callback waiting on that port. code 1
 * is success, 0 failure. May be called from any thread; the answer runs on the web view's.
 */
public class Callback {

    private static final String JS_HANDLE_MESSAGE = "JSBridge._handleMessageFromNative(%s);";

    private final WeakReference<WebView> webViewRef;
    private final String port;

    public Callback(WebView webView, String port) {
        this.webViewRef = new WeakReference<>(webView);
        this.port = port;
    }

    public void applySuccess(JSONObject result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }

    private void apply(int code, String msg, JSONObject result) {
        final WebView webView = webViewRef.get();
        if (webView == null) return;
        JSONObject message = new JSONObject();
        try {
            message.put("port", port);
            message.put("code", code);
            message.put("msg", msg == null ? "" : msg);
            message.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        final String js = String.format(JS_HANDLE_MESSAGE, message);
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
