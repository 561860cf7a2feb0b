/*
 * Fetches one page of questions for a wiki Q&A entry and hands the parsed result, or the error
 * text, to the view given at construction. loadAllQuestions builds the request map, signs it and
 * posts it, and the callback reports back once the reply arrives.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.AllQuestionsBean;

import java.util.HashMap;

import views.AllQuestionsView;

import okhttp3.Call;

public class AllQuestionsPresenter {
    private AllQuestionsView view;

    public AllQuestionsPresenter(AllQuestionsView view) {
        this.view = view;
    }

    /**
     * page is passed straight into the request map, and the presenter keeps no paging state, so
     * the caller tracks which page it asked for.
     */
    public void loadAllQuestions(int wikiQaId, int page) {
        HashMap<String, Object> map = ApiManager.setAllQuestionsData(wikiQaId, page);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/qalist", map, sign, new GsonObjectCallback<AllQuestionsBean>() {
            @Override
            public void onUi(AllQuestionsBean bean) {
                if (bean != null) view.onAllQuestionsLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }
}
