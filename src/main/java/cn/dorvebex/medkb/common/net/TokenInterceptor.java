/*
 * Passes each request on unchanged, then buffers the whole response body and tries to parse it as
 * JSON to read its integer "code" field. The value read is discarded, any parse failure only
 * prints a stack trace, and the original response is always returned.
 */
package cn.dorvebex.medkb.common.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * Description 接口响应拦截器
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request(); //获取到请求
        //执行请求
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // Parsing a clone of the buffer leaves the body's bytes unread, so later readers of
            // the response still get the full body.
            Buffer buffer = source.buffer();
            // UTF-8 is used whatever charset the response headers declare.
            Charset charset = StandardCharsets.UTF_8;
            try {
                // 读取响应中的 code 字段，解析失败时仅打印异常
                JSONObject json = new JSONObject(buffer.clone().readString(charset));
                json.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

}
