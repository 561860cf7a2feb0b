/*
 * Fetches a page of the user's collected items and deletes one item by id, reporting back through
 * the MyCollectView passed to the constructor. Both calls follow the same path: ApiManager builds
 * the parameter map, SignUtil signs that map, and OkHttp3Utils sends the map and signature
 * together. Nothing here sequences a delete before a reload, so any refresh after deleting is up
 * to the view.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import views.MyCollectView;

import java.util.HashMap;

import okhttp3.Call;

public class MyCollectPresenter {

    private MyCollectView view;

    public MyCollectPresenter(MyCollectView view) {
        this.view = view;
    }

    public void loadCollects(int page, String collectType, final String searchWord){
        HashMap<String, Object> param = ApiManager.setMyCollectData(page, collectType, searchWord);
        // The signature is computed from the finished map, so the map must not change between here
        // and the request.
        String sign = SignUtil.signWithSecretA(param);
        OkHttp3Utils.doGet("https://content.backend.example/app/user/app-user-collections", param, sign, new GsonObjectCallback<CollectAllBean>() {
            @Override
            public void onUi(CollectAllBean bean) {
                // A null bean is dropped silently, and the view then receives neither data nor an
                // error.
                if (bean != null){
                    view.showCollects(bean);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null){
                    view.showError(e.toString());
                }
            }
        });
    }

    public void deleteCollect(String id){
        HashMap<String, Object> param = ApiManager.setMyCollectDelData(id);
        String sign = SignUtil.signWithSecretA(param);
        OkHttp3Utils.doPost("https://content.backend.example/app/user/app-del-user-collections", param, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean bean) {
                if (bean != null){
                    view.showDeleteResult(bean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null){
                    view.showError(e.toString());
                }
            }
        });
    }
}
