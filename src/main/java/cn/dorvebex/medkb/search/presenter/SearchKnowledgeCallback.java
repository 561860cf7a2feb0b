/*
 * Receives knowledge search replies for a SearchPresenterHelper and passes them to the view that
 * helper holds, reading it through the helper's static accessor.
 */
package cn.dorvebex.medkb.search.presenter;

import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.search.bean.SearchNewsBean;

import okhttp3.Call;

class SearchKnowledgeCallback extends GsonObjectCallback<SearchNewsBean> {
    SearchPresenterHelper presenterHelper;

    SearchKnowledgeCallback(SearchPresenterHelper presenterHelper) {
        this.presenterHelper = presenterHelper;
    }

    @Override
    public void onUi(SearchNewsBean searchNewsBean) {
        // No null check here, so if onUi gets null the view receives null.
        SearchPresenterHelper.getView(presenterHelper).onKnowledgeSearchSuccess(searchNewsBean);
    }

    @Override
    public void onFailed(Call call, Exception e) {
        if (e != null) {
            SearchPresenterHelper.getView(presenterHelper).showError(e.toString());
        }
    }
}
