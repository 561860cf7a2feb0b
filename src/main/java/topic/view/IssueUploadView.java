package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.topic.bean.IssueBean;

/**
 * 文件上传接口
 */

public interface IssueUploadView extends BaseView {

    /**
     * Receives the result of a picture upload.
     */
    void showUploadPicResult(UploadpicBean uploadpicBean);

    /**
     * Receives the result of publishing an issue.
     */
    void showIssueResult(IssueBean issueBean);

}
