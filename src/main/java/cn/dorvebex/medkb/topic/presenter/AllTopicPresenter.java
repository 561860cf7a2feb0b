/*
 * Fetches topic lists and the wiki menu, sends topic follow changes for a TopicListView, and
 * forwards each response to a matching show method. Every method follows the same three steps:
 * ApiManager builds the parameter map, SignUtil.signWithSecretA signs that map, and OkHttp3Utils
 * sends the map and signature with a GsonObjectCallback typed to the expected response bean. The
 * presenter keeps no state besides the view passed to its constructor. A null response, or a
 * failure with a null exception, reaches the view not at all.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.topic.bean.TopicHotBean;
import cn.dorvebex.medkb.topic.bean.TopicLetterBean;
import cn.dorvebex.medkb.topic.bean.TopicSpecialtyBean;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicListView;

public class AllTopicPresenter extends BasePresenter {

    /**
     * Each anonymous callback reaches this field through the presenter instance it captures, so a
     * callback that is still held keeps both the presenter and the view reachable.
     */
    private TopicListView view;

    public AllTopicPresenter(TopicListView view){
        this.view = view;
    }

    /**
     * 获取话题列表
     */
    public void loadLetterGroups(int deptId, int type){
        // Uses the same map builder and endpoint as loadSpecialtyGroups; only the bean type in the
        // callback differs, so the caller must pass the deptId and type that make the server
        // answer in the letter-grouped shape.
        HashMap<String, Object> map = ApiManager.setKnowledgeListData(deptId, type);
        // The signature is computed from the map as it stands, so every parameter must already be
        // in the map before this call.
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/allgrouplist", map, signApi, new GsonObjectCallback<TopicLetterBean>() {
            @Override
            public void onUi(TopicLetterBean topicLetterBean) {
                // A null bean ends here with no view call, not even showError.
                if (topicLetterBean != null) {
                    view.showTopicLetter(topicLetterBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // Failures are passed on as e.toString(), which gives the exception class name
                // followed by its message when there is one.
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }

    /**
     * 获取热门话题列表
     */
    public void loadAllTopics(String tab, int type){
        // Shares the allgrouplist endpoint with the two other list loads, but keys the request by
        // a tab string instead of a department id.
        HashMap<String, Object> map = ApiManager.setAllTopicData(tab, type);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/allgrouplist", map, signApi, new GsonObjectCallback<TopicHotBean>() {
            @Override
            public void onUi(TopicHotBean topicHotBean) {
                if (topicHotBean != null) {
                    view.showTopicHot(topicHotBean);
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
     * 获取专病话题列表
     */
    public void loadSpecialtyGroups(int deptId, int type){
        HashMap<String, Object> map = ApiManager.setKnowledgeListData(deptId, type);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/allgrouplist", map, signApi, new GsonObjectCallback<TopicSpecialtyBean>() {
            @Override
            public void onUi(TopicSpecialtyBean topicSpecialtyBean) {
                if (topicSpecialtyBean != null) {
                    view.showTopicSpecialty(topicSpecialtyBean);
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
     * 获取百科菜单
     */
    public void loadWikiMenu(){
        // The menu request takes no arguments, so the map holds only what setBasicData supplies.
        HashMap<String, Object> map = ApiManager.setBasicData();
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/wiki/wiki-menu", map, signApi, new GsonObjectCallback<KnowledgeWikeBean>() {
            @Override
            public void onUi(KnowledgeWikeBean knowledgeWikiBean) {
                if (knowledgeWikiBean != null) {
                    view.showKnowledgeWiki(knowledgeWikiBean);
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
    public void attentionGroup(int groupId, String action) {
        // Uses the same builder, endpoint and result method as
        // TopicDetailPresenter.attentionTopic. The action string is passed through unchanged, and
        // the view gets only a CommonBean with no group id, so it must remember which group it
        // asked about.
        HashMap<String, Object> map = ApiManager.setAttentionTopicData(groupId, action);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/groupattention", map, signApi, new GsonObjectCallback<CommonBean>() {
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
