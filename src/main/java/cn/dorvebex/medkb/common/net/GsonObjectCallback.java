/*
 * Adapts an OkHttp callback so that responses are parsed with Gson into the subclass's type
 * argument and delivered through the Handler that OkHttp3Utils supplies. onResponse reads and logs
 * the body, resolves T from the generic superclass, and then posts onUi with the parsed object, or
 * onFailed on a JSON syntax error. Network failures are also posted to onFailed.
 */
package cn.dorvebex.medkb.common.net;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class GsonObjectCallback<T> implements Callback {

    private Handler handler;

    /**
     * Calls OkHttp3Utils.getInstance() first, then takes its handler, which is used to post every
     * result.
     */
    public GsonObjectCallback() {
        OkHttp3Utils.getInstance();
        handler = OkHttp3Utils.getHandler();
    }


    @Override
    public void onFailure(final Call call,final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(call,e);
            }
        });

    }
    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body string can be read only once; an IOException from reading it propagates out of
        // onResponse without reaching onFailed.
        String jsonContent = response.body().string();
        byte[] bytes = jsonContent.getBytes(StandardCharsets.UTF_8);
        jsonContent = new String(bytes, "utf-8");
        Log.d("c----",call.request().url()+ "---" + jsonContent);

        // Needs a direct subclass that fixes T, so new GsonObjectCallback<User>(){...} yields
        // User.class; a subclass whose superclass is raw makes this cast throw.
        ParameterizedType superType = (ParameterizedType)this.getClass().getGenericSuperclass();
        Class beanClass = (Class)superType.getActualTypeArguments()[0];
        //解析json ，最后获得Jsonbean 对象，

        Gson gson = GsonProvider.get();
        try {
            // Only a JsonSyntaxException is turned into an onFailed call, and any other parsing
            // exception propagates.
            final T result = (T)gson.fromJson(jsonContent,beanClass);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUi(result);
                }
            });

        } catch (final JsonSyntaxException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(call,e);
                }
            });

        }

    }




    //自定义的抽象方法，到时候会实现
    public abstract void onUi(T t);

    public abstract void onFailed(Call call, Exception e);


}
