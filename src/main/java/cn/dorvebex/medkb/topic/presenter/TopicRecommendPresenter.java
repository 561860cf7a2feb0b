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

/**
 * Presenter for the recommended-topics screen. It reports to the TopicRecommendView given at
 * construction.
 */
public class TopicRecommendPresenter extends BasePresenter {
    private TopicRecommendView view;

    public TopicRecommendPresenter(TopicRecommendView view) {
        this.view = view;
    }

    public void loadRecommendList(String gtype, int page, int pagesize) {
        // page and pagesize are passed to ApiManager unchecked, and no range is enforced here.
        HashMap<String, Object> map = ApiManager.setTopicRecommendListData(gtype, page, pagesize);
        // The signature covers the map as built above, so parameters must be added before signing.
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/grouprecommendlist", map, sign, new GsonObjectCallback<TopicRecommendBean>() {
            @Override
            public void onUi(TopicRecommendBean topicRecommendBean) {
                // Null replies and null exceptions are dropped in every callback of this class, so
                // the view may hear nothing back.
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
     * This and the four methods below mirror those of TopicHomeAttentionPresenter: same endpoints,
     * parameters and view callbacks. The two sets must change together.
     */
    public void addFollow(int gid, int staffid, String ptoken) {
        HashMap<String, Object> map = ApiManager.setAddIssueData(gid, staffid, ptoken);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/addfollow", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                // Any non-null reply goes to showAttentionFailure unread, and the view decides
                // what it means.
                if (commonBean != null) {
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

    public void attentionUser(String gtype, String token) {
        HashMap<String, Object> map = ApiManager.setAttentionData(gtype, token);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/userattention", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showCancelResult receives every non-null reply from the user-attention
                    // request.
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

    public void deleteContent(int c_id, String atoken) {
        HashMap<String, Object> map = ApiManager.toDelData(c_id, atoken);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/delcontent", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showUnfollowResult receives every non-null reply from the delete request.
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
     * gtype is an int here, unlike the String gtype of loadRecommendList.
     */
    public void likeGroup(int itype, int objid, int gtype, String otoken, int type) {
        HashMap<String, Object> map = ApiManager.toLikeData(itype, objid, gtype, otoken, type);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/group-like", map, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean != null) {
                    // showFollowResult receives every non-null reply from the like request.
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
