/*
 * Handlers that a web page inside the app calls by name to open native screens, log analytics
 * events, share a knowledge entry, read a first-open flag, and share or save an image. Each public
 * static method receives the hosting fragment, its WebView, the JSON arguments sent by the page
 * and a callback. Most read their arguments with opt getters, which yield 0 or "" for absent keys,
 * then build an Intent and start it from the fragment's host activity. firstinstallstate is the
 * only method that calls the callback itself. downloadImage keeps its context in a static field so
 * that ImageDownloadTask can reach it again when its background download finishes on the main
 * thread.
 */
package cn.dorvebex.api;

import cn.dorvebex.android.common.util.ToastUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import app.res.StringResources;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.common.util.MiniProgramUtils;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;
import cn.dorvebex.medkb.knowledge.activity.AllQuestionsActivity;
import cn.dorvebex.medkb.knowledge.activity.EditorialTeamActivity;
import cn.dorvebex.medkb.knowledge.activity.KnowledgeDetailSkipListActivity;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.quick.core.util.common.PermissionUtil;
import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;

import app.auth.ShareHelper;

import app.api.AuthSigner;

import app.constants.AnalyticsEvents;

import app.storage.PrefsStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeApi implements IBridgeImpl {
    /**
     * Module name under which these handlers are grouped for the bridge.
     */
    public static String RegisterName = "knowledge";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Request code sent with the storage permission request in downloadImage; nothing in this
     * class handles the permission result.
     */
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 1;

    //存储权限
    private static final String[] REQUEST_PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * H5页面进入作者主页
     */
    public static void autherpage(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {
        Activity context = activity.getPageControl().getActivity();
        int user_id = jsonObject.optInt("user_id");
        DorvebexUser user ;
        // Only the id is set on a fresh user object, which the home page receives serialized under
        // "user_info"; a missing user_id is sent as user 0.
        user = new  DorvebexUser();
        user.userid = user_id;
        Intent intent = new Intent(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", user); //要传递过去的对象
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * H5跳转到原生页面，分类的跳转
     */
    public static void relatedall(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {
        Activity context = activity.getPageControl().getActivity();
        int id = jsonObject.optInt("id");
        String keyword = jsonObject.optString("keyword");

        Intent mIntent = new Intent(context, KnowledgeDetailSkipListActivity.class);
        // id picks the category extra: 1 research, 2 guide, 3 drug, 4 classical. Any other id adds
        // no "cat" extra, but the keyword is still passed on, as "" if absent.
        switch (id){
            case 1:
                mIntent.putExtra("cat", AnalyticsEvents.research);
                break;
            case 2:
                mIntent.putExtra("cat", AnalyticsEvents.guide);
                break;
            case 3:
                mIntent.putExtra("cat", AnalyticsEvents.drug);
                break;
            case 4:
                mIntent.putExtra("cat", AnalyticsEvents.classical);
                break;
        }
        mIntent.putExtra("keyword", keyword);

        context.startActivity(mIntent);

    }

    /**
     * H5跳转到原生页面详情的跳转
     * id标识跳转界面，1是文献，2是指南，3是用药，4是资讯
     */
    public static void relateddetail(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {
        Activity context = activity.getPageControl().getActivity();
        String contentid = jsonObject.optString("contentid");
        String id = jsonObject.optString("id");
        // The page sends the type as a string, so it is parsed here; for example "2" opens the
        // guideline screen.
        int detailType = Integer.parseInt(id);
        Intent mIntent = null;
        Bundle mBundle = null;
        // Types 1 and 4 share the news detail screen and differ only in article_type. Types 1, 2
        // and 4 parse contentid as a long, while the drug screen takes it as text.
        switch (detailType){
            case 1:
                /**
                 * 文献文章
                 */
                mIntent = new Intent(context, NewsDetailActivity.class);
                mBundle = new Bundle();
                mBundle.putLong("content_id", Long.parseLong(contentid));
                mBundle.putString("article_type", "research");
                break;
            case 2:
                /**
                 * 指南文章
                 */
                mIntent = new Intent(context, GuidelineDetailActivity.class);
                mBundle = new Bundle();
                mBundle.putLong("guideline_id", Long.parseLong(contentid));
                break;
            case 3:
                /**
                 * 用药文章
                 */
                mIntent = new Intent(context, DrugsDetailMoreActivity.class);
                mBundle = new Bundle();
                mBundle.putString("detailId", contentid);
                break;
            case 4:
                /**
                 * 资讯文章
                 */
                mIntent = new Intent(context, NewsDetailActivity.class);
                mBundle = new Bundle();
                mBundle.putLong("content_id", Long.parseLong(contentid));
                mBundle.putString("article_type", "classical");
                break;
        }
        // Every detail screen opened this way is tagged with source "entry".
        mBundle.putString("source", "entry");
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    /**
     * H5界面进入全部问答
     */
    public static void allquestanswer(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();
        // The page sends the id as "entryid"; it is handed on under "id", and 0 if absent.
        int id = jsonObject.optInt("entryid");

        Intent mIntent = new Intent(context,AllQuestionsActivity.class);
        mIntent.putExtra("id",id);
        context.startActivity(mIntent);
    }

    /**
     * H5页面进入编审团队
     */
    public static void editorlist(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();
        // Same key mapping as allquestanswer: "entryid" from the page becomes the "id" extra.
        int id = jsonObject.optInt("entryid");

        Intent mIntent = new Intent(context,EditorialTeamActivity.class);
        mIntent.putExtra("id",id);
        context.startActivity(mIntent);
    }

    /**
     * 用药H5跳转药品详情
     */
    public static void jumpdrugdetail(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();
        String drugid = jsonObject.optString("drugid");
        String catalogName = jsonObject.optString("catalogName");
        // The page key "accurateQ" is passed on under the same key, together with catalogName, to
        // the drug detail screen.
        String accurateQuery = jsonObject.optString("accurateQ");

        Intent intent = new Intent(context, DrugsDetailMoreActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("detailId", drugid);
        mBundle.putString("source", "entry");
        mBundle.putString("catalogName", catalogName);
        mBundle.putString("accurateQ",accurateQuery);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }


    /**
     * 判断是否首次打开知识库
     */
    public static void firstinstallstate(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {
        // Defaults to true, so the first call after install reports true and clears the flag;
        // every later call reports false.
        boolean isFirst = PrefsStore.appConfig.getBoolean("is_first_open_knowledge",true);
        JSONObject stateReply = new JSONObject();
        try {
            stateReply.put("state",isFirst);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so the handler never has to declare it.
            throw new RuntimeException(e);
        }
        if (isFirst) {
            SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
            editor.putBoolean("is_first_open_knowledge", false);
            // commit writes synchronously, so the flag is stored before the reply is sent to the
            // page.
            editor.commit();
        }
        mCallback.applySuccess(stateReply);
    }


    /**
     * H5提问
     */
    public static void pushpostquestion(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {
        Activity context = activity.getPageControl().getActivity();
        String groupName = jsonObject.optString("groupname");
        // The ask screen reads the topic id as a number, as the topic pages hand it on.
        int groupId = jsonObject.optInt("groupid");

        Intent intent = new Intent(context, ReleaseDynamicActivity.class);
        intent.putExtra("name", groupName);
        intent.putExtra("group_id", groupId);
        intent.putExtra("from", 2);
        context.startActivity(intent);
    }

    /**
     * 用于h5页面的统计事件上传
     */
    public static void baiduStatToAndroid(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback) {

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();

        // eventid selects which event is logged. Each branch below compares it with one known id,
        // so an empty or unknown id logs nothing.
        String eventid = jsonObject.optString("eventid");
        int detail = jsonObject.optInt("detail");

        HashMap<String, String> map = new HashMap<>();

        map.clear();
        if (!TextUtils.isEmpty(eventid)) {
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_VIEW)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_VIEW, "词条详情-浏览");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_FAVORITE_CLICK)){
                // Only the favorite click carries detail, sent as text; for example detail 5 gives
                // the map {"detail": "5"}.
                map.put("detail", detail + "");
                // Logged with a count of 1 and the detail map as attributes.
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_FAVORITE_CLICK, "词条详情-收藏点击", 1, map);
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_BACK_TO_TOP_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_BACK_TO_TOP_CLICK, "词条详情-回顶部点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CATALOG_CLICK, "词条详情-目录点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CHIEF_EDITOR_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CHIEF_EDITOR_CLICK, "词条详情-主编点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_BUTTON_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_NEWS_BUTTON_CLICK, "词条详情-资讯按钮点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_BUTTON_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_BUTTON_CLICK, "词条详情-指南按钮点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_QA_BUTTON_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_QA_BUTTON_CLICK, "词条详情-微问答按钮点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_BUTTON_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_DRUG_BUTTON_CLICK, "词条详情-用药按钮点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_BUTTON_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CASE_BUTTON_CLICK, "词条详情-病例按钮点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_DOCTOR_HOME_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_DOCTOR_HOME_CLICK, "词条详情-编审团队-医生主页点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_EDITORIAL_TEAM_MORE_CLICK, "词条详情-编审团队-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_THANK_EDITORIAL_TEAM_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_THANK_EDITORIAL_TEAM_CLICK, "词条详情-感谢编审团队点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_QA_DETAIL_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_QA_DETAIL_CLICK, "词条详情-微问答-详情点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_QA_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_QA_MORE_CLICK, "词条详情-微问答-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_DETAIL_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_NEWS_DETAIL_CLICK, "词条详情-资讯-详情点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_NEWS_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_NEWS_MORE_CLICK, "词条详情-资讯-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_DETAIL_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_DETAIL_CLICK, "词条详情-指南-详情点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_GUIDELINE_MORE_CLICK, "词条详情-指南-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_DETAIL_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_DRUG_DETAIL_CLICK, "词条详情-用药-详情点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_DRUG_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_DRUG_MORE_CLICK, "词条详情-用药-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_DETAIL_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CASE_DETAIL_CLICK, "词条详情-病例-详情点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CASE_MORE_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CASE_MORE_CLICK, "词条详情-病例-更多点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_OVERVIEW_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CATALOG_OVERVIEW_CLICK, "词条详情-目录-概览点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_BASICS_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CATALOG_BASICS_CLICK, "词条详情-目录-基础点击");
            }
            if (eventid.equals(AnalyticsEvents.ENTRY_DETAIL_CATALOG_TREATMENT_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_CATALOG_TREATMENT_CLICK, "词条详情-目录-治疗点击");
            }
            if (eventid.equals(AnalyticsEvents.ALL_QUESTIONS_ASK_CLICK)){
                StatService.onEvent(context, AnalyticsEvents.ALL_QUESTIONS_ASK_CLICK, "全部问答-我要提问点击");
            }
        }
    }

    /**
     * h5知识库词条分享
     */
    public static void knowledgeshare(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback){

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();

        // The share click is logged before any argument is read, so it is recorded even when
        // share_url is empty.
        StatService.onEvent(context, AnalyticsEvents.ENTRY_DETAIL_SHARE_CLICK, "词条详情-分享点击");
        String title = jsonObject.optString("wiki_name");
        String name = jsonObject.optString("department_name");
        String shareUrl = jsonObject.optString("share_url");
        int productId = jsonObject.optInt("product_id");
        if (!TextUtils.isEmpty(shareUrl)) {
            // Strips HTML escaping from ampersands, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2". An
            // empty URL is passed on as null, not "".
            shareUrl = shareUrl.replace("amp;","");
        } else {
            shareUrl = null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        // The share helper receives title and product id as text; a missing product_id becomes
        // "0".
        map.put("product_id", productId + "");

        ShareHelper shareManager = new ShareHelper(context);
        shareManager.shareWithDetail(shareUrl, name, title, map);
    }

    /**
     * 查看思维导图
     */
    public static void mindmap(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback){

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();
        // The mind map is opened in the PDF viewer, which reads its address from the pdf_url
        // extra.
        String pdfUrl = jsonObject.optString("url");

        Bundle bundle = new Bundle();
        bundle.putString("pdf_url", pdfUrl);

        Intent newIntent = new Intent(context, ViewPdfOnlineActivity.class);
        newIntent.putExtras(bundle);

        context.startActivity(newIntent);
    }

    /**
     * h5下载图片
     */
    public static void downloadImage(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback){

        /**
         * 获取上下文
         */
        Context context = activity.getPageControl().getContext();
        // Stored for ImageDownloadTask, whose onPostExecute runs after this method has returned.
        mContext = context;
        String shareURL = jsonObject.optString("url_img");
        int type = jsonObject.optInt("type");
        // type 1 shares the image instead of saving it. The site name and site URL come from
        // string resources.
        if (type == 1){
            ShareBean shareBean = new ShareBean();
            shareBean.imageUrl = shareURL;
            shareBean.site = context.getString(StringResources.app_name);
            shareBean.siteUrl = context.getString(StringResources.site_url);
            cn.dorvebex.android.common.util.ShareHelper.shareToWechat(activity.getPageControl().getActivity(), mCallback, shareBean);
            return;
        }
        // type 2 saves the image, but only for an http or https URL. Other types, or a non-network
        // URL, do nothing.
        if (type == 2){
            if (URLUtil.isNetworkUrl(shareURL)) {
                if (PermissionUtil.checkSelfPermission(context, REQUEST_PERMISSIONS_STORAGE)) {
                    // execute runs doInBackground off the main thread, then onPostExecute on it.
                    new ImageDownloadTask(shareURL).execute();
                } else {

                    Activity hostActivity = activity.getPageControl().getActivity();
                    // When the permission is missing, only the system request is shown; this call
                    // downloads nothing.
                    ActivityCompat.requestPermissions(
                            hostActivity,
                            REQUEST_PERMISSIONS_STORAGE,
                            REQUEST_CODE_PERMISSION_STORAGE);
                }
                return;
            }
        }

    }

    /**
     * h5跳转到小程序
     */
    public static void jumpToWxMini(IQuickFragment activity, WebView mWebView, JSONObject jsonObject, Callback mCallback){

        /**
         * 获取activity上下文
         */
        Activity context = activity.getPageControl().getActivity();
        String path = jsonObject.optString("path");
        // path is passed on as is; an absent path becomes "".
        MiniProgramUtils.launchMiniProgram(context, path);
    }

    /**
     * 下载图片到本地
     */
    private static class ImageDownloadTask extends AsyncTask<Object, Integer, File> {
        private String mUrl;
        private String mFilePath;
        /**
         * Set by doInBackground on any failure; onPostExecute then shows its message instead of
         * the success toast.
         */
        private Exception mException;

        ImageDownloadTask(String url) {
            mUrl = url;
        }

        @Override
        protected File doInBackground(Object... objects) {
            File file = null;
            try {
                String mimeType = "image/jpeg";
                String ext = ".jpg";
                // The image type follows the URL's ending, ignoring case: "A.PNG" gives image/png
                // and ".png". Anything else, including a URL with a query string after the
                // extension, falls back to JPEG.
                if (mUrl.toLowerCase().endsWith(".png")) {
                    mimeType = "image/png";
                    ext = ".png";
                } else if (mUrl.toLowerCase().endsWith(".gif")) {
                    mimeType = "image/gif";
                    ext = ".gif";
                }
                // The name is the current time in milliseconds plus the extension; a time of 12345
                // with a png URL gives "12345.png".
                String fileName = System.currentTimeMillis() + ext;
                // Q is API 29 (Android 10), where MediaStore relative paths are available.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File dirFile = new File(
                            AppApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "kbgallery");
                    if (!dirFile.exists()) {
                        // Creates any missing parent folders before the download writes into the
                        // folder.
                        dirFile.mkdirs();
                    }
                    mFilePath = dirFile + File.separator + fileName;
                    file = HttpUtils.downloadFile(mUrl, mFilePath, AuthSigner.getTimestamp(), null);
                    if (file != null && file.exists()) {
                        //通知相册更新
                        Intent mediaScanIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        AppApplication.instance.sendBroadcast(mediaScanIntent);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    // RELATIVE_PATH places the row under Pictures/kbgallery in shared storage.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/kbgallery");
                    Uri uri = AppApplication.instance.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // insert returns null when no row was created; the task then ends with a null
                    // file and no stored exception.
                    if (uri == null) {
                        return null;
                    }
                    OutputStream imageOut = null;
                    InputStream imageIs = null;
                    try {
                        imageOut = AppApplication.instance.getContentResolver().openOutputStream(uri);
                        URL mURL = new URL(mUrl);
                        HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
                        // Connect and read each time out after 10 seconds; a timeout throws, which
                        // removes the inserted row below.
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.connect();
                        imageIs = conn.getInputStream();
                        byte[] buffer = new byte[4096];
                        int length = -1;
                        // Copies in 4 KB chunks until read returns -1 at end of stream.
                        while ((length = imageIs.read(buffer)) != -1) {
                            imageOut.write(buffer, 0, length);
                        }
                        // This File wraps the content URI string, not a file-system path.
                        file = new File(uri.toString());
                    } catch (Exception e) {
                        // 写入失败时删除已插入的媒体记录
                        AppApplication.instance.getContentResolver().delete(uri, null, null);
                        // Rethrown after the cleanup so that the outer catch stores it in
                        // mException.
                        throw e;
                    } finally {
                        // Close errors are ignored, so one failing stream neither stops the other
                        // from closing nor replaces the original exception.
                        try {
                            if (imageIs != null) imageIs.close();
                        } catch (Exception e) {
                        }
                        try {
                            if (imageOut != null) imageOut.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            } catch (Exception e) {
                mException = e;
            }

            // null when nothing was saved and no exception occurred.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            // A failure shows only the exception message; no scan broadcast is sent.
            if (mException != null) {
                ToastUtils.showToastCentered(mException.getMessage());
                return;
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // Uses the context saved by the latest downloadImage call, not one held by this task.
            getDownloadContext().sendBroadcast(intent);

            // mFilePath is assigned only on the pre-Android-10 path.
            ToastUtils.showToastCentered("图片已保存至" + mFilePath);

        }
    }

    /**
     * The field is static, so a later downloadImage call replaces the context for tasks still
     * running.
     */
    static Context getDownloadContext() {
        return mContext;
    }
}
