package view;

import cn.dorvebex.medkb.account.bean.FeedbackBean;
import cn.dorvebex.medkb.account.bean.UploadpicBean;

import base.BaseView;

public interface FeedbackView extends BaseView {

    void onFeedbackSubmitted(FeedbackBean bean);

    /** localPath is the picked file's path, so the server path is kept for that image. */
    void onPictureUploaded(String localPath, UploadpicBean bean);

    void onError(String msg);
}
