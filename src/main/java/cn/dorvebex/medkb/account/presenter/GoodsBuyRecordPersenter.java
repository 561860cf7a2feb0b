/*
 * Fetches paged purchase records for two products, the combined VIP and the knowledge-base-only
 * VIP, into a GoodsBuyRecordView. Both methods build the same paged parameters and signature and
 * send them with a GET request. They differ only in the endpoint and in which view callback
 * receives the parsed bean.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.GoodsBuyBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.GoodsBuyRecordView;

import java.util.HashMap;

import okhttp3.Call;

public class GoodsBuyRecordPersenter {

    private GoodsBuyRecordView view;

    public GoodsBuyRecordPersenter(GoodsBuyRecordView view){
        this.view=view;
    }

    /**
     * 获取诊疗知识库+用药VIP购买记录
     */
    public void loadWholeVipOrders(int page){
        // Uses the same parameters as loadMedkbOrders; only the endpoint decides which product's
        // orders come back.
        HashMap<String, Object> mParams = ApiManager.setGoodsBuyList(page);
        String url = "https://pay-service.example/serv/pay/wholevip/orders";
        String sign = SignUtil.signWithSecretA(mParams);

        OkHttp3Utils.doGet(url, mParams, sign, new GsonObjectCallback<GoodsBuyBean>() {
            @Override
            public void onUi(GoodsBuyBean goodsBuyBean) {
                // There is no null check here, so showWholeVipOrders can be called with null;
                // loadMedkbOrders drops a null bean instead.
                view.showWholeVipOrders(goodsBuyBean);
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
     * 获取单独诊疗知识库VIP购买记录
     */
    public void loadMedkbOrders(int page){
        HashMap<String, Object> mParams = ApiManager.setGoodsBuyList(page);
        String url = "https://pay-service.example/serv/pay/medkb/orders";
        String sign = SignUtil.signWithSecretA(mParams);

        OkHttp3Utils.doGet(url, mParams, sign, new GsonObjectCallback<GoodsBuyBean>() {
            @Override
            public void onUi(GoodsBuyBean goodsBuyBean) {
                // A null bean is dropped, so showMedkbOrders only ever receives a parsed result.
                if (goodsBuyBean!=null){
                    view.showMedkbOrders(goodsBuyBean);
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
