/*
 * Runs a paged news search and reports to a SearchNewsView, its only state. searchNews builds
 * parameters from the keyword, a knowledge id and the page number, signs them with SignUtil and
 * posts them. A non-null SearchNewsBean goes to onNewsSearchSuccess and a non-null exception goes
 * to onFailure as text. Null responses and null exceptions produce no call.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchNewsBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchNewsView;

public class SearchNewsPresenter {

    private SearchNewsView view;

    public SearchNewsPresenter(SearchNewsView view) {
        this.view = view;
    }

    public void searchNews(String keyword,String knowledgeId,int pageNum) {
        HashMap<String, Object> map = ApiManager.setSearchNewsData(keyword,knowledgeId,pageNum);

        String url = "https://api.example/app/news-case-search";
        OkHttp3Utils.doPost(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchNewsBean>() {
            @Override
            public void onUi(SearchNewsBean newsBean) {
                if (newsBean != null) {
                    view.onNewsSearchSuccess(newsBean);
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
