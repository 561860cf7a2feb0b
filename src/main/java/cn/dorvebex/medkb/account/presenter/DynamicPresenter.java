/*
 * Loads a user's posts page by page, deletes a single item and sends likes, reporting each outcome
 * to a DynamicView. Every method builds parameters with ApiManager, signs them with SignUtil,
 * posts them through OkHttp3Utils and passes the parsed bean to the view. The three requests share
 * only the view and are independent of one another. Results arrive through the callbacks, never as
 * return values.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.DynamicBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.DynamicView;

import java.util.HashMap;

import okhttp3.Call;

public class DynamicPresenter {

    /**
     * The only callback target: every success and error from the three requests goes here.
     */
    private DynamicView view;
    public DynamicPresenter(DynamicView view){
        this.view=view;
    }

    /**
     * 加载我的动态
     */
    public void loadDynamics(String uid,String type,int page){

        // uid and type are passed in explicitly here, unlike requests built with
        // ApiManager.setBasicData.
        HashMap<String, Object> params = ApiManager.setDynamicData(uid,type,page);
        String url = "https://app-service.example/app/user/dynamic-list";
        String sign = SignUtil.signWithSecretA(params);

        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<DynamicBean>() {
            @Override
            public void onUi(DynamicBean dynamicBean) {
                // A null bean is dropped without notifying the view.
                if (dynamicBean!=null){
                    view.showDynamics(dynamicBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    // view.onError receives the exception's toString, so the message includes the
                    // exception class name.
                    view.onError(e.toString());
                }
            }
        });
    }

    /**
     * 删除动态
     */
    public void deleteContent(int id,String type){

        // id and type identify the item to delete, and both become signed parameters.
        HashMap<String, Object> params = ApiManager.toDelData(id,type);
        String url = "https://app-service.example/app/delcontent";
        String sign = SignUtil.signWithSecretA(params);

        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    // Delete and like successes use separate view callbacks, even though both
                    // carry a CommonBean.
                    view.onDeleteSuccess(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.onError(e.toString());
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void likeContent(int wikiQaId, int type, int id,
                                  String likeType, int source){
        // All five arguments go into the signed parameters through ApiManager.toLikeData.
        HashMap<String, Object> params = ApiManager.toLikeData(wikiQaId,type,id,likeType,source);
        String url = "https://app-service.example/app/group-like";
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    // Null responses and null exceptions are ignored here in the same way as in
                    // the other two requests.
                    view.onLikeSuccess(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.onError(e.toString());
                }
            }
        });

    }
}
