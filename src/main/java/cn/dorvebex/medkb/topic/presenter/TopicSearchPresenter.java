/*
 * Serves the topic search screen for a TopicSearchView: a full keyword search, input hints for a
 * partial keyword, and following a group from the results. Both searches build their map with the
 * same ApiManager.setTopicSearch call, but the full search posts to one endpoint and the hints use
 * GET on another, each parsing its own reply type. Every request is signed with
 * SignUtil.signWithSecretA. Its callback passes a non-null reply to the matching show method and a
 * non-null exception's text to showError.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.TopicSearchBean;
import cn.dorvebex.medkb.topic.bean.TopicSearchHintBean;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicSearchView;

public class TopicSearchPresenter extends BasePresenter {

    private TopicSearchView view;

    public TopicSearchPresenter(TopicSearchView view) {
        this.view = view;
    }

    /**
     * keyword is the only input, and no empty or null check is made here before sending.
     */
    public void searchTopics(String keyword) {
        HashMap<String, Object> map = ApiManager.setTopicSearch(keyword);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/group-search", map, sign, new GsonObjectCallback<TopicSearchBean>() {
            @Override
            public void onUi(TopicSearchBean topicSearchBean) {
                if (topicSearchBean != null) {
                    view.showTopicSearch(topicSearchBean);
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
     * Each call sends its own request, and nothing here cancels an earlier one. If hints are
     * requested on every keystroke, their replies may reach showSearchHint in whatever order they
     * complete.
     */
    public void loadSearchHints(String keyword) {
        HashMap<String, Object> map = ApiManager.setTopicSearch(keyword);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/group-input-search", map, sign, new GsonObjectCallback<TopicSearchHintBean>() {
            @Override
            public void onUi(TopicSearchHintBean topicSearchHintBean) {
                if (topicSearchHintBean != null) {
                    view.showSearchHint(topicSearchHintBean);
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
     * Same group-attention request as TopicHomePresenter.attentionGroup, with each non-null reply
     * going to showCommonResult unread.
     */
    public void attentionGroup(int groupId, String action) {
        HashMap<String, Object> map = ApiManager.setAttentionTopicData(groupId, action);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/groupattention", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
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
