/*
 * Serves as the JavaScript bridge module "share". Each public static method takes the calling
 * page's fragment, its WebView, the page's JSON arguments and a Callback. Depending on the method,
 * it hands the sharing work to ShareHelper or ShareUtil, opens a chat URI through an Intent, or
 * starts an AsyncTask that calls ApiManager. Both task classes check connectivity on the UI thread
 * in onPreExecute and make the network call in doInBackground only when a network was seen. Their
 * onPostExecute then either shows a snackbar or reports a JSON object with success (and state)
 * through the Callback. No mutable state is shared between calls, because each call builds its own
 * helper or task.
 */
package cn.dorvebex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import app.res.StringResources;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;

import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;

import app.auth.ShareHelper;

import app.constants.AppConfig;

import app.ui.SnackbarHelper;

import callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享API
 */
public class ShareApi implements IBridgeImpl {
    /**
     * Host whose "/app/" links openShareMini rewrites to "/m/" before sharing.
     */
    private static final String HOST_DORVEBEX_CASEBOOK = "records.clinic.example";
    public static String RegisterName = "share";


    /**
     * 当前用户点击分享功能
     */
    public static void openShare(final IQuickFragment fragment, WebView anWebView, JSONObject object, Callback callback) {
        // Every value below is read with optString or optInt, so a missing key becomes "" or 0
        // instead of throwing.
        final Activity activity = fragment.getPageControl().getActivity();
        String url_share = object.optString("url_share");
        String title = object.optString("title");
        String url_img = object.optString("url_img");

        // mTitle, mHomePage and mImgUrl are plain aliases of the values above, and title1 below
        // reads the same title key a second time.
        String mTitle = title;
        String mHomePage = url_share;
        String mImgUrl = url_img;
        int share_type = object.optInt("share_type");


        String title1 = object.optString("title");
        String description = object.optString("description");
        // share_type picks the route. 4 sends the link through ShareHelper.shareLink with an empty
        // image URL. 5 delegates to openShareMini, which is not given the callback. Any other
        // value, including a missing key read as 0, uses shareLinkWithCallback.
        if (share_type==4){//微信小程序

            // Appends app_name with "&", so url_share is expected to already carry a query string;
            // for "p?id=7" and an appName of "x" the result is "p?id=7&app_name=x".
            String url = mHomePage + "&app_name=" + AppConfig.appName;
            // In this branch the text is fixed, and the page's description is not used.
            String mText = "医知源—以疾病为核心的临床诊疗知识集群，源于医学信息，知于临床决策";
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.shareLink(url, "", title1, mText, title1,callback);


        }else if(share_type==5){
            openShareMini(activity,object);//分享小程序

        } else {
            // Falls back to the same fixed text when description is missing or empty, since
            // optString returns "" for an absent key.
            String mText = TextUtils.isEmpty(description) ? "医知源—以疾病为核心的临床诊疗知识集群，源于医学信息，知于临床决策" : description;
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.shareLinkWithCallback(mHomePage, mImgUrl, mTitle, mText, mTitle, callback);
        }
    }


