/*
 * Opens the WeChat mini program named by a string resource, optionally at a given page path,
 * through the WeChat Open SDK.
 */
package cn.dorvebex.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import app.res.StringResources;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class MiniProgramUtils {

    public static void launchMiniProgram(Context context, String targetPath) {
        // The type is sent as 0. An empty user name from resources stops the method before any
        // request is built, and an empty targetPath leaves req.path unset.
        int miniprogramType = 0;
        String userName = context.getString(StringResources.mini_user_name_medkb);
        if (TextUtils.isEmpty(userName)) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(StringResources.wx_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(targetPath))
            req.path = targetPath;
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

}
