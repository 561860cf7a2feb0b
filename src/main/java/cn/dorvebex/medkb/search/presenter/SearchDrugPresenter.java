/*
 * Runs a paged drug search and reports to a SearchDrugView, its only state. searchDrugs builds
 * parameters from the keyword and page number, signs them with SignUtil and posts them. A non-null
 * SearchDrugBean goes to onDrugSearchSuccess and a non-null exception goes to onFailure as its
 * toString text. Null responses and null exceptions produce no call.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchDrugView;

public class SearchDrugPresenter {

    private SearchDrugView view;

    public SearchDrugPresenter(SearchDrugView view) {
        this.view = view;
    }

    public void searchDrugs(String keyword,int pageNum) {
        HashMap<String, Object> map = ApiManager.setSearchDrugData(keyword,pageNum);

        String url = "https://api.example/app/drug-search";
        OkHttp3Utils.doPost(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchDrugBean>() {
            @Override
            public void onUi(SearchDrugBean drugBean) {
                if (drugBean != null) {
                    view.onDrugSearchSuccess(drugBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) {
                    view.onFailure(e.toString());
                }
            }
        });
    }
}
