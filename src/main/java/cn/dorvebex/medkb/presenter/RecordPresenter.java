/*
 * Each recordAppUsage call sends one signed POST that increments the app-usage count. The outcome
 * goes to RecordCallback, which discards it, and no view is involved.
 */
package cn.dorvebex.medkb.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import java.util.HashMap;

/**
 * 应用使用次数上报业务，对接 increase-app-usage 接口。
 */
public class RecordPresenter {

    public void recordAppUsage() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doPost("https://api.example/app/increase-app-usage", params, SignUtil.signWithSecretA(params), new RecordCallback(this));
    }

}
