/*
 * Lets a web page open another web page in a new native screen: only fromType 6 is acted on, where
 * IntentUtils builds the Intent for pageUrl and it is started only if non-null, while any other or
 * missing fromType does nothing.
 */
package cn.dorvebex.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;

import app.util.IntentUtils;

import org.json.JSONObject;

public class NewPageApi implements IBridgeImpl {

    public static String RegisterName = "new_page";

    /**
     * 打开新的h5页面
     */
    public static void openNewH5Page(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {

        /**
         * 获取activity上下文
         */
        Activity mActivity = activity.getPageControl().getActivity();

        String pageUrl = jsonObject.optString("pageUrl");
        int fromType = jsonObject.optInt("fromType");
        Intent intent;
        if (fromType == 6){
            intent = IntentUtils.createQuickIntent(mActivity, pageUrl, "openNewH5Page");
            if (intent!=null)mActivity.startActivity(intent);
        }
    }
}
