/*
 * Drives the recommend tab for a TopicRecommendView. It loads the recommended-content list and the
 * recommended users, and sends the follow-question, follow-user, delete and like actions. Each
 * method turns its arguments into a map with ApiManager, signs it with SignUtil.signWithSecretA
 * and passes both to OkHttp3Utils.doGet for the two loaders or doPost for the four actions. Each
 * callback sends a non-null parsed reply to one view method per request. All six requests send a
 * non-null exception's text to the same showError, so the view cannot tell which request failed.
 * The four actions use the same endpoints and parameter builders as in
 * TopicHomeAttentionPresenter.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.TopicRecommendAttentionBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendBean;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicRecommendView;

public class TopicRecommendPresenter extends BasePresenter {
    /**
     * Assigned once by the constructor and read by every callback.
     */
    private TopicRecommendView view;

    public TopicRecommendPresenter(TopicRecommendView view) {
        this.view = view;
    }

    /**
     * nextDay is forwarded as given. The presenter keeps no list or page counter, so any joining
     * of pages across calls has to happen in the view.
     */
    public void loadRecommendList(String nextDay, int userType, int page) {
        // userType and page are passed to ApiManager unchecked, and no range is enforced here.
        HashMap<String, Object> map = ApiManager.setTopicRecommendListData(nextDay, userType, page);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/grouprecommendlist", map, sign, new GsonObjectCallback<TopicRecommendBean>() {
            @Override
            public void onUi(TopicRecommendBean topicRecommendBean) {
                // A null reply calls no view method, so a request that yields nothing leaves the
                // view with no callback for it.
                if (topicRecommendBean != null) {
                    view.showTopicRecommend(topicRecommendBean);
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
     * Takes no arguments: only the basic data from ApiManager.setBasicData is signed and sent.
     */
    public void loadRecommendUsers() {
        HashMap<String, Object> map = ApiManager.setBasicData();
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/recommenduser", map, sign, new GsonObjectCallback<TopicRecommendAttentionBean>() {
            @Override
            public void onUi(TopicRecommendAttentionBean topicRecommendAttentionBean) {
                if (topicRecommendAttentionBean != null) {
                    view.showRecommendAttention(topicRecommendAttentionBean);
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
     * Uses the same add-follow endpoint and the same ApiManager.setAddIssueData builder as
     * TopicHomeAttentionPresenter.addFollow, so a change to one needs a matching change in the
     * other.
     */
    public void addFollow(int qaId, int source, String action) {
        HashMap<String, Object> map = ApiManager.setAddIssueData(qaId, source, action);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/addfollow", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                // Any non-null reply goes to showQuestionFollowResult unread, and the view decides
                // what it means.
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
     * attentionId is passed to ApiManager.setAttentionData unchanged, as a String.
     */
    public void attentionUser(String attentionId, String action) {
        HashMap<String, Object> map = ApiManager.setAttentionData(attentionId, action);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/userattention", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showUserFollowResult receives every non-null reply from the user-attention
                    // request.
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

    public void deleteContent(int contentId, String type) {
        HashMap<String, Object> map = ApiManager.toDelData(contentId, type);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/delcontent", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showDeleteResult receives every non-null reply from the delete request.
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
     * The arguments are sent as wiki_qa_id, type, id, like_type and source, in that order.
     */
    public void likeGroup(int qaId, int contentType, int contentId, String likeAction, int source) {
        // toLikeData takes its arguments by position, and four of them are ints. Swapping qaId,
        // contentType, contentId or source would still compile but would send the wrong values.
        HashMap<String, Object> map = ApiManager.toLikeData(qaId, contentType, contentId, likeAction, source);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/group-like", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showLikeResult receives every non-null reply from the like request.
                    view.showLikeResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // As with every callback here, a failure with a null exception produces no call to
                // the view.
                if (e != null) {
                    view.showError(e.toString());
                }
            }
        });
    }
}
