/*
 * Screen contract for showing the reply of a generic request.
 */
package topic.view;

import base.BaseView;
import cn.dorvebex.medkb.account.bean.CommonBean;

/**
 * 通用的 提示层
 */

public interface CommonResultView extends BaseView {
    
    void showCommonResult(CommonBean cb);
}
