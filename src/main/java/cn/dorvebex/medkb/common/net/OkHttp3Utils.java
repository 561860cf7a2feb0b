/*
 * Keeps one lazily built OkHttpClient and a main-looper Handler in static fields, both set by the
 * private constructor that getInstance runs once. The GET, POST and upload helpers each build a
 * request, flatten their parameter maps through values(), and pass it to send, which adds headers
 * and enqueues it. Every request goes through the backend rewrite interceptor before
 * TokenInterceptor, so a redirected request carries X-Orig-Host with the host it was built for.
 */
package cn.dorvebex.medkb.common.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.auth.UserSession;
import app.constants.AppConfig;
import cn.dorvebex.android.common.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.cookie.Cookie;

/**
 * OkHttp 请求工具: 签名放在 Authorization 头, GET 参数拼在地址后, POST 参数以表单提交,
 * 列表值按同名键重复。回调在 OkHttp 的线程里执行, 回调类再切回 getHandler() 的主线程。
 */
public class OkHttp3Utils {

    /**
     * 后端地址设置: 系统属性 medkb.backend (例如 "http://127.0.0.1:8080")。设置后, 应用所有请求地址的
     * scheme 和 host 换成它, 路径和参数不变; 原来的 host 放在 X-Orig-Host 头里。未设置时地址不变。
     */
    public static final String BACKEND_PROPERTY = "medkb.backend";

    /**
     * client and handler are set only inside the constructor, so any code that uses them must call
     * getInstance first, as getHandler and send do.
     */
    private static OkHttp3Utils instance;
    private static OkHttpClient client;
    private static Handler handler;

    private OkHttp3Utils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // backendUrl hands back the same string when no backend is set, and the
                        // request then proceeds untouched.
                        String url = backendUrl(request.url().toString());
                        if (url.equals(request.url().toString())) {
                            return chain.proceed(request);
                        }
                        return chain.proceed(request.newBuilder().url(url)
                                .header("X-Orig-Host", request.url().host()).build());
                    }
                })
                .addInterceptor(new TokenInterceptor())
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttp3Utils getInstance() {
        if (instance == null) {
            instance = new OkHttp3Utils();
        }
        return instance;
    }

    public static Handler getHandler() {
        getInstance();
        return handler;
    }

    /**
     * The one place the backend setting is read: with medkb.backend set, "https://api.example/app/list?x=1"
     * becomes "<medkb.backend>/app/list?x=1". Unset, the url is returned as it is.
     */
    public static String backendUrl(String url) {
        // The property is read on every call, so setting or clearing it takes effect on the next
        // request without rebuilding the client.
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(backend) || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path);
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return backend + rest;
    }

    /**
     * 用户 cookie (ymtinfo), 给自己用 HttpURLConnection 发请求的地方放进 Cookie 头
     */
    public static String getCookieString() {
        // Gives name=value for the one cookie built from the user id and app name, or an empty
        // string when buildYmtCookie yields null.
        Cookie cookie = HttpUtils.buildYmtCookie(String.valueOf(UserSession.getUserId()), AppConfig.appName);
        if (cookie == null) {
            return "";
        }
        return cookie.getName() + "=" + cookie.getValue();
    }

    public static void doGet(String url, Map<String, Object> params, String sign, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException on a url it cannot parse, before anything is
        // sent. addQueryParameter encodes each pair and appends it to any query the url already
        // has.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                for (String value : values(entry.getValue())) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        send(builder, sign, callback);
    }

    public static void doPost(String url, Map<String, Object> params, String sign, Callback callback) {
        send(new Request.Builder().url(url).post(formBody(params)), sign, callback);
    }

    /**
     * 不签名的 POST (埋点接口)
     */
    public static void doPostMedSeek(String url, Map<String, ?> params, Callback callback) {
        send(new Request.Builder().url(url).post(formBody(params)), null, callback);
    }

    /**
     * 上传图片: 表单字段加一个 file 部分
     */
    public static void uploadPic(String url, Map<String, Object> params, File file, String sign, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                for (String value : values(entry.getValue())) {
                    body.addFormDataPart(entry.getKey(), value);
                }
            }
        }
        if (file != null) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // With no params and no file the multipart builder has no parts, and OkHttp's build then
        // throws IllegalStateException.
        send(new Request.Builder().url(url).post(body.build()), sign, callback);
    }

    /**
     * A null map gives an empty form body.
     */
    private static FormBody formBody(Map<String, ?> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                for (String value : values(entry.getValue())) {
                    body.add(entry.getKey(), value);
                }
            }
        }
        return body.build();
    }

    /**
     * A List gives one string per non-null item, so ids [1, null, 3] becomes ids=1 and ids=3. Any
     * other non-null value, a Set or an array included, becomes a single String.valueOf. A null
     * value gives nothing, so its key is left out of the request.
     */
    private static ArrayList<String> values(Object value) {
        ArrayList<String> result = new ArrayList<>();
        if (value instanceof List<?>) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    result.add(String.valueOf(item));
                }
            }
        } else if (value != null) {
            result.add(String.valueOf(value));
        }
        return result;
    }

    private static void send(Request.Builder builder, String sign, Callback callback) {
        getInstance();
        builder.header("User-Agent", HttpUtils.userAgent);
        // A null or empty sign adds no Authorization header, which is how doPostMedSeek sends
        // unsigned.
        if (!TextUtils.isEmpty(sign)) {
            builder.header("Authorization", sign);
        }
        // enqueue returns at once, so neither the result nor a failure ever reaches the caller of
        // doGet or doPost, only the callback.
        client.newCall(builder.build()).enqueue(callback);
    }
}
