package cn.dorvebex.medkb.search.presenter;

import views.SearchKnowledgeView;

/**
 * Holds the view that SearchKnowledgeCallback reports to, through the static view accessor.
 */
public abstract class SearchPresenterHelper {

    SearchKnowledgeView view;

    protected SearchPresenterHelper(SearchKnowledgeView view) {
        this.view = view;
    }

    static SearchKnowledgeView getView(SearchPresenterHelper presenterHelper) {
        return presenterHelper.view;
    }
}
