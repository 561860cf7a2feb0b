/*
 * Shows a dialog holding a WebView that loads a check page. The page URL is built from fragment
 * arguments that one of the two newInstance factories must set before onCreateDialog runs. Script
 * on the page calls back through a "jsbridge" object. Success or close dismisses the dialog and,
 * when the host is AccountLoginActivity, passes true or false to onSmsSentChanged. onPostMessage
 * only dismisses. The WebView is kept in a field so onDestroy can unregister the bridge and
 * destroy it. The other lifecycle overrides pass events on to FragmentTrackHelper analytics.
 */
package cn.dorvebex.android.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.api.AuthSigner;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.WebViewUtils;
import app.res.StyleIds;

import cn.dorvebex.android.account.activity.AccountLoginActivity;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 用户行为检测，如注册/登录
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class UserActionCheckDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog, then used for the dialog, the inflater, JS alerts and the bridge
     * callbacks.
     */
    private Activity activity;

    private String url;//请求地址
    private String mobile;//手机号
    private String mid;
    private String type;//检测类型
    private String check;
    private long time;//时间戳
    private long userid;//用户id
    private WebView webView;

    /**
     * The userid is boxed so a null can skip the "userid" key. getLong then reads 0 and the URL
     * leaves userid out. No "mid" key is written, so mid reads null and is left out too.
     */
    public static UserActionCheckDialogFragment newInstance(String path, String type, String mobile, Long userid, long time, String check) {
        final UserActionCheckDialogFragment fragment = new UserActionCheckDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_check", path);
        bundle.putString("type", type);
        bundle.putString("mobile", mobile);
        if(userid != null){
            bundle.putLong("userid", userid);
        }
        bundle.putString("check", check);
        bundle.putLong("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * This variant writes no "type" or "userid", so onCreateDialog reads a null type and a userid
     * of 0 and adds neither to the URL.
     */
    public static UserActionCheckDialogFragment newInstance(String path, String mobile,String mid, long time, String check) {
        UserActionCheckDialogFragment fragment = new UserActionCheckDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_check", path);
        bundle.putString("mobile", mobile);
        bundle.putString("mid", mid);
        bundle.putString("check", check);
        bundle.putLong("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every value comes from getArguments(), so the fragment has to be built through a
        // newInstance factory.
        activity = getActivity();
        url = getArguments().getString("url_check");
        mobile = getArguments().getString("mobile");//手机号
        mid = getArguments().getString("mid");
        time = getArguments().getLong("time");//时间戳
        check = getArguments().getString("check");
        userid = getArguments().getLong("userid");//用户id
        type = getArguments().getString("type");//检测类型

        // 拼接检测页面的请求参数
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += "mobile=" + mobile;
        if (!TextUtils.isEmpty(mid)) {//可选参数
            url += "&mid=" + mid;
        }
        url += "&time=" + time;
        url += "&check=" + check;
        if (!TextUtils.isEmpty(type)) {//可选参数
            url += "&type=" + type;//检测类型
        }
        // A missing key reads 0, so only a positive id is sent.
        if (userid > 0) {//可选参数
            url += "&userid=" + userid;
        }
        url += "&resource=app";//固定参数
        url += "&app_name=" + AuthSigner.appName;

        // Touching outside the dialog does not close it, so the page's bridge calls are the
        // intended way out.
        final Dialog dialog = new Dialog(activity, StyleIds.dialog_translucent);
        dialog.setCanceledOnTouchOutside(false);
        View view = activity.getLayoutInflater().inflate(LayoutIds.account_action_check_dialog, null);
        dialog.setContentView(view);

        WebView wv_content = view.findViewById(ResourceIds.wv_content);

        // 取消密码保存，可以防止明文密码存储在 /data/data/<package name>/databases/webview.db中
        wv_content.getSettings().setSavePassword(false);
        // 防止远程执行安全漏洞
        wv_content.getSettings().setAllowFileAccessFromFileURLs(false);
        // 禁止WebView访问本地文件
        wv_content.getSettings().setAllowFileAccess(false);
        // 把JsBridge作为jsbridge对象映射到页面JS中
        wv_content.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so the page being loaded can reach it as
        // window.jsbridge.
        wv_content.addJavascriptInterface(new JsBridge(), "jsbridge");
        // Kept so onDestroy can remove the bridge and destroy this WebView.
        webView = wv_content;

        // Remote debugging of WebView contents is switched on only when WebViewUtils reports the
        // app as debuggable.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(activity));
        CookieManager.getInstance().setAcceptThirdPartyCookies(wv_content, true);
        // The analytics hook gets the URL first; the WebView's own loadUrl on the next line does
        // the load.
        JSHookAop.loadUrl(wv_content, url);
        wv_content.loadUrl(url);

        // WebChromeClient类用于辅助WebView处理JavaScript的对话框
        wv_content.setWebChromeClient(new WebChromeClient() {

            /*
             * 处理 JavaScript 的对话框
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // A page alert appears as a native AlertDialog that cannot be cancelled. The
                // page's alert call stays blocked until result.confirm() runs on OK. Returning
                // true tells the WebView that the alert has been handled.
                new AlertDialog.Builder(activity)
                        .setTitle("提示：").setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                        // Records the button click for analytics after the page is
                                        // released.
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The null check lets this run when the dialog was never built. The bridge is removed
        // before destroy, and the field is cleared so the WebView is not touched again.
        if (webView != null) {
            webView.removeJavascriptInterface("jsbridge");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    // 供页面JS调用的接口
    class JsBridge {

        /**
         * The page reports a passed check: the dialog closes and the login screen gets true.
         */
        @JavascriptInterface
        public void onVerifySuccess() {
            getDialog().dismiss();
            if(activity instanceof AccountLoginActivity){
                ((AccountLoginActivity)activity).onSmsSentChanged(true);
            }
        }

        /**
         * The page asks to close without success: the dialog closes and the login screen gets
         * false.
         */
        @JavascriptInterface
        public void closeDialog() {
            getDialog().dismiss();
            if(activity instanceof AccountLoginActivity){
                ((AccountLoginActivity)activity).onSmsSentChanged(false);
            }

        }

        /**
         * The data argument is not read; this call only closes the dialog.
         */
        @JavascriptInterface
        public void onPostMessage(final String data) {
            getDialog().dismiss();
        }
    }

    /**
     * Each lifecycle override below calls super first and then reports the event to
     * FragmentTrackHelper.
     */
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
