package cn.dorvebex.drug.task;

import cn.dorvebex.drug.model.GuidelineBean;

import base.BaseView;

public interface DrugGuideSearchView extends BaseView {

  /**
   * Receives the guideline results of DrugGuideSearchPresenter.searchGuides.
   */
  void showGuideline(GuidelineBean result);

  /**
   * Ends the loading state; msg is the failure, if any.
   */
  void hideLoading(String msg);
}
