/*
 * Records button clicks and loads VIP goods and VIP state, each through the same path: ApiManager
 * builds a parameter map, SignUtil signs it, and OkHttp3Utils sends both. loadWholeVipGoods and
 * loadMedkbVipGoods share one parameter builder and both deliver to showVipGoods. checkVipState
 * and checkMedkbVipState likewise share setVipState and showVipState, so the VipView cannot tell
 * which request a result came from. If both of a pair are issued, the view receives both, in
 * whatever order they come back.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.VipGoodsBean;
import cn.dorvebex.medkb.account.bean.VipStateBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import views.VipView;

import java.util.HashMap;

import okhttp3.Call;

public class VipPresenter {

    private VipView view;

    public VipPresenter(VipView view) {
        this.view = view;
    }

    public void recordClick(String type){
        // The click type is the only input to the parameter map.
        HashMap<String, Object> params = ApiManager.doClickRecord(type);
        String sign = SignUtil.signWithSecretA(params);
        // Both callbacks are empty, so a click record never reaches the view, whether it succeeds
        // or fails, and the result is typed as plain Object.
        OkHttp3Utils.doGet("https://content.backend.example/app/button-click", params, sign, new GsonObjectCallback<Object>() {
            @Override
            public void onUi(Object result) {

            }

            @Override
            public void onFailed(Call call, Exception e) {

            }
        });
    }

    /**
     * Takes no arguments: setVipGoodsData alone decides the parameters, the same ones
     * loadMedkbVipGoods sends.
     */
    public void loadWholeVipGoods(){
        HashMap<String, Object> params = ApiManager.setVipGoodsData();
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://pay.backend.example/serv/pay/wholevip/goods", params, sign, new GsonObjectCallback<VipGoodsBean>() {
            @Override
            public void onUi(VipGoodsBean bean) {
                if (bean != null){
                    view.showVipGoods(bean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // Only a non-null exception is shown, as its toString text.
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }

    public void checkVipState(){
        HashMap<String, Object> params = ApiManager.setVipState();
        String sign = SignUtil.signWithSecretA(params);
        // The state check is a GET while the goods requests are POSTs, and a non-null VipStateBean
        // goes to showVipState.
        OkHttp3Utils.doGet("https://pay.backend.example/serv/pay/drug/vip/check", params, sign, new GsonObjectCallback<VipStateBean>() {
            @Override
            public void onUi(VipStateBean bean) {
                if (bean != null){
                    view.showVipState(bean);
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

    public void loadMedkbVipGoods(){
        HashMap<String, Object> params = ApiManager.setVipGoodsData();
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://pay.backend.example/serv/pay/medkb/goods", params, sign, new GsonObjectCallback<VipGoodsBean>() {
            @Override
            public void onUi(VipGoodsBean bean) {
                if (bean != null){
                    view.showVipGoods(bean);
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

    /**
     * Differs from checkVipState only in the endpoint, since the parameters and the view method
     * are the same.
     */
    public void checkMedkbVipState(){
        HashMap<String, Object> params = ApiManager.setVipState();
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://pay.backend.example/serv/pay/medkb/vip/check", params, sign, new GsonObjectCallback<VipStateBean>() {
            @Override
            public void onUi(VipStateBean bean) {
                if (bean != null){
                    view.showVipState(bean);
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
