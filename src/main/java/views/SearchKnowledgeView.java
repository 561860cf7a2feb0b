package views;

import base.BaseView;

public interface SearchKnowledgeView extends BaseView {
}
