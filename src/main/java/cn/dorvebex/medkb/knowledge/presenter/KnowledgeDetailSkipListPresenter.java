/*
 * Loads the lists shown behind a knowledge detail page: related cases, drugs, guides and news for
 * a keyword, one page at a time. Every loader signs its parameter map and posts it to the same
 * endpoint. Each parses the reply into its own bean type and calls its own view method. Failures
 * from all four go to the single onRequestFailed, so the view cannot tell from that call which
 * list failed.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.AllGuideBean;
import cn.dorvebex.medkb.knowledge.bean.AllNewsBean;
import cn.dorvebex.medkb.knowledge.bean.DetailCaseBean;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;

import java.util.HashMap;

import views.KnowledgeDetailSkipListView;

import okhttp3.Call;

public class KnowledgeDetailSkipListPresenter {
    private KnowledgeDetailSkipListView view;

    public KnowledgeDetailSkipListPresenter(KnowledgeDetailSkipListView view) {
        this.view = view;
    }

    /**
     * 加载相关病例列表
     */
    public void loadRelatedCases(String keyword, String category, int page) {
        // All four loaders send the same parameters to relatedall. Only category tells them
        // apart, so it must match the bean type parsed below.
        HashMap<String, Object> map = ApiManager.setKnowledgeDetailSkipListData(keyword, category, page);
        // The signature is taken from the map as built at this point, so a parameter added to map
        // afterwards would not be covered by sign.
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/relatedall", map, sign, new GsonObjectCallback<DetailCaseBean>() {
            @Override
            public void onUi(DetailCaseBean bean) {
                // Only the cases loader skips a null bean; the drug, guide and news loaders pass
                // the bean to the view unchecked.
                if (bean != null) view.onRelatedCasesLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // Null exceptions are ignored; otherwise only the exception's text reaches the
                // view.
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * 加载相关药品列表
     */
    public void loadRelatedDrugs(String keyword, String category, int page) {
        // The reply is parsed as SearchDrugBean from the search package, so the related-drug list
        // here has the same shape as the search module's drug results.
        HashMap<String, Object> map = ApiManager.setKnowledgeDetailSkipListData(keyword, category, page);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/relatedall", map, sign, new GsonObjectCallback<SearchDrugBean>() {
            @Override
            public void onUi(SearchDrugBean bean) {
                view.onRelatedDrugsLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * 加载相关指南列表
     */
    public void loadRelatedGuides(String keyword, String category, int page) {
        HashMap<String, Object> map = ApiManager.setKnowledgeDetailSkipListData(keyword, category, page);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/relatedall", map, sign, new GsonObjectCallback<AllGuideBean>() {
            @Override
            public void onUi(AllGuideBean bean) {
                view.onRelatedGuidesLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * 加载相关资讯列表
     */
    public void loadRelatedNews(String keyword, String category, int page) {
        // page is forwarded unchanged; nothing here checks it or records the last page loaded.
        HashMap<String, Object> map = ApiManager.setKnowledgeDetailSkipListData(keyword, category, page);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/relatedall", map, sign, new GsonObjectCallback<AllNewsBean>() {
            @Override
            public void onUi(AllNewsBean bean) {
                view.onRelatedNewsLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }
}
