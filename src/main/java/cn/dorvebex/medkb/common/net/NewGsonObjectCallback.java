/*
 * Reads an OkHttp response body on the network thread and posts one outcome to the main-looper
 * handler: a non-zero err_code goes to onNoData, otherwise the body parsed as T goes to onUi. A
 * JsonSyntaxException in either parse goes to onFailed, while an IOException from reading the body
 * is thrown to OkHttp.
 */
package cn.dorvebex.medkb.common.net;

import android.os.Handler;

import cn.dorvebex.medkb.account.bean.CommonBean;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

/**
 * GsonObjectCallback 加上 onNoData: err_code 不为 0 时把 {err_code, err_msg} 交给 onNoData
 */
public abstract class NewGsonObjectCallback<T> extends GsonObjectCallback<T> {

    private final Handler handler = OkHttp3Utils.getHandler();

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        String jsonContent = response.body().string();
        // The class of T is read from the runtime class's generic superclass. A subclass must
        // therefore extend NewGsonObjectCallback directly with a concrete class argument, as new
        // NewGsonObjectCallback<Foo>() {} does, or one of the two casts throws.
        ParameterizedType superType = (ParameterizedType) this.getClass().getGenericSuperclass();
        Class beanClass = (Class) superType.getActualTypeArguments()[0];
        try {
            // The body is parsed twice, first only for the error code; a null result falls through
            // to the full parse as T.
            final CommonBean common = GsonProvider.get().fromJson(jsonContent, CommonBean.class);
            if (common != null && common.getErr_code() != 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onNoData(common);
                    }
                });
                return;
            }
            final T result = (T) GsonProvider.get().fromJson(jsonContent, beanClass);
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
                    onFailed(call, e);
                }
            });
        }
    }

    public abstract void onNoData(CommonBean commonBean);
}
