/*
 * Builds the search map from deptId and keyword, signs it and posts it. The parsed reply is
 * forwarded only when non-null, and any failure that carries an exception is reported as its text.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import java.util.HashMap;

import views.KnowledgeSearchResultView;

import okhttp3.Call;

/**
 * Runs a knowledge search by department and keyword and reports the result to one view.
 */
public class KnowledgeSearchResultPresenter {
    private KnowledgeSearchResultView view;

    public KnowledgeSearchResultPresenter(KnowledgeSearchResultView view) {
        this.view = view;
    }

    /**
     * keyword goes into the map builder unchanged; this method neither trims it nor rejects an
     * empty or null value.
     */
    public void searchKnowledge(int deptId, String keyword) {
        HashMap<String, Object> map = ApiManager.setKnowledgeResultData(deptId, keyword);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/wiki-search", map, sign, new GsonObjectCallback<KnowledgeSearchResultBean>() {
            @Override
            public void onUi(KnowledgeSearchResultBean bean) {
                if (bean != null) view.onSearchResultLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }
}
