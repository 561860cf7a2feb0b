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
 * Each write call here reports to a different view method: follow to showAttentionFailure, user
 * follow to showCancelResult, delete to showUnfollowResult, like to showFollowResult. Keep these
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
        // group_id, type, page and page_size are signed together, so changing any one of them
        // changes the signature.
        HashMap<String, Object> map = ApiManager.setTopicDetailAllData(group_id, type, page, page_size);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.example/app/qagrouplist", map, signApi, new GsonObjectCallback<TopicAttentionBean>() {
            @Override
            public void onUi(TopicAttentionBean topicAttentionBean) {
                if (topicAttentionBean != null) {
                    view.showAttentionList(topicAttentionBean);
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
     * 添加关注和取消关注接口
     */
    public void addFollow(int isAdd, int replyId, String mode) {
        // isAdd, replyId and mode are forwarded as given. Adding and removing a follow share this
        // endpoint.
        HashMap<String, Object> map = ApiManager.setAddIssueData(isAdd, replyId, mode);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/addfollow", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // Every non-null response arrives here whatever its error code, so the view
                    // must read the outcome from commonBean.
                    view.showAttentionFailure(commonBean);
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
    public void attentionUser(String id, String userId) {
        HashMap<String, Object> map = ApiManager.setAttentionData(id, userId);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/userattention", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showCancelResult(commonBean);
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
    public void deleteContent(int id, String mode) {
        HashMap<String, Object> map = ApiManager.toDelData(id, mode);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/delcontent", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showUnfollowResult(commonBean);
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
    public void likeContent(int idCase, int idType, int operationCode, String mode, int position) {
        // position is handed to the parameter builder, but the callback never receives it back, so
        // the view must track which item was liked.
        HashMap<String, Object> map = ApiManager.toLikeData(idCase, idType, operationCode, mode, position);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/group-like", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    view.showFollowResult(commonBean);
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
