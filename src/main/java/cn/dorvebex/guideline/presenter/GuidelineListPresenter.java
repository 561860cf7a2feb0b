/*
 * Turns requests from the guideline list screen into signed GET requests and sends the parsed
 * replies back to the GuidelineListView. Each public method builds a parameter map, signs it with
 * SignUtil.signWithSecretA, and passes the map, the signature and a typed GsonObjectCallback to
 * OkHttp3Utils.doGet. The callback's onUi receives the decoded bean, and onFailed receives the
 * call and the exception. The only state the methods share is the view given to the constructor,
 * which the callbacks call into after the request returns.
 */
package cn.dorvebex.guideline.presenter;

import views.GuidelineListView;

import app.api.GuidelineApi;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.guideline.bean.GuidelineDepartmentsBean;
import cn.dorvebex.guideline.bean.GuidelineListBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

public class GuidelineListPresenter extends BasePresenter {

    /**
     * Set once in the constructor. The callbacks below run after the calling method has already
     * returned.
     */
    private GuidelineListView view;

    public GuidelineListPresenter(GuidelineListView view) {
        this.view = view;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the reply and any failure are dropped and the
     * view is never touched.
     */
    public void recordButtonClick(String buttonName) {
        HashMap<String, Object> params = ApiManager.doClickRecord(buttonName);
        // The signature is computed over the finished map and passed alongside it to doGet.
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://portal.example/app/button-click", params, sign,
                new GsonObjectCallback<Object>() {
                    @Override
                    public void onUi(Object entity) {}
                    @Override
                    public void onFailed(Call call, Exception e) {}
                });
    }

    /**
     * Requests the department list using only the basic parameters from ApiManager.setBasicData. A
     * null bean is skipped without notice, and a failure reaches the view only when an exception
     * object is supplied.
     */
    public void loadDepartments() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://api.example/guideline/get_disease_v2_branch.ajax.php", params, sign,
                new GsonObjectCallback<GuidelineDepartmentsBean>() {
                    @Override
                    public void onUi(GuidelineDepartmentsBean departmentsBean) {
                        if (departmentsBean != null) {
                            view.showDepartments(departmentsBean);
                        }
                    }
                    @Override
                    public void onFailed(Call call, Exception e) {
                        if (e != null) {
                            view.showError(e.toString());
                        }
                    }
                });
    }

    /**
     * The branch, year, type and page values are encoded by GuidelineApi.buildGuideParams. The
     * decoded bean is passed to showGuidelineList as received.
     */
    public void loadGuidelineList(int branchId, int year, int type, int page) {
        HashMap<String, Object> params = GuidelineApi.buildGuideParams(branchId, year, type, page);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://api.example/guideline/guide_new_list.ajax.php", params, sign,
                new GsonObjectCallback<GuidelineListBean>() {
                    @Override
                    public void onUi(GuidelineListBean guidelineListBean) {
                        view.showGuidelineList(guidelineListBean);
                    }
                    @Override
                    public void onFailed(Call call, Exception e) {
                        if (e != null) {
                            view.showError(e.toString());
                        }
                    }
                });
    }
}
