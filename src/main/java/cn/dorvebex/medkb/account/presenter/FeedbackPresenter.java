package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.FeedbackBean;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.FeedbackView;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Submits feedback and uploads pictures for a FeedbackView; null results are dropped and failures
 * go to onError.
 */
public class FeedbackPresenter {

    private FeedbackView view;
    public FeedbackPresenter(FeedbackView view){
        this.view=view;
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(String content,String img,String wechat){

        // content, img and wechat are all part of the signed parameters.
        HashMap<String, Object> mParams = ApiManager.setFeedbackData(content,img,wechat);
        String url = "https://app-service.example/app/user/feed-back";
        String sign = SignUtil.signWithSecretA(mParams);

        OkHttp3Utils.doPost(url, mParams, sign, new GsonObjectCallback<FeedbackBean>() {
            @Override
            public void onUi(FeedbackBean feedbackBean) {
                if (feedbackBean!=null){
                    view.onFeedbackSubmitted(feedbackBean);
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
     * 上传图片
     */
    public void uploadPicture(File file, String token){

        HashMap<String, Object> mParams = ApiManager.setUploadpicData(token);
        String url = "https://app-service.example/app/uploadpic";
        // The signature is computed from mParams alone; the file is not passed to signWithSecretA.
        String sign = SignUtil.signWithSecretA(mParams);

        // The file travels separately from the signed parameters through uploadPic.
        OkHttp3Utils.uploadPic(url, mParams, file, sign, new GsonObjectCallback<UploadpicBean>() {
            @Override
            public void onUi(UploadpicBean uploadpicBean) {
                if (uploadpicBean!=null){
                    view.onPictureUploaded(uploadpicBean);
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
