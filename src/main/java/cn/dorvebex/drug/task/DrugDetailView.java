/*
 * Receives a loaded ad for the drug detail screen.
 */
package cn.dorvebex.drug.task;

import cn.dorvebex.drug.model.Ad;

import base.BaseView;

public interface DrugDetailView extends BaseView {

  void showAd(Ad result);
}
