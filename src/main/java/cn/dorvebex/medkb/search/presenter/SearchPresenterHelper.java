package cn.dorvebex.medkb.search.presenter;

import views.SearchKnowledgeView;

/**
 * Only holds the static view accessor that SearchKnowledgeCallback uses.
 */
public abstract class SearchPresenterHelper {

    // No view is held here; the lookup always fails with a NullPointerException.
    static SearchKnowledgeView getView(SearchPresenterHelper presenterHelper) {
        throw null;
    }
}
