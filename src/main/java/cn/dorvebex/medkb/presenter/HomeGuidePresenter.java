/*
 * Loads pages of the home guide list, first showing a locally cached copy of page 0 and then the
 * network result. requestGuideList carries a retry counter: a failed request calls itself again
 * with the count raised, and the error reaches the view only once the counter is 3. A successful
 * page-0 response is serialized with the shared Gson instance and written to PreferenceStore on a
 * background thread. The next first-page load can then render it before the network answers.
 */
package cn.dorvebex.medkb.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.dorvebex.android.common.util.PreferenceStore;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.ui.bean.HomeGuideListBean;

import com.google.gson.Gson;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import app.home.view.HomeGuideView;

/**
 * 首页指南列表业务处理，负责列表拉取、缓存与失败重试。
 */
public class HomeGuidePresenter extends BasePresenter {
    private HomeGuideView view;
    /**
     * The cache reader and the cache writer share this instance, so both sides use the same
     * HomeGuideListBean mapping.
     */
    private Gson gson = new Gson();

    public HomeGuidePresenter(HomeGuideView view) {
        this.view = view;
    }

    public void fetchGuideList(final int currentPage, final int limit) {
        // The public entry point always starts with retryCount 0, which is what turns on the
        // page-0 cache preview.
        requestGuideList(currentPage, limit, 0);
    }

    private void requestGuideList(final int currentPage, final int limit, final int retryCount) {
        HashMap<String, Object> params = ApiManager.setGuideListData(currentPage, limit);
        String sign = SignUtil.signWithSecretA(params);
        // The key includes the page, so page 0 gives cache_home_guide_0. Only page 0's key is read
        // or written below.
        final String cacheKey = "cache_home_guide_" + currentPage;

        // 首次请求第一页时先展示本地缓存
        if (currentPage == 0 && retryCount == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cache is read on a new thread rather than the caller's. The empty
                    // default makes a missing entry skip the preview.
                    String cacheJson = PreferenceStore.getString(AppApplication.instance.getApplicationContext(), cacheKey, "");
                    if (!TextUtils.isEmpty(cacheJson)) {
                        OkHttp3Utils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A parse error from a bad cache entry is caught and printed,
                                    // so it only skips the preview.
                                    HomeGuideListBean bean = gson.fromJson(cacheJson, HomeGuideListBean.class);
                                    if (bean != null) view.showHomeGuide(bean);
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        });
                    }
                }
            }).start();
        }

        OkHttp3Utils.doGet("https://api.example/app/guide-list", params, sign, new GsonObjectCallback<HomeGuideListBean>() {
            @Override
            public void onFailed(Call call, Exception e) {
                // 失败后最多重试 3 次
                if (retryCount < 3) {
                    android.util.Log.d("HomeGuidePresenter", "getListData failed, retrying... " + (retryCount + 1));
                    requestGuideList(currentPage, limit, retryCount + 1);
                } else {
                    // This branch is reached only when retryCount is 3. A null exception leaves
                    // the view without any error call.
                    if (e != null) view.showError(e.toString());
                }
            }

            @Override
            public void onUi(final HomeGuideListBean homeGuideListBean) {
                if (homeGuideListBean != null) {
                    // Caching checks only the page, so a page-0 success reached after retries is
                    // still stored.
                    if (currentPage == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Context context = AppApplication.instance.getApplicationContext();
                                PreferenceStore.putString(context, cacheKey, gson.toJson(homeGuideListBean));
                            }
                        }).start();
                    }
                    view.showHomeGuide(homeGuideListBean);
                }
            }
        });
    }

}
