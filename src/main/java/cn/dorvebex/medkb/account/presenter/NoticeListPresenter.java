/*
 * Backs a notice list screen with three independent requests: loading one page of notices of a
 * given list type, following a user, and liking an item. Each builds its parameters through
 * ApiManager, signs that map and sends both. A non-null result goes to that request's own view
 * method, while every failure ends in the same showError. The only shared state is the
 * NoticeListView set once in the constructor.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.MsgListBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import views.NoticeListView;

import java.util.HashMap;

import okhttp3.Call;

public class NoticeListPresenter {

    private NoticeListView view;

    public NoticeListPresenter(NoticeListView view) {
        this.view = view;
    }

    // 加载通知列表
    public void loadNotices(String listType, int page){
        // The parameter map for the notice list comes from setLikeData, with listType and page as
        // its only inputs.
        HashMap<String, Object> params = ApiManager.setLikeData(listType, page);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doGet("https://content.backend.example/app/user/app-notice-list", params, sign, new GsonObjectCallback<MsgListBean>() {
            @Override
            public void onUi(MsgListBean bean) {
                if (bean != null){
                    view.showNotices(bean);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                // Only a non-null exception is reported, as its toString text, which is the
                // exception's class name followed by its message when there is one.
                if (e != null){
                    view.showError(e.toString());
                }
            }
        });
    }

    // 关注用户
    public void follow(String attentionId, String type){
        HashMap<String, Object> params = ApiManager.setAttentionData(attentionId, type);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://content.backend.example/app/userattention", params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean bean) {
                if (bean != null){
                    view.showFollowResult(bean);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null){
                    view.showError(e.toString());
                }
            }
        });
    }

    // 点赞
    public void like(int wikiQaId, int type, int id, String likeType, int source){
        HashMap<String, Object> params = ApiManager.toLikeData(wikiQaId, type, id, likeType, source);
        String sign = SignUtil.signWithSecretA(params);
        // Uses the same endpoint and parameter builder as the like call in QuestionsPresenter, and
        // the result goes to showLikeResult.
        OkHttp3Utils.doPost("https://content.backend.example/app/group-like", params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean bean) {
                if (bean != null){
                    view.showLikeResult(bean);
                }
            }
            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null){
                    view.showError(e.toString());
                }
            }
        });
    }

}
