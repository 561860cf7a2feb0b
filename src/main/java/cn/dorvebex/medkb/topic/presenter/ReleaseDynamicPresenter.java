/*
 * Sends content the user writes for a topic (a dynamic post, a question, or a reply to a question)
 * and uploads single pictures, reporting each outcome to an IssueUploadView. Each method builds
 * its parameter map with ApiManager, signs it, and POSTs or uploads it with a typed callback. The
 * three publish calls all report through showIssueResult, so the view can tell which kind of post
 * succeeded only from its own record of what it sent. Unlike AllTopicPresenter, this class does
 * not extend BasePresenter.
 */
package cn.dorvebex.medkb.topic.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.bean.IssueBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import topic.view.IssueUploadView;

public class ReleaseDynamicPresenter {

    private IssueUploadView view;

    public ReleaseDynamicPresenter(IssueUploadView view) {
        this.view = view;
    }

    /**
     * 发表动态
     */
    public void publishDynamic(String content, final List pic_paths, int topic_id, List files) {
        // pic_paths and files are raw Lists passed straight to the builder, and their element
        // types are not checked here.
        HashMap<String, Object> map = ApiManager.setIssueDynamic(content, pic_paths, topic_id, files);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/adddynamic", map, signApi, new GsonObjectCallback<IssueBean>() {
            @Override
            public void onUi(IssueBean issueBean) {
                if (issueBean != null) {
                    view.showIssueResult(issueBean);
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
     * 发表提问
     */
    public void publishQuestion(String title, String description, int topic_id, List pic_paths, List files) {
        // The parameter order differs from publishDynamic: here topic_id comes before the two
        // lists. Both lists are raw, so passing pic_paths and files in swapped order still
        // compiles.
        HashMap<String, Object> map = ApiManager.setIssueQuestion(title, description, topic_id, pic_paths, files);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/addquestion", map, signApi, new GsonObjectCallback<IssueBean>() {
            @Override
            public void onUi(IssueBean issueBean) {
                if (issueBean != null) {
                    view.showIssueResult(issueBean);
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
     * 发表回答
     */
    public void publishReply(int question_id, String content, List pic_paths, List files) {
        // Replies attach to question_id rather than a topic id, and they share showIssueResult
        // with the other publish calls.
        HashMap<String, Object> map = ApiManager.setIssueReply(question_id, content, pic_paths, files);
        String signApi = SignUtil.signWithSecretA(map);
        OkHttp3Utils.doPost("https://api.example/app/addreply", map, signApi, new GsonObjectCallback<IssueBean>() {
            @Override
            public void onUi(IssueBean issueBean) {
                if (issueBean != null) {
                    view.showIssueResult(issueBean);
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
     * 调用图片上传接口
     */
    public void uploadPic(File file, String type) {
        HashMap<String, Object> map = ApiManager.setUploadpicData(type);
        String signApi = SignUtil.signWithSecretA(map);
        // Uses the upload helper instead of doPost and passes the file apart from the signed map,
        // so the signature is taken over the map alone, which holds only type.
        OkHttp3Utils.uploadPic("https://api.example/app/uploadpic", map, file, signApi, new GsonObjectCallback<UploadpicBean>() {
            @Override
            public void onUi(UploadpicBean uploadpicBean) {
                if (uploadpicBean != null) {
                    // The local path is handed back with the server result so the view can match
                    // the response to the picture it came from. The anonymous callback may capture
                    // file because the parameter is never reassigned.
                    view.showUploadPicResult(uploadpicBean, file.getPath());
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
