/*
 * Carries the search-hint reply back to the presenter's view. A parsed bean goes to showSearchHint
 * as is, null included, and a non-null failure goes to showMessage as text.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import okhttp3.Call;

class KnowledgeSearchHintCallback extends GsonObjectCallback<HomeSearchHintBean> {
    final KnowledgePresenter presenter;

    KnowledgeSearchHintCallback(KnowledgePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUi(HomeSearchHintBean bean) {
        KnowledgePresenter.getView(this.presenter).showSearchHint(bean);
    }

    @Override
    public void onFailed(Call call, Exception e) {
        if (e != null)
            KnowledgePresenter.getView(this.presenter).showMessage(e.toString());
    }
}
