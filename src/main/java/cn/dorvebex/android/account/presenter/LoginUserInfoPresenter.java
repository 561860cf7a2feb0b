/*
 * Fetches the new-user record for the signed-in account and hands it to the supplied callback. The
 * basic request parameters are signed and sent as a GET. The parsed NewUserBean goes to onNewUser,
 * and a failure goes to onMessage as text.
 */
package cn.dorvebex.android.account.presenter;

import app.callback.NewUserCallback;

import cn.dorvebex.android.account.bean.NewUserBean;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import java.util.HashMap;

import okhttp3.Call;

public class LoginUserInfoPresenter {
    private NewUserCallback view;


    public LoginUserInfoPresenter(NewUserCallback view) {
        this.view = view;
    }
    public void loadNewUser(){
        HashMap<String, Object> map = ApiManager.setBasicData();
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/user/new-user", map, sign, new GsonObjectCallback<NewUserBean>() {
            @Override
            public void onUi(NewUserBean data) {
                // A null parse result is dropped, so in that case the view hears nothing at all,
                // neither data nor an error.
                if (data != null) {
                    view.onNewUser(data);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if(e!=null){
                    view.onMessage(e.toString());
                }

            }
        });

    }
}
