/*
 * Callback contract for the home screen's data sections: each method hands over one parsed bean
 * for its section, covering banner, AI, recent updates and search hint.
 */
package app.home.view;

import base.BaseView;
import cn.dorvebex.medkb.ui.bean.AiBean;
import cn.dorvebex.medkb.ui.bean.HomeBannerBean;
import cn.dorvebex.medkb.ui.bean.HomeRecentUpdateBean;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;

public interface HomeDataView extends BaseView {
    /** 首页 - 轮播 */
    void showBanner(HomeBannerBean bannerBean);
    void showAi(AiBean aiBean);
    /** 首页 - 近期更新 */
    void showRecentUpdate(HomeRecentUpdateBean recentUpdateBean);
    /** 搜索框提示语 */
    void showSearchHint(HomeSearchHintBean hintBean);
}
