package cn.dorvebex.drug.task;

import base.BasePresenter;

/**
 * Holds the view that DrugDetailAdCallback reports ads and errors to.
 */
public class DrugDetailPresenter extends BasePresenter {

  private DrugDetailView view;

  public DrugDetailPresenter(DrugDetailView view) {
    this.view = view;
  }

  /**
   * Gives callbacks of this presenter access to its view.
   */
  static DrugDetailView getView(DrugDetailPresenter presenter) {
    return presenter.view;
  }
}
