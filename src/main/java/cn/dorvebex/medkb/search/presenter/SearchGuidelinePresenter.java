/*
 * Runs a paged guideline search and reports to a SearchGuidelineView, its only state.
 * searchGuidelines reuses the drug search parameter builder with the keyword and page number,
 * signs the map and posts it. A non-null SearchGuidelineBean goes to onGuidelineSearchSuccess and
 * a non-null exception goes to onFailure as text. Null responses and null exceptions produce no
 * call.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchGuidelineBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchGuidelineView;

public class SearchGuidelinePresenter {

    private SearchGuidelineView view;

    public SearchGuidelinePresenter(SearchGuidelineView view) {
        this.view = view;
    }

    public void searchGuidelines(String keyword,int pageNum) {
        HashMap<String, Object> map = ApiManager.setSearchDrugData(keyword,pageNum);

        String url = "https://api.example/app/guide-search";
        OkHttp3Utils.doPost(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchGuidelineBean>() {
            @Override
            public void onUi(SearchGuidelineBean guidelineBean) {
                if (guidelineBean != null) {
                    view.onGuidelineSearchSuccess(guidelineBean);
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
