/*
 * Routes WebView navigation and loading events for one page to the ILoadPage it was built with.
 * shouldOverrideUrlLoading decides which URLs leave the WebView. Error, page-start, page-finish,
 * request-interception and SSL events are forwarded to loadPage, but onPageStarted and the
 * whitelist branch first ask IntentUtil whether the URL maps to a native screen; if it does, that
 * screen is started and the current activity finishes. Payment and messaging URLs are either
 * handed to external apps or reloaded with a Referer header. A four-part "::" URL reports a
 * payment result to the calling activity, and other whitelisted URLs are rewritten and passed to
 * loadPage.forwardUrl.
 */
package com.quick.jsbridge.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quick.core.util.common.ConstUtil;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.control.WebloaderControl;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickWebviewClient extends WebViewClient {

    private final ILoadPage loadPage;
    /**
     * Passed unchanged to both IntentUtil.getIntent4Url calls when a URL is mapped to a native
     * screen.
     */
    private final String certify_from_spread;

    public QuickWebviewClient(ILoadPage loadPage, String certify_from_spread) {
        this.loadPage = loadPage;
        this.certify_from_spread = certify_from_spread;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Called for failing subresources as well as the main page; the error code here is one of
        // WebView's ERROR_ constants, not an HTTP status.
        loadPage.onReceivedError(view, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Uses the same loadPage callback as network errors, but passes the HTTP status, for
        // example 404, and the server's reason phrase.
        loadPage.onReceivedError(view, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Activity context = loadPage.getFragment().getPageControl().getActivity();
        // A non-null intent means the URL belongs to a native screen, so loading stops, that
        // screen starts and this activity closes, and loadPage never sees the page start.
        Intent intent = IntentUtil.getIntent4Url(context, url, certify_from_spread);
        if (intent != null) {
            view.stopLoading();
            context.startActivityForResult(intent, WebloaderControl.INTENT_REQUEST_CODE);
            context.finish();
        } else {
            loadPage.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadPage.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // 不处理访问历史更新
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // loadPage gets the first chance to answer each request, and null means it declined, so
        // WebView loads the resource normally.
        WebResourceResponse response = loadPage.shouldInterceptRequest(view, request);
        if (response == null) {
            return super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // WebView keeps the load waiting until handler.proceed or handler.cancel is called, so
        // loadPage must resolve handler.
        loadPage.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Branch order matters. A URL is tested against the payment host, then the messaging
        // schemes, then the app-launch pattern and then the "::" form, all before the whitelist,
        // and the first match wins.
        if (url.startsWith("https://wx.tenpay.com/")) {
            String referer_url = "https://casebook.example";
            // The Referer is taken from the redirect_url query value. The 14 skipped characters
            // are "&redirect_url=", the value ends at the next '&', and it is URL-decoded.
            // Example: "...&redirect_url=a%2Fb&x=1" gives "a/b". If the parameter is absent or
            // decoding fails, the default referer stays.
            int i = url.indexOf("&redirect_url=");
            if (i > 0) {
                String referer_url_temp = url.substring(i + 14);
                if (referer_url_temp.contains("&")) {
                    referer_url_temp = referer_url_temp.substring(0, referer_url_temp.indexOf("&"));
                }
                try {
                    referer_url = URLDecoder.decode(referer_url_temp, "UTF-8");
                } catch (Exception ignore) {
                }
            }
            Map extraHeaders = new HashMap();
            extraHeaders.put("Referer", referer_url);
            JSHookAop.loadUrl(view, url, extraHeaders);
            // The URL is reloaded here with the Referer header, and true is returned so WebView
            // does not also load it without the header.
            view.loadUrl(url, extraHeaders);
            return true;
        } else if (url.startsWith("weixin://") || url.contains("//work.weixin.")) {
            // Opened with a plain VIEW intent; if no app can handle it, a short toast is shown and
            // the WebView still does not load the URL.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                loadPage.getFragment().getPageControl().getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(loadPage.getFragment().getPageControl().getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (parseAlipayScheme(url)) {
            startAlipayActivity(url);
            return true;
        } else if (url.contains("::")) {
            // Any URL containing "::" is consumed, even one that matches neither pattern. Example:
            // "YMT::guideline::pay::success" splits into four parts that match case-insensitively
            // and gives payResult 1, while "...::fail" gives 0.
            String[] spliteList = url.split("::");
            if (spliteList.length == 4 && spliteList[0].equalsIgnoreCase("ymt") && spliteList[1].equalsIgnoreCase("guideline") && spliteList[2].equalsIgnoreCase("pay") && spliteList[3].equalsIgnoreCase("success")) {
                Intent data = new Intent();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "guideline");
                    jsonObject.put("payResult", 1);
                } catch (JSONException e) {
                }
                data.putExtra("resultData", jsonObject.toString());
                // RESULT_OK is used for both outcomes, so the caller tells them apart by payResult
                // inside the resultData JSON string.
                loadPage.getFragment().getPageControl().getActivity().setResult(Activity.RESULT_OK, data);
                loadPage.getFragment().getPageControl().getActivity().finish();
            } else if (spliteList.length == 4 && spliteList[0].equalsIgnoreCase("ymt") && spliteList[1].equalsIgnoreCase("guideline") && spliteList[2].equalsIgnoreCase("pay") && spliteList[3].equalsIgnoreCase("fail")) {
                Intent data = new Intent();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "guideline");
                    jsonObject.put("payResult", 0);
                } catch (JSONException e) {
                }
                data.putExtra("resultData", jsonObject.toString());
                loadPage.getFragment().getPageControl().getActivity().setResult(Activity.RESULT_OK, data);
                loadPage.getFragment().getPageControl().getActivity().finish();
            }
            return true;
        }
        Activity context = loadPage.getFragment().getPageControl().getActivity();
        // URLs outside the whitelist return false, so the WebView loads them itself.
        if (ConstUtil.ifWhitelist(url)) {
            Intent intent = IntentUtil.getIntent4Url(context, url, certify_from_spread);
            if (intent != null) {
                context.startActivityForResult(intent, WebloaderControl.INTENT_REQUEST_CODE);
                context.finish();
                return true;
            }
            // getAppUrl rewrites the URL before loadPage.forwardUrl takes over the navigation, and
            // addUrlParam is skipped for the two patterns tested next.
            url = IntentUtil.getAppUrl(context, url);
            if (!url.contains("//drugs.example") && !url.contains("jumpSource=guide_ai_search")) {//药库和医导AI搜索去掉app参数
                url = IntentUtil.addUrlParam(context, url);
            }
            Log.d("重定向后url：", url);
            loadPage.forwardUrl(view, url);
            return true;
        }
        return false;
    }

    private boolean parseAlipayScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The first test matches the joined path case-insensitively. The second catches the two
        // words apart, but "startapp" there must be lowercase. Example: "x/PlatformAPI/startApp"
        // passes the first test, while "platformapi?id=1&startapp" passes only the second.
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        }

        if (url.toLowerCase().contains("platformapi") && url.contains("startapp")) {
            return true;
        }

        return false;
    }

    private void startAlipayActivity(String url) {
        try {
            // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the component and
            // selector leaves Android to resolve the target from action, data and categories
            // instead of from a class named inside the URL.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            loadPage.getFragment().getPageControl().getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e("startAlipayActivity", "Error occurred: " + e.getMessage(), e);
        }
    }
}
