package sdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.res.StringResources;

/**
 * SDK set-up that needs no privacy consent: registers the app with WeChat, through which it shares,
 * signs in and opens mini programs. The SDKs that collect data start in LoadingActivity after consent.
 */
public abstract class SdkInit {

    public static void init(Context context) {
        String appId = context.getString(StringResources.wx_app_id);
        WXAPIFactory.createWXAPI(context, appId).registerApp(appId);
    }
}
