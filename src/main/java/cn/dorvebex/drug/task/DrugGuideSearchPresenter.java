/*
 * Runs a paged guideline search and reports to a DrugGuideSearchView. searchGuides builds the
 * query parameters, signs them and issues a GET. The anonymous callback sends parsed results to
 * showGuideline or a failure text to hideLoading.
 */
package cn.dorvebex.drug.task;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.drug.model.GuidelineBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import app.api.DrugApi;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

public class DrugGuideSearchPresenter extends BasePresenter {

  private DrugGuideSearchView view;

  public DrugGuideSearchPresenter(DrugGuideSearchView view) {
    this.view = view;
  }

  static DrugGuideSearchView getView(DrugGuideSearchPresenter presenter) {
    return presenter.view;
  }

  public void searchGuides(String key, int pageSize, int page) {
    HashMap<String, Object> params = ApiManager.setGuideData(key, pageSize, page);
    // The signature is computed over the finished parameter map and travels with it in the same
    // request.
    String sign = SignUtil.signWithSecretA(params);

    OkHttp3Utils.doGet(DrugApi.DRUG_GUIDELINE_URL, params, sign,
        new GsonObjectCallback<GuidelineBean>() {
          /**
           * Data callback processing
           */
          @Override public void onUi(GuidelineBean result) {
            getView(DrugGuideSearchPresenter.this).showGuideline(result);
          }

          @Override public void onFailed(Call call, Exception e) {
            // A failure with a null exception leaves the view untouched, so its loading state is
            // not ended.
            if (e != null) {
              getView(DrugGuideSearchPresenter.this).hideLoading(e.toString());
            }
          }
        });
  }
}
