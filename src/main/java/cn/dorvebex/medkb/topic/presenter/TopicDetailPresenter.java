/*
 * Loads one topic's detail and sends follow changes for that topic, passing results to a
 * TopicDetailView through showTopicDetail and showCommonResult. Both methods build a parameter map
 * with ApiManager, sign it, and send it with a typed callback. The follow call uses the same
 * builder and endpoint as AllTopicPresenter.attentionGroup. Like ReleaseDynamicPresenter, this
 * class does not extend BasePresenter.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.TopicDetailBean;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicDetailView;

public class TopicDetailPresenter {

    private TopicDetailView view;

    public TopicDetailPresenter(TopicDetailView view){
        this.view = view;
    }

    /**
     * 获取话题详情
     */
    public void loadTopicDetail(int groupId) {
        // Only groupId goes into the map, and the returned detail bean is handed to the view whole
        // without its contents being inspected here.
        HashMap<String, Object> map = ApiManager.setTopicDetailData(groupId);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/groupinfo", map, signApi, new GsonObjectCallback<TopicDetailBean>() {
            @Override
            public void onUi(TopicDetailBean topicDetailBean) {
                if (topicDetailBean != null) {
                    view.showTopicDetail(topicDetailBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }

    /**
     * 点击关注话题
     */
    public void attentionTopic(int groupId, String action) {
        HashMap<String, Object> map = ApiManager.setAttentionTopicData(groupId, action);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/groupattention", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // The follow result goes to the generic showCommonResult, which carries no
                    // group id or action, so the view must remember which state it requested.
                    view.showCommonResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }
}
