/*
 * Submits user feedback and uploads pictures for it, reporting to a FeedbackView. Both methods
 * sign parameters built by ApiManager. Submission posts them as a form, while an upload sends them
 * together with one file through OkHttp3Utils.uploadPic. The view receives the parsed bean on
 * success and the exception text on failure.
 */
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

public class FeedbackPresenter {

    /**
     * Receives submission results, upload results and errors alike.
     */
    private FeedbackView view;
    public FeedbackPresenter(FeedbackView view){
        this.view=view;
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(String feedbackType,String content,String picList){

        // feedbackType, content and picList are all part of the signed parameters.
        HashMap<String, Object> params = ApiManager.setFeedbackData(feedbackType,content,picList);
        String url = "https://app-service.example/app/user/feed-back";
        String sign = SignUtil.signWithSecretA(params);

        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<FeedbackBean>() {
            @Override
            public void onUi(FeedbackBean feedbackBean) {
                if (feedbackBean!=null){
                    // A null bean produces no view call, so the view gets no confirmation for that
                    // response.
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
    public void uploadPicture(File file, String type){

        HashMap<String, Object> params = ApiManager.setUploadpicData(type);
        String url = "https://app-service.example/app/uploadpic";
        // The signature is computed from params alone; the file is not passed to signWithSecretA.
        String sign = SignUtil.signWithSecretA(params);

        // The file is captured by the callback, so the reply can be tied back to the local picture
        // it came from.
        OkHttp3Utils.uploadPic(url, params, file, sign, new GsonObjectCallback<UploadpicBean>() {
            @Override
            public void onUi(UploadpicBean uploadpicBean) {
                if (uploadpicBean!=null){
                    // The view gets the local path next to the server reply, which lets it match
                    // each result to its picture when several uploads are running.
                    view.onPictureUploaded(file.getPath(), uploadpicBean);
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
