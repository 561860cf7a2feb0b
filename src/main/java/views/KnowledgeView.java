package views;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import base.BaseView;

/**
 * Delivers four parts of the knowledge screen separately: letters, specialties, the wiki list and
 * the search hint. showMessage takes plain text rather than a bean.
 */
public interface KnowledgeView extends BaseView {

    void showLetters(KnowledgeLetterBean bean);

    void showSpecialties(KnowledgeSpecialtyBean bean);

    void showWikiList(KnowledgeWikeBean bean);

    void showSearchHint(HomeSearchHintBean bean);

    void showMessage(String msg);
}
