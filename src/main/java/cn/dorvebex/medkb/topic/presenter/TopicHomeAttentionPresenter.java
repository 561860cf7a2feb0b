/*
 * Sends the requests behind the topic attention feed and passes each outcome to a TopicFollowView.
 * Every public method follows the same three steps. ApiManager builds a parameter map from the
 * arguments, SignUtil.signWithSecretA signs that map, and OkHttp3Utils sends map and signature to
 * one endpoint: GET for the list, POST for the follow, attention, delete and like actions. Each
 * callback passes a non-null parsed reply to the view method for that request, and a non-null
 * exception's toString text to showError. The only state is the view set in the constructor, which
 * every callback reads.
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

import topic.view.TopicFollowView;

public class TopicHomeAttentionPresenter extends BasePresenter {
    /**
     * Assigned only by the constructor and read inside every callback without a null check, so a
     * null view would raise an exception only when a reply or failure arrives.
     */
    private TopicFollowView view;
    public TopicHomeAttentionPresenter (TopicFollowView view) {
        this.view = view;
    }

    /**
     * Fetches one page of the attention list by GET. type, page and pageSize go to ApiManager
     * unchanged, so how a value such as page 2 with pageSize 10 is read depends on that builder
     * and the server.
     */
    public void loadAttentionPeople(String type,int page,int pageSize){
        HashMap<String,Object> map = ApiManager.setTopicAttentionPeopleIssueData(type,page,pageSize);
        // The signature is taken after the map is fully built, so a key added to the map after
        // this line would be sent but not covered by the signature.
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/indexgrouplist",map,sign, new GsonObjectCallback<TopicAttentionBean>() {
            @Override
            public void onUi(TopicAttentionBean topicAttentionBean) {
                // A null parsed reply is dropped silently: neither showAttentionList nor showError
                // is called, so the view gets no callback for that request.
                if (topicAttentionBean!=null){
                    view.showAttentionList(topicAttentionBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failure that arrives with a null exception is dropped in the same way, without
                // calling the view.
                if (e!=null){
                    view.showError(e.toString());
                }
            }
        });
    }

    public void addFollow(int qaId,int source,String action){
        HashMap<String,Object> map = ApiManager.setAddIssueData(qaId,source,action);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/addfollow",map,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                // Any non-null reply goes to showQuestionFollowResult. Its content is not read here,
                // so the view must tell success from failure.
                if (commonBean!=null){
                    view.showQuestionFollowResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                   view.showError(e.toString());
                }
            }
        });
    }

    /**
     * attentionId is a String here, while the other ids in this class are ints; it goes to
     * ApiManager.setAttentionData as given.
     */
    public void attentionUser(String attentionId,String action){
        HashMap<String,Object> map = ApiManager.setAttentionData(attentionId,action);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/userattention",map,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    view.showUserFollowResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.showError(e.toString());
                }
            }
        });
    }

    /**
     * The view learns the outcome only through showDeleteResult, and it must read the reply itself
     * to know whether the content was removed.
     */
    public void deleteContent(int contentId,String type){
        HashMap<String,Object> map = ApiManager.toDelData(contentId,type);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/delcontent",map,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    view.showDeleteResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.showError(e.toString());
                }
            }
        });
    }

    /**
     * The arguments are sent as wiki_qa_id, type, id, like_type and source, in that order.
     */
    public void likeGroup(int qaId,int contentType,int contentId,String likeAction,int source){
        HashMap<String,Object> map = ApiManager.toLikeData(qaId,contentType,contentId,likeAction,source);
        String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/group-like",map,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                   view.showLikeResult(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.showError(e.toString());
                }
            }
        });
    }
}
