package views;

import cn.dorvebex.medkb.search.bean.SearchHistoryBean;
import cn.dorvebex.medkb.search.bean.SearchHotBean;

import base.BaseView;

/**
 * Delivers search history and hot searches. onHistoryDeleted receives a SearchHotBean, the same
 * type as the hot list.
 */
public interface SearchHistoryView extends BaseView {

    void onHistoryLoaded(SearchHistoryBean bean);

    void onHotSearchLoaded(SearchHotBean bean);

    void onHistoryDeleted(SearchHotBean bean);

    void onFailure(String msg);
}
