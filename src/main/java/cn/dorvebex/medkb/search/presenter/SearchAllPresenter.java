/*
 * Sends the network requests behind the combined search result page and hands the answers to a
 * SearchAllView. searchAll and getModuleStatus sign their parameter maps with SignUtil and pass
 * only non-null responses on. trackSearch posts unsigned tracking data and only logs the outcome.
 * The only state is the view given to the constructor, which every callback reports to.
 */
package cn.dorvebex.medkb.search.presenter;

import android.util.Log;

import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.NewGsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.ui.bean.AiBean;

import app.auth.UserSession;
import app.constants.AppConfig;

import java.util.HashMap;

import okhttp3.Call;

import views.SearchAllView;

public class SearchAllPresenter {

    private SearchAllView view;

    public SearchAllPresenter(SearchAllView view) {
        this.view = view;
    }
    /**
     * Fetches module switches with the basic parameters; a non-null AiBean goes to showAiStatus,
     * and a failure goes to the same onFailure that search failures use.
     */
    public void getModuleStatus(){
        HashMap<String, Object> map = ApiManager.setBasicData();
        String url = "https://api.example/app/module-status";
        OkHttp3Utils.doGet(url, map, SignUtil.signWithSecretA(map), new GsonObjectCallback<AiBean>() {
            @Override
            public void onUi(AiBean aiBean) {
                if (aiBean != null) {
                    view.showAiStatus(aiBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A null exception reports nothing; a non-null one is passed on as its toString
                // text.
                if (e != null) {
                    view.onFailure(e.toString());
                }
            }
        });
    }
    public void searchAll(String keyword) {
        // Type 0 and version v5.0 go to the same builder that SearchRecommendPresenter calls with
        // its own type and v1.1.
        HashMap<String, Object> map = ApiManager.setSearchRecommendData(keyword, 0, "v5.0");

        String url = "https://api.example/app/all-search";
        // NewGsonObjectCallback adds onNoData, which is forwarded to the view without the null
        // check that onUi applies.
        OkHttp3Utils.doPost(url, map, SignUtil.signWithSecretA(map), new NewGsonObjectCallback<SearchAllBean>() {
            @Override
            public void onUi(SearchAllBean allBean) {
                if (allBean != null) {
                    view.onAllSearchSuccess(allBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) {
                    view.onFailure(e.toString());
                }
            }

            @Override
            public void onNoData(CommonBean commonBean) {
                view.onNoData(commonBean);
            }
        });
    }
    /**
     * Parameters are plain strings and are not signed; device id and section come from the caller,
     * the timestamp from DateUtils at call time.
     */
    public void trackSearch(String deviceUid,String section_title,String section) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dorvebex_id", UserSession.getUserId() + "");
        params.put("device_id", deviceUid);
        params.put("app_name", AppConfig.appName);
        params.put("timestamp", DateUtils.currentTimestamp() + "");
        params.put("source_from", "medkb_android" + AppConfig.appName);
        params.put("source_title", "医知源app");
        params.put("section", section);
        params.put("section_title", section_title);

        String url = "https://assistant.example/api/tracking/store";
        // Both outcomes are only logged, so a tracking failure never reaches the view.
        OkHttp3Utils.doPostMedSeek(url, params, new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) {
                Log.d("tag", String.valueOf(e));
            }

            @Override
            public void onUi(Object o) {
                Log.d("tag", String.valueOf(o));
            }
        });
    }
}
