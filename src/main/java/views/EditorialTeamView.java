package views;

import cn.dorvebex.medkb.knowledge.bean.EditorialTeamBean;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;

import base.BaseView;

/**
 * Delivers the editorial team in either of two bean formats, current or old, or a failure message.
 */
public interface EditorialTeamView extends BaseView {

    void onEditorialTeamLoaded(EditorialTeamBean bean);

    void onOldEditorialTeamLoaded(EditorialTeamOldBean bean);

    void onRequestFailed(String msg);
}
