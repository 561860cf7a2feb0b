/*
 * Loads the topic home screen's data, the user's groups and the recommended groups, and sends the
 * follow-a-group action, reporting to a TopicHomeView. Each method builds its parameters with
 * ApiManager, signs them with SignUtil.signWithSecretA and sends them through OkHttp3Utils. Each
 * callback passes a non-null parsed reply to the matching show method and a non-null exception's
 * text to showError. Unlike the other presenters here, this class does not extend BasePresenter.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.TopicCircleRecommendBean;
import cn.dorvebex.medkb.topic.bean.TopicHomeBean;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.TopicHomeView;

public class TopicHomePresenter {
   private TopicHomeView view;
   public TopicHomePresenter(TopicHomeView view){
        this.view = view;
    }

    /**
     * Both loaders send only the map from ApiManager.setBasicData, so neither request carries
     * paging or filter arguments. The two differ only in endpoint and reply type.
     */
    public void loadMyGroups(){
       HashMap<String,Object> map = ApiManager.setBasicData();
       String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/mypartgroup",map,sign, new GsonObjectCallback<TopicHomeBean>() {
            @Override
            public void onUi(TopicHomeBean topicHomeBean) {
                if (topicHomeBean!=null){
                    view.showTopicHome(topicHomeBean);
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
    public void loadRecommendGroups(){
       HashMap<String,Object> map = ApiManager.setBasicData();
       String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doGet("https://api.service.example/app/group-recommend",map,sign, new GsonObjectCallback<TopicCircleRecommendBean>() {
            @Override
            public void onUi(TopicCircleRecommendBean topicCircleRecommendBean) {
                if (topicCircleRecommendBean!=null){
                    view.showCircleRecommend(topicCircleRecommendBean);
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
     * Posts groupId and action to the group-attention endpoint. Every non-null reply goes to
     * showCommonResult, which must tell success from failure because the reply is not read here.
     */
    public void attentionGroup(int groupId,String action){
       HashMap<String,Object> map = ApiManager.setAttentionTopicData(groupId,action);
       String sign = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.service.example/app/groupattention",map,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    view.showCommonResult(commonBean);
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
