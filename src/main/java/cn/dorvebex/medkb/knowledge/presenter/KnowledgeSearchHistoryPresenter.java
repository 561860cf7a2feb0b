/*
 * Backs a knowledge search-history screen: it loads the saved history for a department, loads the
 * wiki menu and deletes a history entry, each by a signed GET request. Every reply is parsed into
 * its own bean and passed to a matching view method only when non-null. Every non-null failure
 * becomes text for onRequestFailed. Deleting does not reload the list, so loadSearchHistory has to
 * be called again for the screen to show the change.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeDelHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;

import java.util.HashMap;

import views.KnowledgeSearchHistoryView;

import okhttp3.Call;

public class KnowledgeSearchHistoryPresenter {
    private KnowledgeSearchHistoryView view;

    public KnowledgeSearchHistoryPresenter(KnowledgeSearchHistoryView view) {
        this.view = view;
    }

    public void loadSearchHistory(int deptId) {
        HashMap<String, Object> map = ApiManager.setKnowledgeHistoryData(deptId);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.knowledge.example/app/searchhistory", map, sign, new GsonObjectCallback<KnowledgeSearchHistoryBean>() {
            @Override
            public void onUi(KnowledgeSearchHistoryBean bean) {
                if (bean != null) view.onSearchHistoryLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // Failures without an exception object are dropped silently.
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * Sends the same request as KnowledgePresenter.loadWikiMenu, but here a null bean is skipped
     * instead of being passed to the view.
     */
    public void loadWikiMenu() {
        HashMap<String, Object> map = ApiManager.setBasicData();
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.knowledge.example/app/wiki/wiki-menu", map, sign, new GsonObjectCallback<KnowledgeWikeBean>() {
            @Override
            public void onUi(KnowledgeWikeBean bean) {
                if (bean != null) view.onWikiMenuLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * Even a delete goes out as GET. The outcome reaches the view only through the reply bean in
     * onSearchHistoryDeleted.
     */
    public void deleteSearchHistory(int delId) {
        HashMap<String, Object> map = ApiManager.setKnowledgeDelData(delId);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.knowledge.example/app/delsearchhistory", map, sign, new GsonObjectCallback<KnowledgeDelHistoryBean>() {
            @Override
            public void onUi(KnowledgeDelHistoryBean bean) {
                if (bean != null) view.onSearchHistoryDeleted(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }
}
