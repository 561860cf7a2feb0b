/*
 * Turns a link into an Intent, or launches a WeChat mini program directly. buildIntent picks the
 * target from the type and the open type. Mini-program types send a WeChat request and return
 * null, and non-network URLs also return null. Other URLs go to the external browser, the
 * QuickWebLoader screen or ViewWebActivity, and links on recognised hosts first get app name,
 * version and login token query parameters. buildCertifyIntent separately opens a user's
 * certification page or the routed certification screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.res.StringResources;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.activity.ViewWebActivity;

import com.chenenyu.router.Router;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Intent相关操作的工具类
 */
public abstract class IntentUtils {
    /**
     * Calls buildIntent with no type or open type, so matched hosts open in QuickWebLoader and all
     * other network URLs open in the external browser.
     */
    public static Intent createIntent(Context context, String url) {
        return buildIntent(context, null, null, url, null, null);
    }

    /**
     * 快速创建一个QuickWebLoader Intent
     */
    public static Intent createQuickIntent(Context context, String url, String spread) {
        // The empty appId is never read here, because a null type falls through to the web branch
        // rather than the mini-program branch.
        return buildIntent(context, null, "quick", url, "", spread);
    }

    public static String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    public static Intent buildIntent(Context context, String type, String openType, String urlOrPath, String appId, String spread) {
        //defaultType
        type = TextUtils.isEmpty(type) ? "webview" : type;
        // This is a substring match, so any type containing either word takes the mini-program
        // path and no Intent is returned.
        boolean isMiniApp = type.contains("mini") || type.contains("applet");
        if (isMiniApp) {
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, context.getString(StringResources.wx_app_id));
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //注意：此参数值为小程序原始ID，即：以gh_开头的小程序 id。
            req.userName = appId;
            if (!TextUtils.isEmpty(urlOrPath)) {
                // 若跳转到新页面，可通过此参数，传递到新页面
                req.path = urlOrPath;
            }
            //release版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxAPI.sendReq(req);
            return null;
        }
        String url = urlOrPath;
        // URLUtil.isNetworkUrl accepts only http and https URLs, so null, empty or other schemes
        // yield null.
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        } else {
            url = url.trim();
            Intent intent;
            // An explicit browser type skips the host matching and the added query parameters
            // entirely.
            if ("browser".equals(type)) {
                //use outside browser
                intent = null;
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                }
                return intent;
            }
            openType = TextUtils.isEmpty(openType) ? "quick" : openType;
            String token = UserSession.getUserToken();
            String host = Uri.parse(url).getHost();
            // For these three host suffixes the query is extended; any other host is forced to the
            // external browser whatever openType was passed.
            if (host != null && (host.endsWith(".portal.example")
                    || host.endsWith(".portal-dev.example")
                    || host.endsWith(".staging.example"))) {
                if (!(url.contains("?app_name=") || url.contains("&app_name="))) {
                    // Separator trace: a URL without '?' gets '?app_name=...', and because it now
                    // contains '?', the version and the token follow with '&'.
                    url += url.contains("?") ? "&" : "?";
                    url += "app_name=" + AppConfig.appName;
                    // 仅在未带app_name参数时追加版本号和token
                    if (!(url.contains("?app_version=") || url.contains("&app_version="))) {
                        url += url.contains("?") ? "&" : "?";
                        url += "app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                    }
                    if (!TextUtils.isEmpty(token) && !(url.contains("?token=") || url.contains("&token="))) {
                        url += url.contains("?") ? "&" : "?";
                        url += "token=" + token;
                    }
                }
            } else {
                openType = "browser";
            }

            Map<String, String> headerMap = new HashMap<>();
            if (!TextUtils.isEmpty(token)) {
                headerMap.put("token", token);
            }

            // Dispatches on the final openType: quick, browser, or any other value, which opens
            // the in-app web activity.
            if ("quick".equals(openType)) {
                intent = new Intent(context, QuickWebLoader.class);
                intent.putExtra("bean", new QuickBean(url));
                Bundle bundle = new Bundle();
                // Stores spread under the same extra key that buildCertifyIntent uses.
                bundle.putString("certify_from_spread", spread);
                intent.putExtras(bundle);
            } else if ("browser".equals(openType)) {
                //use outside browser
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                //use webview
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent = new Intent(context, ViewWebActivity.class);
                intent.putExtras(bundle);
            }
            return intent;
        }
    }

    /**
     * When the user has a certification URL, opens it in QuickWebLoader with app name, source,
     * spread and token appended. Otherwise routes to the user_certify screen, passing the user (if
     * any) and spread in a bundle.
     */
    public static Intent buildCertifyIntent(Context context, DorvebexUser dorvebexUser, String spread) {
        Bundle bundle = new Bundle();
        Intent intent;
        if (dorvebexUser != null && !TextUtils.isEmpty(dorvebexUser.certify_url)) {
            String token = UserSession.getUserToken();
            String certifyUrl = dorvebexUser.certify_url;
            // Chooses '?' or '&' only for the first added parameter; every later one uses '&'.
            if (!certifyUrl.contains("?")) {
                certifyUrl += "?app_name=" + AppConfig.appName;
            } else {
                certifyUrl += "&app_name=" + AppConfig.appName;
            }
            certifyUrl += "&source=app";
            //标记认证来源
            certifyUrl += "&from_spread=" + spread;
            certifyUrl += "&token=" + token;
            intent = new Intent(context, QuickWebLoader.class);
            intent.putExtra("bean", new QuickBean(certifyUrl));
            bundle.putString("certify_from_spread", spread);
            intent.putExtras(bundle);
        } else {
            if (dorvebexUser != null) {
                bundle.putSerializable("dorvebex_user", dorvebexUser);
            }
            bundle.putString("certify_from_spread", spread);
            intent = Router.build("user_certify").with(bundle).getIntent(context);
        }
        return intent;
    }
}
