/*
 * Shares an image to WeChat through ShareUtil and reports the result in two places: a Handler
 * shows a snackbar on the stored activity, and a JS bridge Callback receives success or failure.
 * shareToWechat stores the activity and callback in static fields before starting the share, and
 * the listener reads them back through the getters. Only the most recent call's activity and
 * callback are used.
 */
package cn.dorvebex.android.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.ui.SnackbarHelper;
import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.quick.jsbridge.bridge.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareHelper {
    /**
     * Static, so a later shareToWechat call replaces the callback that a pending share would
     * report to.
     */
    private static Callback jsCallback;
    private static Activity currentActivity;

    static Handler getHandler() {
        return shareHandler;
    }

    static Activity getActivity() {
        return currentActivity;
    }

    static Callback getCallback() {
        return jsCallback;
    }

    private static PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap hashMap) {
            // Message codes: 1 is success, carrying the platform name; 2 is cancel; 3 is error,
            // carrying the exception text. The handler switches on these codes.
            android.os.Message msg = new android.os.Message();
            msg.what = 1;
            msg.obj = platform.getName();
            getHandler().sendMessage(msg);

            // 分享成功
            JSONObject response = new JSONObject();
            try {
                response.put("", platform.getName());
            } catch (JSONException jsonException) {
                throw new RuntimeException(jsonException);
            }
            // Success and error reach the callback, but cancel only posts to the handler, so the
            // callback is not told about a cancelled share.
            getCallback().applySuccess(response);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            android.os.Message msg = new android.os.Message();
            msg.what = 3;
            msg.obj = throwable.getMessage();
            getHandler().sendMessage(msg);
            // 分享失败
            getCallback().applyFail(throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            getHandler().sendEmptyMessage(2);
        }
    };

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * initializes ShareHelper. The listener posts here so the snackbars are shown from that
     * thread.
     */
    private static Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Each known code shows an info snackbar on the stored activity; any other code is
            // ignored.
            switch (msg.what) {
                case 1: {
                    SnackbarHelper.showInfo(getActivity(), "");
                }
                break;
                case 2: {
                    SnackbarHelper.showInfo(getActivity(), "");
                }
                break;
                case 3: {
                    SnackbarHelper.showInfo(getActivity(), "");
                }
                break;
                default:
                    break;
            }
        }
    };


    /** activity shows the share's notice and callback answers the page, once the share ends. */
    public static void shareToWechat(Activity activity, Callback callback, ShareBean shareBean) {
        // Both fields must be set before the share starts, because the listener reads them when
        // the platform reports back.
        currentActivity = activity;
        jsCallback = callback;
        ShareUtil.shareImgWechat(shareBean, shareListener);
    }

}
