/*
 * Serves a user's activity screen: it loads one page of that user's dynamics and acts on single
 * items by following, deleting or liking them. Every method builds a map through ApiManager, signs
 * it, posts it and hands a non-null bean to a method of the QuestionsView given to the
 * constructor. Failures with a non-null exception all go to showError. All four requests are
 * posts, including the list load, and none waits for or triggers another.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.QuestionsBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import views.QuestionsView;

import java.util.HashMap;

import okhttp3.Call;

public class QuestionsPresenter {

    private QuestionsView view;

    public QuestionsPresenter(QuestionsView view) {
        this.view = view;
    }
    
    // 获取用户动态数据
    public void loadDynamics(String userId, String type, int page){
        // userId, type and page together select the page of dynamics, which comes back as a
        // QuestionsBean.
        HashMap<String, Object> params = ApiManager.setDynamicData(userId, type, page);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://content.backend.example/app/user/dynamic-list", params, sign, new GsonObjectCallback<QuestionsBean>() {
            @Override
            public void onUi(QuestionsBean bean) {
                if (bean != null){
                    view.showDynamics(bean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null){
                    // showError receives the exception's toString text, which is its class name
                    // plus any message.
                    view.showError(e.toString());
                }
            }
        });
    }
    
    // 添加关注
    public void addFollow(int wikiId, int source, String type){
        // The parameters come from setAddIssueData, built from wikiId, source and type.
        HashMap<String, Object> params = ApiManager.setAddIssueData(wikiId, source, type);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://content.backend.example/app/addfollow", params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean bean) {
                if (bean != null){
                    // A null bean is ignored, leaving the view with no result and no error for
                    // this follow request.
                    view.showAddFollowResult(bean);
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

    // 删除内容
    public void deleteContent(int contentId, String type){
        // The result only reaches showDeleteContentResult, and this class does not reload the
        // dynamics afterwards, so removing the item from the list is left to the view.
        HashMap<String, Object> params = ApiManager.toDelData(contentId, type);
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost("https://content.backend.example/app/delcontent", params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean bean) {
                if (bean != null){
                    view.showDeleteContentResult(bean);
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
        // Uses the same parameters and endpoint as NoticeListPresenter.like, so both screens send
        // likes identically.
        HashMap<String, Object> params = ApiManager.toLikeData(wikiQaId, type, id, likeType, source);
        String sign = SignUtil.signWithSecretA(params);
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
