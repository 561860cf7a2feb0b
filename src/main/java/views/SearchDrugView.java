package views;

import cn.dorvebex.medkb.search.bean.SearchDrugBean;

import base.BaseView;

/**
 * Delivers a drug search result, or a failure message.
 */
public interface SearchDrugView extends BaseView {

    void onDrugSearchSuccess(SearchDrugBean bean);

    void onFailure(String msg);
}
