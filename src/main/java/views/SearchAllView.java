package views;

import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.ui.bean.AiBean;

import base.BaseView;

/**
 * Delivers the combined search result, a CommonBean when nothing is found, the AI status, and a
 * failure message.
 */
public interface SearchAllView extends BaseView {

    void onAllSearchSuccess(SearchAllBean bean);

    void onNoData(CommonBean bean);

    void showAiStatus(AiBean bean);

    void onFailure(String msg);
}
