/*
 * Posts signed entry-show requests and routes each response to an AccountChangeCallback. Both
 * methods build their parameters with ApiManager.setChangeEntryData, sign that map and post to the
 * same endpoint. They differ in the entry value sent, the type the reply is parsed into, and which
 * callback receives it. A failure from either request goes to onError as the exception's text.
 */
package cn.dorvebex.android.account.presenter;

import app.callback.AccountChangeCallback;

import cn.dorvebex.android.account.bean.ChangeEntryBean;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import java.util.HashMap;

import okhttp3.Call;

public class UserInfoPresenter {
    private AccountChangeCallback view;

    public UserInfoPresenter(AccountChangeCallback view) {
        this.view = view;
    }
    public void loadChangeEntry(String entry){
        HashMap<String, Object> map = ApiManager.setChangeEntryData(entry);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/user/entry-show", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean data) {
                // Unlike loadDefaultChangeEntry, this passes a null CommonBean straight through,
                // so onCommonResult must handle null.
                view.onCommonResult(data);
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if(e!=null){
                    view.onError(e.toString());
                }

            }
        });

    }

    public void loadDefaultChangeEntry(){
        // Sends an empty entry to the same endpoint and parses the reply as a ChangeEntryBean,
        // which is reported through onEntryChanged only when it is non-null.
        HashMap<String, Object> map = ApiManager.setChangeEntryData("");
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/user/entry-show", map, sign, new GsonObjectCallback<ChangeEntryBean>() {
            @Override
            public void onUi(ChangeEntryBean data) {
                if (data != null) {
                    view.onEntryChanged(data);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if(e!=null){
                    view.onError(e.toString());
                }

            }
        });

    }


}