    /**
     * 小程序分享
     * @param activity     Activity中的方法
     * @param object       jsonObject
     */
    protected static void openShareMini(final Activity activity,JSONObject object) {

        // Builds a ShareBean from the page arguments and passes it to ShareUtil.shareWechatMiNi
        // with a null listener, so nothing is reported back to the page.
        String url_share = object.optString("url_share");
        String title = object.optString("title");
        String url_img = object.optString("url_img");
        String description = object.optString("description");
        String mUserName = object.optString("wx_user_name");
        String miniClass = object.optString("wx_path");
        int share_type = object.optInt("share_type");

        //分享小程序增加userid
        long id = object.optLong("userid");
        // id comes from userid and is 0 when absent. The URL is only changed when it is non-empty.
        // A link on the casebook host has every "/app/" replaced by "/m/", so ".../app/case?x=1"
        // becomes ".../m/case?x=1", and the URL then passes through ShareUtil.getShareUrl with id.
        if (!TextUtils.isEmpty(url_share)) {
            if (url_share.contains(HOST_DORVEBEX_CASEBOOK + "/app/")) {
                url_share = url_share.replace("/app/", "/m/");
            }
            //分享链接增加邀请码
            url_share = ShareUtil.getShareUrl(id, url_share);
        }
        ShareBean shareBean = new ShareBean();
        shareBean.title = title;
        shareBean.description = description;
        shareBean.url = url_share;
        shareBean.imageUrl = url_img;
        // site and siteUrl come from the app's string resources, not from the page.
        shareBean.site = activity.getString(StringResources.app_name_cn);
        shareBean.siteUrl = activity.getString(StringResources.site_url);
        shareBean.shareType = share_type;
        shareBean.WxUserName = mUserName;

        // WxPath keeps ShareBean's default when wx_path is missing or empty.
        if (!TextUtils.isEmpty(miniClass)) {
            shareBean.WxPath = miniClass;
        }

        ShareUtil.shareWechatMiNi(shareBean, null);
    }




