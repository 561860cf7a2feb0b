/*
 * Loads the paged feed of a topic's detail page and carries out the write actions on its items:
 * following a question, following a user, deleting and liking, each reported to a
 * TopicAttentionView. Every method builds a parameter map with ApiManager, signs it, and sends it
 * with a callback typed to the expected bean, using GET for the feed and POST for the writes. No
 * state is kept besides the view, so paging and the identity of the item being acted on live with
 * the caller.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicAttentionView;

/**
 * Each write call here reports to a different view method: follow to showQuestionFollowResult, user
 * follow to showUserFollowResult, delete to showDeleteResult, like to showLikeResult. Keep these
 * pairings when changing either side, because the view tells the calls apart only by which method
 * fires.
 */
public class TopicDetailAllPresenter extends BasePresenter {

    private TopicAttentionView view;

    public TopicDetailAllPresenter(TopicAttentionView view){
        this.view = view;
    }

    /**
     * 获取话题详情页 全部
     */
    public void loadDetailAll(int group_id, String type, int page, int page_size) {
        // page and page_size go to the server unchanged. Every page arrives through the same
        // showAttentionList, so the view decides from the page it asked for whether that page
        // replaces or extends its list.
        HashMap<String, Object> map = ApiManager.setTopicDetailAllData(group_id, type, page, page_size);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/qagrouplist", map, signApi, new GsonObjectCallback<TopicAttentionBean>() {
            @Override
            public void onUi(TopicAttentionBean topicAttentionBean) {
                if (topicAttentionBean != null) {
                    // A null bean makes no view call, so nothing tells the view that the page
                    // request ended.
                    view.showAttentionList(topicAttentionBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // Every failure in this class lands in the same showError, so the view cannot tell
                // from the callback whether a feed load or a write failed.
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }

    /**
     * 添加关注和取消关注接口
     */
    public void addFollow(int qaId, int source, String action) {
        // qaId, source and action are forwarded as given. Adding and removing a follow share this
        // endpoint.
        HashMap<String, Object> map = ApiManager.setAddIssueData(qaId, source, action);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/addfollow", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showQuestionFollowResult(commonBean);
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
     * 点击关注用户
     */
    public void attentionUser(String attentionId, String action) {
        // The user id is a String here, while the other ids in this class are ints, so callers
        // that hold a numeric id must convert it.
        HashMap<String, Object> map = ApiManager.setAttentionData(attentionId, action);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/userattention", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showUserFollowResult(commonBean);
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
     * 删除内容
     */
    public void deleteContent(int contentId, String type) {
        // contentId and type are forwarded as given. The CommonBean result names no item, so the
        // view must remember which one it asked to delete before removing it locally.
        HashMap<String, Object> map = ApiManager.toDelData(contentId, type);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/delcontent", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showDeleteResult(commonBean);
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
     * 点赞接口
     */
    public void likeContent(int qaId, int contentType, int contentId, String likeAction, int source) {
        // The callback does not say which item was liked, so the view must track it.
        HashMap<String, Object> map = ApiManager.toLikeData(qaId, contentType, contentId, likeAction, source);
        String signApi = SignUtil.signWithSecretA(map);
        // Five values go to the builder unchanged: two ids (qaId, contentId), two int codes
        // (contentType, source) and the likeAction string. What they mean is settled by toLikeData
        // and the server, not here.
        OkHttp3Utils.doPost("https://api.example/app/group-like", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showLikeResult(commonBean);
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
