/*
 * Runs a paged case search and reports to a SearchCaseView, its only state. searchCases builds its
 * parameters with the same builder the drug and guideline searches use, signs them and posts them.
 * A non-null AllCaseBean goes to onCaseSearchSuccess and a non-null exception goes to onFailure as
 * text. Null responses and null exceptions are dropped.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.AllCaseBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchCaseView;

public class SearchCasePresenter {

    private SearchCaseView view;

    public SearchCasePresenter(SearchCaseView view) {
        this.view = view;
    }

    public void searchCases(String keyword,int page) {
        HashMap<String, Object> map = ApiManager.setSearchDrugData(keyword,page);

        String url = "https://api.example/app/classical-search";
        OkHttp3Utils.doPost(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<AllCaseBean>() {
            @Override
            public void onUi(AllCaseBean caseBean) {
                if (caseBean != null) {
                    view.onCaseSearchSuccess(caseBean);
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
