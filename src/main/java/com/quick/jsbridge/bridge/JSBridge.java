package com.quick.jsbridge.bridge;

import android.util.Log;
import android.webkit.WebView;

import com.quick.jsbridge.view.IQuickFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches a page's calls to the registered modules. A page calls through
 * prompt("JSBridge://module:port/method?{json params}"); the module's method gets the params and
 * a Callback that answers the page on that port.
 */
public class JSBridge {

    private static final String TAG = "JSBridge";
    public static final String SCHEME = "JSBridge://";

    private static final Map<String, Map<String, Method>> exposedMethods = new HashMap<>();

    /**
     * Registers a module under its RegisterName with its public static actions
     * (IQuickFragment, WebView, JSONObject, Callback).
     */
    public static void register(Class<? extends IBridgeImpl> module) {
        try {
            String name = (String) module.getField("RegisterName").get(null);
            Map<String, Method> methods = new HashMap<>();
            for (Method method : module.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                        && params.length == 4 && params[0] == IQuickFragment.class && params[1] == WebView.class
                        && params[2] == JSONObject.class && params[3] == Callback.class) {
                    methods.put(method.getName(), method);
                }
            }
            exposedMethods.put(name, methods);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, module.getName() + " 没有 RegisterName", e);
        }
    }

    /** Registers a module by its class name; a module missing from the build is logged and skipped. */
    public static void register(String className) {
        try {
            register(Class.forName(className).asSubclass(IBridgeImpl.class));
        } catch (ClassNotFoundException | ClassCastException e) {
            Log.e(TAG, "模块 " + className + " 无法注册", e);
        }
    }

    /**
     * Runs the page's call. Returns "" once the call is handed to its module; a call that is not
     * a bridge call, or cannot run, returns the reason (and a page that may not call the bridge,
     * or a call naming no registered method, is also answered through its callback).
     */
    public static String callJava(IQuickFragment fragment, String message, boolean hasConfig) {
        if (message == null || !message.startsWith(SCHEME)) return "not a JSBridge call";
        String call = message.substring(SCHEME.length());
        int colon = call.indexOf(':');
        int slash = call.indexOf('/', colon + 1);
        if (colon < 0 || slash < 0) return "malformed JSBridge call";
        String moduleName = call.substring(0, colon);
        String port = call.substring(colon + 1, slash);
        int question = call.indexOf('?', slash);
        String methodName = question < 0 ? call.substring(slash + 1) : call.substring(slash + 1, question);
        String params = question < 0 ? "" : call.substring(question + 1);

        WebView webView = fragment.getQuickWebView();
        Callback callback = new Callback(webView, port);
        if (!hasConfig) {
            callback.applyFail("页面无权调用 " + moduleName + "." + methodName);
            return "not allowed";
        }
        Map<String, Method> methods = exposedMethods.get(moduleName);
        Method method = methods == null ? null : methods.get(methodName);
        if (method == null) {
            callback.applyFail("未找到方法 " + moduleName + "." + methodName);
            return "no such method";
        }
        try {
            JSONObject arg = params.isEmpty() ? new JSONObject() : new JSONObject(params);
            method.invoke(null, fragment, webView, arg, callback);
            return "";
        } catch (JSONException e) {
            callback.applyFail("参数不是 JSON: " + params);
            return "bad params";
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Log.e(TAG, moduleName + "." + methodName + " 失败", cause);
            callback.applyFail(String.valueOf(cause.getMessage()));
            return "failed";
        }
    }
}
