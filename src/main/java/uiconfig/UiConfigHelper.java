/*
 * Returns a fresh UnifyUiConfig with nothing set; context and quickLogin are not used.
 */
package uiconfig;

import android.content.Context;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * 一键登录授权页的界面配置
 */
public class UiConfigHelper {

    public static UnifyUiConfig buildUiConfig(Context context, QuickLogin quickLogin) {
        return new UnifyUiConfig();
    }
}
