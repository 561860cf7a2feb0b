/*
 * Bridge module for topic pages that turns JSON arguments from the page into Activity actions.
 * These are finishing or setting a result on the hosting activity, starting other screens with
 * extras, or loading a document viewer into the WebView. No method uses its Callback argument, so
 * the page gets no reply, and no state is kept between calls. Values are read with opt getters, so
 * missing keys become 0, false or "". Where the code then calls Integer.parseInt, an empty or
 * non-numeric string throws NumberFormatException.
 */
package cn.dorvebex.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;
import cn.dorvebex.medkb.topic.activity.TopicComplaintActivity;
import cn.dorvebex.medkb.topic.activity.TopicDetailActivity;

import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.json.JSONObject;

/**
 * 圈子
 */
public class TopicApi implements IBridgeImpl {
    public static String RegisterName = "topic";


    public static void delecttopicdetail(final IQuickFragment iQuickFragment, WebView webview, JSONObject data, Callback callback) {
        // Finishes the hosting activity with result code 201 and the contentid extra, which goes
        // to the activity that started it for a result. A missing or zero contentid does nothing.
        Activity activity = iQuickFragment.getPageControl().getActivity();
        int contentId = data.optInt("contentid");
        if (contentId != 0) {
            Intent intent = new Intent();
            intent.putExtra("contentid", contentId);
            activity.setResult(201, intent);
            activity.finish();

        }

    }

    /**
     * 打开相应的网页或者pdf
     * @param fragment 取页面管理器从而创建PageControl对象
     * @param anWebView 获取当前的webView以便在实现对该webView的动态操作
     * @param data 数据
     */
    public static void opentext(final IQuickFragment fragment, WebView anWebView, JSONObject data, Callback callback) {
        // A type of 1 opens the URL in ViewPdfOnlineActivity under the "pdf_url" extra. Any other
        // value, including a missing type, loads it in the current WebView through an online
        // document viewer, with the URL appended as given as src.
        Activity activity = fragment.getPageControl().getActivity();
        String url = data.optString("url");
        int opentype = data.optInt("type");
            if (opentype ==1) {
                Bundle bundle = new Bundle();
                bundle.putString("pdf_url", url);
                Intent intent = new Intent(activity, ViewPdfOnlineActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                String viewerUrl = "https://view.officeapps.live.com/op/embed.aspx?src=" + url;
                JSHookAop.loadUrl(anWebView, viewerUrl);
                anWebView.loadUrl(viewerUrl);
            }

    }


    /**
     * 话题跳转别人的个人中心
     *
     * @param data 参数（user_id）
     */
    public static void personalcenter(final IQuickFragment iQuickFragment, WebView webview, JSONObject data, Callback callback) {
        Activity activity = iQuickFragment.getPageControl().getActivity();
        // Absent user_id reads as 0. HomePageActivity receives a DorvebexUser with only userid set.
        int user_id = data.optInt("user_id");
        DorvebexUser user = new DorvebexUser();
        user.userid = user_id;
        Intent intent = new Intent(activity, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", user);

        intent.putExtras(bundle);
        activity.startActivity(intent);

    }


    public static void pushtopiaddreply(final IQuickFragment iQuickFragment, WebView webview, JSONObject data, Callback taskCallback) {
        Activity activity = iQuickFragment.getPageControl().getActivity();
        // Reads the key "contend_id" and forwards it as an int extra of the same name, with from
        // set to 3. parseInt throws if the key is absent.
        String contentid = data.optString("contend_id");

        Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("contend_id", Integer.parseInt(contentid));
        activity.startActivity(intent);

    }


    public static void pushtopiccomplaint(final IQuickFragment iQuickFragment, WebView webview, JSONObject data, Callback taskCallback) {
        Activity activity = iQuickFragment.getPageControl().getActivity();
        // content_id goes out as the int extra id and frometype as type, while content passes
        // through unchanged.
        String contentid = data.optString("content_id");
        String content = data.optString("content");
        int returntype = data.optInt("frometype");

        Intent intent = new Intent(activity, TopicComplaintActivity.class);
        intent.putExtra("id", Integer.parseInt(contentid));
        intent.putExtra("content", content);
        intent.putExtra("type", returntype);
        activity.startActivity(intent);

    }


    public static void pushtopicdetail(final IQuickFragment f, WebView web, JSONObject data, Callback taskCallback) {
        Activity activity = f.getPageControl().getActivity();
        // group_id must be a numeric string, because it is forwarded as an int extra.
        String groupId = data.optString("group_id");
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("group_id", Integer.parseInt(groupId));
        activity.startActivity(intent);
    }


    public static void topicdetailconcernstate(final IQuickFragment fragment, WebView webview, JSONObject object, Callback callback) {
        Activity activity = fragment.getPageControl().getActivity();
        int type = object.optInt("type");
        String userid = object.optString("userid");
        String qaid = object.optString("qaid");
        boolean state = object.optBoolean("state");
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("userid", userid);
        intent.putExtra("qaid", qaid);
        intent.putExtra("state", state);
        // Sets result code 2 with type, userid, qaid and state but does not finish the activity,
        // so the result is delivered only when the activity finishes later.
        activity.setResult(2, intent);
    }
}
