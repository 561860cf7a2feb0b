/*
 * Clears unread messages and fetches new ones for the current user, reporting to a MessageView.
 * Both methods send only the common signed parameters from ApiManager.setBasicData. Clearing uses
 * POST and fetching uses GET. Each callback drops null results and null exceptions without
 * notifying the view.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.UnreadMessageBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.MessageView;

import java.util.HashMap;

import okhttp3.Call;

public class MessagePresenter {

    private MessageView view;

    public MessagePresenter(MessageView view){
        this.view=view;
    }

    /**
     * 清空未读消息
     */
    public void clearUnreadMessages(){

        // Only the common parameters are sent, so the clear applies to all unread messages rather
        // than a chosen subset.
        HashMap<String, Object> params = ApiManager.setBasicData();
        String url = "https://app-service.example/app/user/unread-del";
        String sign = SignUtil.signWithSecretA(params);

        OkHttp3Utils.doPost(url, params,sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                if (commonBean!=null){
                    // The clear result has its own view callback, separate from showNewMessages.
                    view.onUnreadCleared(commonBean);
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
     * 获取我的消息
     */
    public void loadNewMessages(){
        HashMap<String, Object> params = ApiManager.setBasicData();
        String url = "https://app-service.example/app/user/new-message";
        String sign = SignUtil.signWithSecretA(params);

        // This read uses GET with the same parameters, while the clear above uses POST.
        OkHttp3Utils.doGet(url, params,sign, new GsonObjectCallback<UnreadMessageBean>() {
            @Override
            public void onUi(UnreadMessageBean unreadMessageBean) {
                if (unreadMessageBean!=null){
                    // The parsed unread-message bean goes to the view only when it is not null.
                    view.showNewMessages(unreadMessageBean);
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
}
