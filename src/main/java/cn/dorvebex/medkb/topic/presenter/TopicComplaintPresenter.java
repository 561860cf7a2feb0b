/*
 * Submits one complaint about a piece of content and passes the server's CommonBean, or the
 * failure text, to a CommonResultView. The map is built, signed and then POSTed in that order,
 * because the signature is taken over the finished map.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import base.BasePresenter;

import java.util.HashMap;

import okhttp3.Call;

import topic.view.CommonResultView;

public class TopicComplaintPresenter extends BasePresenter {

    private CommonResultView view;

    public TopicComplaintPresenter(CommonResultView view){
        this.view = view;
    }

    /**
     * 投诉
     */
    public void submitComplaint(int contentId, String complaint, String reason, int complaintType){
        // complaintType is passed through as an int flag, and setComplaint decides what it means.
        // complaint is a String while contentId is an int.
        HashMap<String, Object> map = ApiManager.setComplaint(contentId, complaint, reason, complaintType);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/addcomplain", map, signApi, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                // A null response yields neither showCommonResult nor showError, so the view
                // receives nothing for that request.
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
