/*
 * Loads one page of system messages: ApiManager builds the parameters from the page number,
 * SignUtil signs them, and a GET request delivers a non-null SystemMessageBean to the
 * SystemMessageView or a non-null exception's text to its showError.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.SystemMessageBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import views.SystemMessageView;

import java.util.HashMap;

import okhttp3.Call;

public class SystemMessagePresenter {

    private SystemMessageView view;

    public SystemMessagePresenter(SystemMessageView view) {
        this.view = view;
    }

    public void loadSystemMessages(int page){
        HashMap<String, Object> params = ApiManager.setSystemMessageData(page);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://content.backend.example/app/user/user-notice", params, sign, new GsonObjectCallback<SystemMessageBean>() {
            @Override
            public void onUi(SystemMessageBean bean) {
                // A null bean is skipped without any call to the view, so neither data nor an
                // error appears.
                if (bean != null){
                    view.showSystemMessages(bean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }

}
