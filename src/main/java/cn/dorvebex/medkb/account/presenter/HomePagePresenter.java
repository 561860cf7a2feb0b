/*
 * Loads a user's profile details and sets follow state for that user, reporting to a HomePageView.
 * Both methods sign parameters built by ApiManager. The profile read is sent with GET and the
 * follow change with POST. The view receives a non-null bean on success and the exception text on
 * failure.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.HomePageBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.HomePageView;

import java.util.HashMap;

import okhttp3.Call;

public class HomePagePresenter {

    private HomePageView view;
    public HomePagePresenter(HomePageView view){
        this.view=view;
    }

    /**
     * 拉取用户信息，返回一个bean
     */
    public void loadUserInfo(String userId){

        // userId goes into the signed query, so the server returns that user's details.
        HashMap<String, Object> params = ApiManager.setUserInfoData(userId);

        String url = "https://app-service.example/app/user/detail-info";
        String sign = SignUtil.signWithSecretA(params);
        // This read-only lookup uses GET, while setAttention below changes state and uses POST.
        OkHttp3Utils.doGet(url, params, sign, new GsonObjectCallback<HomePageBean>() {
            @Override
            public void onUi(HomePageBean homePageBean) {
                if (homePageBean!=null){
                    view.showUserInfo(homePageBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.onError(e.toString());
                }
            }
        });
    }

    /**
     * 设置关注状态
     */
    public void setAttention(String attentionId,String type){

        // attentionId and type both go into the signed parameters.
        HashMap<String, Object> params = ApiManager.setAttentionData(attentionId, type);
        String url = "https://app-service.example/app/userattention";
        String sign = SignUtil.signWithSecretA(params);

        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    // A successful change goes to onAttentionSet, so the view can update its
                    // follow button.
                    view.onAttentionSet(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    // A failure carrying a null exception is ignored, so the view is never told
                    // about it.
                    view.onError(e.toString());
                }
            }
        });
    }
}
