/*
 * Each load method builds a parameter map for the wiki id, signs that map and sends it to its own
 * endpoint: the current team by POST and the older team by GET. Both results and any failure go to
 * the same view. Replies for the two calls can therefore arrive in either order, and the view has
 * to handle them independently.
 */
package cn.dorvebex.medkb.knowledge.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamBean;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;

import java.util.HashMap;

import views.EditorialTeamView;

import okhttp3.Call;

/**
 * Loads the current and the older editorial team of one wiki entry, and reports both to one
 * view.
 */
public class EditorialTeamPresenter {
    private EditorialTeamView view;

    public EditorialTeamPresenter(EditorialTeamView view) {
        this.view = view;
    }

    public void loadEditorialTeam(int wikiId) {
        HashMap<String, Object> map = ApiManager.setEditorialTeamData(wikiId);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.knowledge.example/app/editorinfo", map, sign, new GsonObjectCallback<EditorialTeamBean>() {
            @Override
            public void onUi(EditorialTeamBean bean) {
                if (bean != null) view.onEditorialTeamLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }

    /**
     * Unlike loadEditorialTeam, onUi forwards the bean without a null check, so the view's
     * onOldEditorialTeamLoaded may receive null.
     */
    public void loadOldEditorialTeam(int wikiId) {
        HashMap<String, Object> map = ApiManager.setEditorialTeamDataOld(wikiId);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.knowledge.example/app/oldeditor", map, sign, new GsonObjectCallback<EditorialTeamOldBean>() {
            @Override
            public void onUi(EditorialTeamOldBean bean) {
                view.onOldEditorialTeamLoaded(bean);
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failure with no exception object is dropped, so the view hears nothing for it.
                if (e != null) view.onRequestFailed(e.toString());
            }
        });
    }
}
