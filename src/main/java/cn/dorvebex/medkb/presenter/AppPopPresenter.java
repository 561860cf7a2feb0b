/*
 * Fetches the pop-up message data and hands a non-null result to the AppPopView given at
 * construction. Each loadAppPop call sends one signed GET, and a failure is dropped without
 * telling the view.
 */
package cn.dorvebex.medkb.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.bean.AppPopBean;

import java.util.HashMap;

import okhttp3.Call;

import app.home.view.AppPopView;

/**
 * APP 弹窗业务处理，负责拉取弹窗数据。
 */
public class AppPopPresenter {
    private AppPopView view;

    public AppPopPresenter(AppPopView view) { this.view = view; }

    public void loadAppPop() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        // The parameters come from the shared basic set and are signed with the same helper the
        // other presenters use.
        OkHttp3Utils.doGet("https://api.example/app/pop-msg", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<AppPopBean>() {
            @Override
            public void onFailed(Call call, Exception e) { }

            @Override
            public void onUi(AppPopBean appPopBean) {
                // A null bean means there is nothing to show, so the view is called only when data
                // arrived.
                if(appPopBean != null) {
                    view.showAppPop(appPopBean);
                }
            }
        });
    }

}
