/*
 * Edits and reads the user's department subscriptions. saveSubscription posts a change and
 * loadSubscriptionInfo fetches the current state. Each passes a non-null bean to the SubscribeView
 * given at construction, and exception text to showError.
 */
package cn.dorvebex.medkb.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.bean.SubEditBean;
import cn.dorvebex.medkb.ui.bean.SubInfoBean;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import app.home.view.SubscribeView;

/**
 * 科室订阅业务处理，负责订阅编辑与信息拉取。
 */
public class SubscriptionPresenter extends BasePresenter {
    private SubscribeView view;

    public SubscriptionPresenter(SubscribeView view) {
        this.view = view;
    }

    /**
     * All three strings are forwarded to ApiManager.setSubEditData unchanged. Nothing is checked
     * here, so empty or null values reach the parameter builder as given.
     */
    public void saveSubscription(String department, String departmentName, String add) {
        HashMap<String, Object> params = ApiManager.setSubEditData(department, departmentName, add);
        OkHttp3Utils.doPost("https://api.example/app/sub-department", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<SubEditBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.showError(e.toString());
            }

            @Override
            public void onUi(SubEditBean subEditBean) {
                if (subEditBean != null) view.showSubEdit(subEditBean);
            }
        });
    }

    /**
     * Takes no arguments: only the shared basic parameters are sent, by GET, and the reply is
     * shown through showSubInfo.
     */
    public void loadSubscriptionInfo() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doGet("https://api.example/app/sub-department-info", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<SubInfoBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.showError(e.toString());
            }

            @Override
            public void onUi(SubInfoBean subInfoBean) {
                if (subInfoBean != null) view.showSubInfo(subInfoBean);
            }
        });
    }

}
