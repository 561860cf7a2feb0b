/*
 * Drives the home screen's AI module status, banners, recent updates and search hints, and also
 * sends click and section tracking. The four loaders share one pattern: build parameters through
 * ApiManager, sign and send them, hand a non-null bean to the matching HomeDataView method and
 * report exceptions through showError. The click recorders ignore their outcome. trackSection
 * posts hand-built parameters to a separate host and only logs the reply.
 */
package cn.dorvebex.medkb.presenter;

import android.util.Log;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.bean.AiBean;
import cn.dorvebex.medkb.ui.bean.HomeBannerBean;
import cn.dorvebex.medkb.ui.bean.HomeRecentUpdateBean;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

import base.BasePresenter;

import app.auth.UserSession;

import app.constants.AppConfig;

import java.util.HashMap;

import okhttp3.Call;

import app.home.view.HomeDataView;

/**
 * 首页业务处理，负责 AI 模块状态、Banner、最近更新、搜索提示等数据加载与点击上报。
 */
public class HomePresenter extends BasePresenter {
    private HomeDataView view;

    public HomePresenter(HomeDataView view) { this.view = view; }

    /**
     * Uses the same button-click endpoint and parameter builder as
     * BuriedPointPresenter.recordClick, and the outcome is ignored.
     */
    public void recordButtonClick(String buttonCode) {
        HashMap<String, Object> params = ApiManager.doClickRecord(buttonCode);
        OkHttp3Utils.doGet("https://api.example/app/button-click", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) { }

            @Override
            public void onUi(Object o) { }
        });
    }

    /**
     * wikiId, title and type are packed by ApiManager.doUpdateClick and posted. Neither success
     * nor failure is passed back to the view.
     */
    public void recordContentClick(int wikiId, String title, int type) {
        HashMap<String, Object> params = ApiManager.doUpdateClick(wikiId, title, type);
        OkHttp3Utils.doPost("https://api.example/app/content-click-record", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) { }

            @Override
            public void onUi(Object o) { }
        });
    }

    public void loadAiStatus() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doGet("https://api.example/app/module-status", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<AiBean>() {
            @Override
            public void onFailed(Call call, Exception e) { if (e != null) view.showError(e.toString()); }

            @Override
            public void onUi(AiBean aiBean) { if (aiBean != null) view.showAi(aiBean); }
        });
    }

    /**
     * The code is forwarded to the banner parameter builder. This loader uses POST, while the
     * other three loaders use GET.
     */
    public void loadBanners(String code) {
        HashMap<String, Object> params = ApiManager.setHomeBannerData(code);
        OkHttp3Utils.doPost("https://api.example/app/banners", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<HomeBannerBean>() {
            @Override
            public void onFailed(Call call, Exception e) { if (e != null) view.showError(e.toString()); }

            @Override
            public void onUi(HomeBannerBean homeBannerBean) { if (homeBannerBean != null) view.showBanner(homeBannerBean); }
        });
    }

    public void loadRecentUpdates() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doGet("https://api.example/app/wiki-recent-update", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<HomeRecentUpdateBean>() {
            @Override
            public void onFailed(Call call, Exception e) { if (e != null) view.showError(e.toString()); }

            @Override
            public void onUi(HomeRecentUpdateBean homeRecentUpdateBean) { if (homeRecentUpdateBean != null) view.showRecentUpdate(homeRecentUpdateBean); }
        });
    }

    public void loadSearchHints() {
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doGet("https://api.example/app/search-notice", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<HomeSearchHintBean>() {
            @Override
            public void onFailed(Call call, Exception e) { if (e != null) view.showError(e.toString()); }

            @Override
            public void onUi(HomeSearchHintBean homeSearchHintBean) { if (homeSearchHintBean != null) view.showSearchHint(homeSearchHintBean); }
        });
    }

    public void trackSection(String deviceId, String moduleName, String sectionKey) {
        // The parameters are assembled here rather than through ApiManager. No signature is
        // computed, and doPostMedSeek receives none.
        HashMap<String, Object> params = new HashMap<>();
        // The user id is read from UserSession each time this runs, not held by the presenter.
        params.put("dorvebex_id", UserSession.getUserId());
        params.put("device_id", deviceId);
        params.put("app_name", AppConfig.appName);
        params.put("timestamp", DateUtils.currentTimestamp());
        params.put("source_from", "medkb_android");
        params.put("source_title", "医知源app");
        // sectionKey identifies the section, and moduleName supplies its display title.
        params.put("section", sectionKey);
        params.put("section_title", moduleName);

        OkHttp3Utils.doPostMedSeek("https://ai.example/api/tracking/store", params, new GsonObjectCallback<Object>() {
            @Override
            public void onFailed(Call call, Exception e) {
                // Failures and replies are only logged under the tag "tag", and String.valueOf
                // turns a null into the text null. The caller cannot tell whether tracking
                // succeeded.
                Log.d("tag", String.valueOf(e));
            }

            @Override
            public void onUi(Object o) {
                Log.d("tag", String.valueOf(o));
            }
        });
    }

}
