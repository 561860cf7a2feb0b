package cn.dorvebex.medkb.common.net;

import f6.h_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.a0_2;
import okhttp3.r_2;
import okhttp3.w_2;
import okhttp3.z_2;

import okio.d_2;
import okio.f_2;

import org.json.JSONObject;

/**
 * Description 接口响应拦截器
 */
public class TokenInterceptor implements okhttp3.r_2 {

    @Override
    public z_2 intercept(okhttp3.r_2.a_2 chain) {
        f6.h_2 realChain = (h_2)chain;
        w_2 request = realChain.f; //获取到请求
        //执行请求
        z_2 response = realChain.a(request);
        a0_2 responseBody = response.g;
        // Responses without a body skip inspection and are returned as received.
        if (responseBody != null) {
            okio.f_2 source = responseBody.f();
            source.z(Long.MAX_VALUE); // Buffer the entire body.
            d_2 buffer = source.h();
            // The body is decoded as UTF-8, whatever charset the response declares.
            Charset charset = StandardCharsets.UTF_8;
            try {
                // 读取响应中的 code 字段，解析失败时仅打印异常
                JSONObject obj = new JSONObject(buffer.clone().R(charset));
                obj.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parse failures never alter the outcome; the response from the chain is always returned.
        return response;
    }

}
