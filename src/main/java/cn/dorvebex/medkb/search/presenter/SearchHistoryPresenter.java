/*
 * Loads and edits the user's search history and loads hot searches for a SearchHistoryView, its
 * only state. Each of the three methods builds a parameter map through ApiManager, signs it with
 * SignUtil and sends a GET request. A non-null reply goes to the matching view method, and a
 * non-null exception goes to onFailure as its toString text. Null replies are dropped.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchHistoryBean;
import cn.dorvebex.medkb.search.bean.SearchHotBean;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchHistoryView;

public class SearchHistoryPresenter {

    private SearchHistoryView view;

    public SearchHistoryPresenter(SearchHistoryView view) {
        this.view = view;
    }

    /**
     * Uses only the basic parameters; the reply goes to onHistoryLoaded.
     */
    public void getSearchHistory() {
        HashMap<String, Object> map = ApiManager.setBasicData();

        String url = "https://api.example/app/search-history";
        OkHttp3Utils.doGet(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchHistoryBean>() {
            @Override
            public void onUi(SearchHistoryBean historyBean) {
                if (historyBean != null) {
                    view.onHistoryLoaded(historyBean);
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

    /**
     * Same basic parameters as the history call, on a separate endpoint; the reply goes to
     * onHotSearchLoaded.
     */
    public void getHotSearch() {
        HashMap<String, Object> map = ApiManager.setBasicData();

        String url = "https://api.example/app/hot-search";
        OkHttp3Utils.doGet(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchHotBean>() {
            @Override
            public void onUi(SearchHotBean hotBean) {
                if (hotBean != null) {
                    view.onHotSearchLoaded(hotBean);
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

    /**
     * Deletes the history selected by scope and id; the reply is parsed as SearchHotBean and
     * passed to onHistoryDeleted, so the view receives the same type as for hot searches.
     */
    public void deleteSearchHistory(String scope,int id) {
        HashMap<String, Object> map = ApiManager.setSearchDelHistoryData(scope, id);

        String url = "https://api.example/app/del-search-history";
        OkHttp3Utils.doGet(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<SearchHotBean>() {
            @Override
            public void onUi(SearchHotBean hotBean) {
                if (hotBean != null) {
                    view.onHistoryDeleted(hotBean);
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
