package views;

import cn.dorvebex.medkb.knowledge.bean.AllGuideBean;
import cn.dorvebex.medkb.knowledge.bean.AllNewsBean;
import cn.dorvebex.medkb.knowledge.bean.DetailCaseBean;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;

import base.BaseView;

/**
 * Delivers four kinds of related content for a knowledge detail: cases, drugs, guides and news.
 * Each comes through its own method, and all four share one failure callback.
 */
public interface KnowledgeDetailSkipListView extends BaseView {

    void onRelatedCasesLoaded(DetailCaseBean bean);

    void onRelatedDrugsLoaded(SearchDrugBean bean);

    void onRelatedGuidesLoaded(AllGuideBean bean);

    void onRelatedNewsLoaded(AllNewsBean bean);

    void onRequestFailed(String msg);
}
