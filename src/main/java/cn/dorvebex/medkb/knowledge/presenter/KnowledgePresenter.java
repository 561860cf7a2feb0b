/*
 * Drives the knowledge home screen: the letter index and specialty lists for a department, the
 * wiki menu and the search-box hint. Each call builds a parameter map through ApiManager, signs it
 * and sends it. Its callback then hands the parsed bean to one KnowledgeView method, and failures
 * are reported as text through showMessage. The search hint is the one request whose callback is a
 * separate class; it reaches the private view through the static getView accessor.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.presenter.BuriedPointPresenter;

import java.util.HashMap;

import views.KnowledgeView;

import okhttp3.Call;

public class KnowledgePresenter extends BuriedPointPresenter {
    private KnowledgeView view;

    public KnowledgePresenter(KnowledgeView view) {
        this.view = view;
    }

    // Lets callbacks declared outside this class reach the view
    static KnowledgeView getView(KnowledgePresenter presenter) {
        // Package-private and static, so KnowledgeSearchHintCallback in this package can read the
        // view while the field itself stays private.
        return presenter.view;
    }

    /**
     * Sends deptId and type through setKnowledgeListData, the same builder
     * loadKnowledgeSpecialties uses.
     */
    public void loadKnowledgeLetters(int deptId, int type) {
        HashMap<String, Object> map = ApiManager.setKnowledgeListData(deptId, type);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/wikilist", map, sign, new GsonObjectCallback<KnowledgeLetterBean>() {
            @Override
            public void onUi(KnowledgeLetterBean bean) {
                if (bean != null) view.showLetters(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.showMessage(e.toString());
            }
        });
    }

    /**
     * Uses the same map and endpoint as loadKnowledgeLetters. The two differ only in the bean the
     * reply is parsed into, and this one forwards the bean without a null check.
     */
    public void loadKnowledgeSpecialties(int deptId, int type) {
        HashMap<String, Object> map = ApiManager.setKnowledgeListData(deptId, type);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/wikilist", map, sign, new GsonObjectCallback<KnowledgeSpecialtyBean>() {
            @Override
            public void onUi(KnowledgeSpecialtyBean bean) {
                view.showSpecialties(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.showMessage(e.toString());
            }
        });
    }

    public void loadWikiMenu() {
        HashMap<String, Object> map = ApiManager.setBasicData();
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.knowledge.example/app/wiki/wiki-menu", map, sign, new GsonObjectCallback<KnowledgeWikeBean>() {
            @Override
            public void onUi(KnowledgeWikeBean bean) {
                view.showWikiList(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.showMessage(e.toString());
            }
        });
    }

    public void loadSearchHint() {
        HashMap<String, Object> map = ApiManager.setBasicData();
        // The signature is computed inline from map before sending, and this request goes to a
        // different host from the other calls in this class.
        OkHttp3Utils.doGet("https://api.example/app/search-notice", map, SignUtil.signWithSecretA(map), new KnowledgeSearchHintCallback(this));
    }
}