    /**
     * 打开微信客服聊天
     */
    public static void OpenWxCustomerServiceChat(final IQuickFragment fragment, WebView anWebView, JSONObject data, Callback callback) {
        // Every outcome goes to callback.applySuccess. A failure is signalled by success false
        // with an error message, never through a separate error path.
        try {
            String corpId = data.optString("corpId");
            // Builds the deep link from the page's url and corpId values inserted as given; an
            // absent key leaves an empty segment.
            String url = "weixin://biz/ww/kefu/" + data.optString("url") + "?schema=1&refkey=YOUR_REFKEY&corp_id=" + corpId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the target app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity act = fragment.getPageControl().getActivity();

            //判断微信是否已安装
            if(intent.resolveActivity(act.getPackageManager())!= null){
                // Reached only when some installed activity resolves the intent; otherwise the
                // page gets success false with a fixed error text.
                act.startActivity(intent);
                JSONObject json = new JSONObject();
                json.put("success", true);
                callback.applySuccess(json);
            }else {
                JSONObject json = new JSONObject();
                json.put("success", false).put("error", "微信未安装");
                callback.applySuccess(json);
            }

        } catch (Exception e) {
            // Any exception above, including one from startActivity, is reported as success false
            // with its message. The nested try is needed because JSONObject.put declares
            // JSONException.
            try {
                callback.applySuccess(new JSONObject().put("success", false).put("error", e.getMessage()));
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }


    /**
     * 根据id判断该指南是否被收藏（data中的ID为收藏/取消收藏的id）
     */
    public static void getCollectState(final IQuickFragment fragment, WebView anWebView, JSONObject data, Callback callback) {
        // Returns at once, and the answer reaches the page later from CollectTask.onPostExecute.
        // ID is read as a string and is "" when absent.
        Activity activity = fragment.getPageControl().getActivity();
        String mId = data.optString("ID");
        new CollectTask(mId, activity, callback).execute();
    }

    /**
     * One-shot task that asks ApiManager.getCommentList for the item under "drug_notice" and reads
     * data.collection to report whether the item is collected.
     */
    static class CollectTask extends AsyncTask<Object, Integer, String> {
        /**
         * Set on the worker thread and read in onPostExecute, which AsyncTask runs only after
         * doInBackground returns.
         */
        private Exception mException;
        private String mType;
        private String mContentID;
        private Activity mContext;
        /**
         * Set in onPreExecute on the UI thread before doInBackground starts, so the worker sees
         * the value checked at launch.
         */
        private boolean hasNetwork = false;
        private Callback mCallback;


        CollectTask(String id, Activity context, Callback callback) {
            mContentID = id;
            mContext = context;
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 is taken as no connection.
            if (DeviceUtils.getNetworkType(mContext) == 0)
                hasNetwork = false;
            else hasNetwork = true;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Without a network no request is made and result stays null.
                if (hasNetwork) {
                    result = ApiManager.getCommentList(mContentID, "drug_notice", "", 1);
                }
            } catch (Exception e) {
                mException = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            // The offline check comes first because result is null then, and the exception check
            // comes before parsing because result is also null after a failure. In both cases, and
            // when the body is empty, the callback is not called.
            if (!hasNetwork) {
                SnackbarHelper.showSnackbarWithIcon(mContext, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (mException != null) {
                SnackbarHelper.showSnackbarWithIcon(mContext, mException.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(results)) return;
            try {
                JSONObject obj = new JSONObject(results);
                String errMsg = obj.optString("err_msg");
                int errCode = obj.optInt("err_code");
                // A non-zero err_code reports success false to the page and then throws to skip
                // the rest. The outer catch only prints that exception, so err_msg is never shown.
                if (errCode != 0) {
                    JSONObject resultsReturn = new JSONObject();
                    try {
                        resultsReturn.put("success", false);
                    } catch (JSONException je) {
                        throw new RuntimeException(je);
                    }
                    mCallback.applySuccess(resultsReturn);
                    throw new Exception(errMsg);
                }
                JSONObject objData = obj.optJSONObject("data");
                // A missing data object ends here without calling the callback.
                if (objData == null) return;
                int collection = objData.optInt("collection");
                JSONObject resultsReturn = new JSONObject();
                // Only a collection value of 1 maps to state true; 0, a missing key or any other
                // number gives false.
                if (collection == 1) {
                    try {
                        resultsReturn.put("state", true);
                    } catch (JSONException je) {
                        throw new RuntimeException(je);
                    }
                } else {
                    try {
                        resultsReturn.put("state", false);
                    } catch (JSONException je) {
                        throw new RuntimeException(je);
                    }
                }
                try {
                    resultsReturn.put("success", true);
                } catch (JSONException je) {
                    throw new RuntimeException(je);
                }
                // On success both fields are sent, for example {"state":true,"success":true} for
                // collection 1.
                mCallback.applySuccess(resultsReturn);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }


    /**
     * 用户收藏/取消收藏
     * data中：ID 收藏/取消收藏的id，state 为true代表收藏、false代表取消收藏，subtitle 概要
     */
    public static void changeCollectState(final IQuickFragment fragment, WebView anWebView, JSONObject data, Callback callback) {
        // Maps the page's boolean state to the request flag: true gives 1, and false or a missing
        // key gives 0. It also fills a Collect with ID and title, with main_type fixed at 12.
        Activity activity = fragment.getPageControl().getActivity();
        String ID = data.optString("ID");
        String title = data.optString("title");
        String subtitle = data.optString("subtitle");
        boolean state = data.optBoolean("state");
        int type = state ? 1 : 0;
        Collect data_post = new Collect();
        data_post.main_type = 12;
        data_post.drugs_id = ID;
        data_post.title = title;
        // The callback is answered later from the task's onPostExecute.
        new NewsUserCollectPostTask(activity, data_post, type, subtitle, callback).execute();
    }


    /**
     * Posts the collect or remove request through ApiManager.collectAdd under "drug_notice" and
     * echoes the requested state back to the page.
     */
    static class NewsUserCollectPostTask extends AsyncTask<Object, Integer, String> {
        private Collect mData;
        private Exception mException;
        /**
         * 1 to collect, 0 to remove; it is passed to collectAdd and decides the state field of the
         * reply.
         */
        private final int mSupportFlg;
        private String mType;
        private Context mContext;
        private JsonCallback mOnTaskSuccessListener;
        private boolean hasNetwork = false;
        private String mSubtitle;
        private Callback mCallback;

        public NewsUserCollectPostTask(Context context, Collect data,
                                       int supportFlg, String subtitle, Callback callback) {
            mContext = context;
            mData = data;
            mSupportFlg = supportFlg;
            mSubtitle = subtitle;
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            // Same connectivity rule as CollectTask: a network type of 0 means none, and
            // doInBackground then skips the request.
            this.hasNetwork = DeviceUtils.getNetworkType(this.mContext) != 0;
        }

        @Override
        protected String doInBackground(Object... params) {
            String results = null;
            try {
                if (this.hasNetwork) {
                    results = ApiManager.collectAdd("drug_notice", this.mSupportFlg, "", this.mData, 0, this.mSubtitle);
                }
            } catch (Exception e) {
                this.mException = e;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            // Being offline or a failed request only shows a snackbar; the page callback is not
            // called in either case.
            if (!this.hasNetwork) {
                SnackbarHelper.showSnackbarWithIconContext(this.mContext, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            } else if (this.mException != null) {
                SnackbarHelper.showSnackbarWithIconContext(this.mContext, this.mException.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            try {
                JSONObject resultsReturn = new JSONObject();
                // A null or non-JSON results makes this throw, and the outer catch then shows the
                // exception message instead of replying to the page.
                JSONObject jsonData = new JSONObject(results);
                String jsonMsg = jsonData.optString("err_msg");
                int errCode = jsonData.optInt("err_code");
                // Both branches reply with state equal to the requested state rather than one read
                // from the response, so a supportFlg of 1 gives state true. Only success differs,
                // and an error also shows err_msg.
                if (errCode != 0) {
                    SnackbarHelper.showInfoWithContext(this.mContext, jsonMsg);
                    try {
                        if (mSupportFlg == 1) {
                            resultsReturn.put("state", true);
                        } else {
                            resultsReturn.put("state", false);
                        }
                        resultsReturn.put("success", false);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    mCallback.applySuccess(resultsReturn);
                } else if (errCode == 0) {
                    try {
                        if (mSupportFlg == 1) {
                            resultsReturn.put("state", true);
                        } else {
                            resultsReturn.put("state", false);
                        }
                        resultsReturn.put("success", true);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    mCallback.applySuccess(resultsReturn);
                }
            } catch (Exception e2) {
                SnackbarHelper.showInfoWithContext(this.mContext, e2.getMessage());
            }
        }
    }



    /**
     * 医信直连分享接口
     */
    public static void toshare(IQuickFragment fragment, WebView webview, JSONObject data, Callback callback) {
        // title_share is the title, content the text, pyqText the moments text, imageurl the image
        // and shareurl the link.
        Activity activity = fragment.getPageControl().getActivity();
        String titleShare = data.optString("title_share");
        String content = data.optString("content");
        String pyqText = data.optString("pyqText");
        String imageUrl = data.optString("imageurl");
        String shareUrl = data.optString("shareurl");

        String mTitle = titleShare;
        String mText = content;
        String mPyqText = pyqText;
        String mImgUrl = imageUrl;
        String mHomePage = shareUrl;
        ShareHelper shareHelper = new ShareHelper(activity);
        // shareLink takes the link first, the image second and the title third. Missing keys
        // arrive as empty strings.
        shareHelper.shareLink(mHomePage, mImgUrl, mTitle, mText, mPyqText, callback);
    }

    /**
     * 每日一答分享处理
     *
     * @param fragment 页面管理对象
     * @param data     h5传递的数据体
     */
    public static void dailyanswershareclick(final IQuickFragment fragment, WebView webView, JSONObject data, Callback callback) {
        Activity activity = fragment.getPageControl().getActivity();
        ShareHelper shareHelper = new ShareHelper(activity);

        String title_share = data.optString("title_share");

        // The same key-to-argument mapping as toshare: content is the text and pyqText the moments
        // text.
        String content = data.optString("content");
        String pyqText = data.optString("pyqText");
        String imageUrl = data.optString("imageurl");
        String shareurl = data.optString("shareurl");
        // Same effect as toshare; only the local names differ.
        shareHelper.shareLink(shareurl, imageUrl, title_share, content, pyqText, callback);

    }


}
