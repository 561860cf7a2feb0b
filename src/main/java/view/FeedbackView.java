package view;

import cn.dorvebex.medkb.account.bean.FeedbackBean;
import cn.dorvebex.medkb.account.bean.UploadpicBean;

import base.BaseView;

public interface FeedbackView extends BaseView {

    void onFeedbackSubmitted(FeedbackBean bean);

    void onPictureUploaded(UploadpicBean bean);

    void onError(String msg);
}
