package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.topic.bean.IssueBean;

/**
 * 文件上传接口
 */

public interface IssueUploadView extends BaseView {

    /**
     * Receives the result of a picture upload; localPath is the picked file's path, so the
     * server name is kept for that picture.
     */
    void showUploadPicResult(UploadpicBean uploadpicBean, String localPath);

    /**
     * Receives the result of publishing an issue.
     */
    void showIssueResult(IssueBean issueBean);

}
