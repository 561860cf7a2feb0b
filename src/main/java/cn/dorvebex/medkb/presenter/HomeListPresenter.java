/*
 * Loads the home recommendation entry, sectioned home list pages and the case list, and logs the
 * start and end of every request under the HomeApiTime tag. Each public loader records a label and
 * two start times before sending. Its callbacks close the log entry with success or failure before
 * they touch the view. A failure that carries an exception reaches view.showError as its string
 * form.
 */
package cn.dorvebex.medkb.presenter;

import android.os.SystemClock;
import android.util.Log;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.bean.CaseBean;
import cn.dorvebex.medkb.ui.bean.HomeListBean;

import base.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import app.home.view.HomeView;

/**
 * 首页推荐列表与病例列表业务处理，并记录接口耗时日志。
 */
public class HomeListPresenter extends BasePresenter {
    private HomeView view;
    public HomeListPresenter(HomeView view) { this.view = view; }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between callbacks.
     * The output looks like 09:05:03.042.
     */
    private String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Maps research and druginfo to display labels for the log text. Any other section, including
     * null, is returned unchanged.
     */
    private String getSectionTitle(String section) {
        if ("research".equals(section)) return "推荐";
        if ("druginfo".equals(section)) return "用药";
        return section;
    }

    /**
     * The wall-clock times only supply the printed start and end stamps. The duration comes from
     * elapsedRealtime, which is unaffected if the device clock changes mid-request. For example, a
     * start at elapsed 10000 and an end at 10350 logs 350ms.
     */
    private void logRequestEnd(String api, long requestStartTime, long requestStartElapsedTime, boolean success, Exception error) {
        long endTime = System.currentTimeMillis();
        long elapsedTime = SystemClock.elapsedRealtime() - requestStartElapsedTime;
        Log.i("HomeApiTime", api + " 请求结束[" + (success ? "成功" : "失败") + "] " + formatTime(requestStartTime) + " -> " + formatTime(endTime) + "，耗时 " + elapsedTime + "ms" + (error != null ? "，错误: " + error : ""));
    }

    private void logRequestStart(String api, long requestStartTime) {
        Log.i("HomeApiTime", api + " 请求开始 " + formatTime(requestStartTime));
    }

    /**
     * 加载病例列表并推送至 View。
     */
    public void loadCaseList(int currentPage, int limit) {
        // The label embeds the page: page 2 gives [病例] HOME_CASE_LIST(page=2), so overlapping
        // requests can be told apart in the log.
        final String api = "[病例] HOME_CASE_LIST(page=" + currentPage + ")";
        final long requestStartTime = System.currentTimeMillis();
        // Both clocks are read before logging and sending, so the measured time also covers
        // building and signing the parameters.
        final long requestStartElapsedTime = SystemClock.elapsedRealtime();
        logRequestStart(api, requestStartTime);
        // The case list reuses the guide-list parameter builder, passing page and limit.
        HashMap<String, Object> params = ApiManager.setGuideListData(currentPage, limit);
        OkHttp3Utils.doGet("https://api.example/app/classical-list", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<CaseBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, false, e);
                if (e != null) view.showError(e.toString());
            }
            @Override
            public void onUi(CaseBean bean) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, true, null);
                view.showCase(bean);
            }
        });
    }

    /**
     * 加载首页推荐入口数据。
     */
    public void loadRecommendEntry() {
        final String api = "[推荐] HOME_ENTRY";
        final long requestStartTime = System.currentTimeMillis();
        final long requestStartElapsedTime = SystemClock.elapsedRealtime();
        logRequestStart(api, requestStartTime);
        HashMap<String, Object> params = ApiManager.setBasicData();
        OkHttp3Utils.doGet("https://api.example/app/recommend-entry", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<cn.dorvebex.medkb.ui.bean.HomeEntryBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, false, e);
                if (e != null) view.showError(e.toString());
            }

            @Override
            public void onUi(cn.dorvebex.medkb.ui.bean.HomeEntryBean bean) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, true, null);
                if (bean != null) view.showHomeEntry(bean);
            }
        });
    }

    /**
     * 按栏目分页加载列表并推送至 View。
     */
    public void loadHomeList(final String section, int currentPage, int limit, String departmentIds) {
        // For section research on page 0, the label is [推荐] HOME_LIST(page=0).
        final String api = "[" + getSectionTitle(section) + "] HOME_LIST(page=" + currentPage + ")";
        final long requestStartTime = System.currentTimeMillis();
        final long requestStartElapsedTime = SystemClock.elapsedRealtime();
        logRequestStart(api, requestStartTime);
        // departmentIds is passed to the parameter builder exactly as given.
        HashMap<String, Object> params = ApiManager.setHomeListData(section, currentPage, limit, departmentIds);
        OkHttp3Utils.doGet("https://api.example/app/list", params, SignUtil.signWithSecretA(params), new GsonObjectCallback<HomeListBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, false, e);
                if (e != null) view.showError(e.toString());
            }

            @Override
            public void onUi(HomeListBean bean) {
                logRequestEnd(api, requestStartTime, requestStartElapsedTime, true, null);
                if (bean != null) view.showHomeList(bean);
            }
        });
    }

}
