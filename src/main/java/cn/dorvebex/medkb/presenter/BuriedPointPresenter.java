/*
 * Reports user behaviour and button clicks to two endpoints and does not wait on the result. Each
 * method builds its parameters through ApiManager, signs them and sends them with callbacks that
 * ignore both success and failure. Callers therefore get no feedback, and a lost report is not
 * retried.
 */
package cn.dorvebex.medkb.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 埋点业务处理，负责上报行为数据与按钮点击数据。
 */
public class BuriedPointPresenter {

    /**
     * guideSubType is forwarded unchanged. Behaviour reports go out as POST, while recordClick
     * sends its report as GET.
     */
    public void recordBehavior(String articleType, String operationType, String title, String id, String source, String thumb, String subtitle, int guideSubType) {
        // 第三、四个参数按接口要求互换顺序传入
        HashMap<String, Object> params = ApiManager.doBehaviorRecord(articleType, operationType, id, title, source, thumb, subtitle, guideSubType);
        OkHttp3Utils.doPost("https://api.example/app/third-behavior", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) { }

            @Override
            public void onUi(Object o) { }
        });
    }

    public void recordClick(String buttonCode) {
        HashMap<String, Object> params = ApiManager.doClickRecord(buttonCode);
        OkHttp3Utils.doGet("https://api.example/app/button-click", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) { }

            @Override
            public void onUi(Object o) { }
        });
    }

}
