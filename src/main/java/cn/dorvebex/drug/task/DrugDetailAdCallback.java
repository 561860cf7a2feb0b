package cn.dorvebex.drug.task;

import cn.dorvebex.drug.model.Ad;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;

import okhttp3.Call;

/**
 * Delivers a loaded {@link Ad} or an error to the view of a {@link DrugDetailPresenter}.
 */
class DrugDetailAdCallback extends GsonObjectCallback<Ad> {

  final DrugDetailPresenter presenter;

  /**
   * Keeps the owning presenter so both callbacks reach its view through the static accessor.
   */
  DrugDetailAdCallback(DrugDetailPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Data callback processing
   */
  @Override public void onUi(Ad result) {
    DrugDetailPresenter.getView(presenter).showAd(result);
  }

  @Override public void onFailed(Call call, Exception e) {
    // A null exception ends the call without any message to the view.
    if (e != null) {
      DrugDetailPresenter.getView(presenter).showError(e.toString());
    }
  }
}
