/*
 * Runs guideline searches for a GuidelineSearchView. searchGuidelines builds the query, page and
 * sort parameters through ApiManager.setGuidelineSearchData, signs the map with
 * SignUtil.signWithSecretA and sends it as a POST through OkHttp3Utils.doPost. The typed callback
 * passes a non-null result to showSearchResult, or the exception's string to showError. A null
 * result or a null exception leaves the view unchanged.
 */
package cn.dorvebex.guideline.presenter;

import views.GuidelineSearchView;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.guideline.bean.GuidelineSearchResultBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

public class GuidelineSearchPresenter extends BasePresenter {

    private GuidelineSearchView view;

    public GuidelineSearchPresenter(GuidelineSearchView view) {
        this.view = view;
    }

    /**
     * Each call sends its own request. Nothing here cancels or replaces an earlier one.
     */
    public void searchGuidelines(String query, int page, String sortBy) {
        HashMap<String, Object> params = ApiManager.setGuidelineSearchData(query, page, sortBy);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://portal.example/app/guide/guide-search", params, sign,
                new GsonObjectCallback<GuidelineSearchResultBean>() {
                    @Override
                    public void onUi(GuidelineSearchResultBean searchResultBean) {
                        if (searchResultBean != null) {
                            view.showSearchResult(searchResultBean);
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
