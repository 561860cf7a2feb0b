/*
 * Fetches suggestions for the text being typed and reports to a SearchRecommendView, its only
 * state. searchRecommend sends the keyword and type, with version v1.1, through the same builder
 * the combined search uses with type 0 and v5.0. It signs the map and sends a GET request. A
 * non-null SearchRecommendBean goes to onRecommendSearchSuccess and a non-null exception goes to
 * onFailure as text.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchRecommendBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchRecommendView;

public class SearchRecommendPresenter {

    private SearchRecommendView view;

    public SearchRecommendPresenter(SearchRecommendView view) {
        this.view = view;
    }

    public void searchRecommend(String keyword,int type) {
        HashMap<String, Object> map = ApiManager.setSearchRecommendData(keyword,type,"v1.1");

        String url = "https://api.example/app/input-search";
        OkHttp3Utils.doGet(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchRecommendBean>() {
            @Override
            public void onUi(SearchRecommendBean recommendBean) {
                if (recommendBean != null) {
                    view.onRecommendSearchSuccess(recommendBean);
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
