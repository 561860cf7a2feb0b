/*
 * Bundles WebView helpers for running JavaScript, turning stored rich text into display HTML,
 * deciding whether images may load, reading package version data, and sliding views in and out.
 * formatRichText chains the pic, image and img tag rewriters and then the tag-link rewriter, each
 * feeding its output to the next. The version getters share getPackageInfo. The three animation
 * helpers share the view's single ViewPropertyAnimator, so each one cancels the running animation
 * and installs its own listener.
 */
package app.util;

import app.storage.PrefsStore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.dorvebex.android.common.util.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView相关操作的工具类
 */
public abstract class WebViewUtils {
    private static final String TAG = WebViewUtils.class.getName();

    /**
     * 在webview中执行js
     *
     * @param webView           webview
     * @param javaScriptString  script
     * @param resultCallback    本地监听回调函数
     */
    public static void evaluateJs(WebView webView, String javaScriptString, ValueCallback<String> resultCallback) {
        // evaluateJavascript runs asynchronously, and the callback gets the result as a JSON
        // string; WebView calls belong on the UI thread.
        webView.evaluateJavascript(javaScriptString, resultCallback);
    }

    /**
     * Blank or null input yields an empty string rather than the null that the individual
     * rewriters return.
     */
    public static String formatRichText(String str, boolean imgShow) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        //图片（始终直接显示）
        str = formatPicTags(str, true);
        str = formatImageTags(str, true);
        str = formatImgTags(str, true);

        str = formatTags(str);
        return str;
    }

    public static String formatTags(String str) {
        if (str == null
                || str.trim().length() == 0) {
            return null;
        }
        // 匹配替换标签
        String tagTag = "(<span data-type=\"tag\" data-tag=\")([^>]+)(\" class=\"richtext-tag\" title=\")([^>]+)(\">)([\\s\\S]*?)(</span>)";
        // Groups 2 and 4 capture the data-tag and title attributes. Group 6, the span's inner
        // text, is dropped, and the title is shown in its place.
        Pattern patternTag = Pattern.compile(tagTag);
        Matcher matcherTag = patternTag.matcher(str);
        StringBuffer sbTag = new StringBuffer();
        while (matcherTag.find()) {
            String tagLink = matcherTag.group(2).trim();
            // Single quotes are removed from the title before it goes into both the title
            // attribute and the link text.
            String tagName = matcherTag.group(4).trim().replace("'", "");
            String matchStr = "<a data-tag=\""+tagLink+"\" class=\"richtext-tag\" style=\"color:#265497;\" title=\""+tagName+"\">"+tagName+"</a>";
            // quoteReplacement keeps any '$' or backslash in the built HTML literal, so it is not
            // read as a group reference.
            matcherTag.appendReplacement(sbTag, Matcher.quoteReplacement(matchStr));
        }
        matcherTag.appendTail(sbTag);
        return sbTag.toString();
    }

    public static String formatImageTags(String str, boolean imgShow) {
        if (str == null
                || str.trim().length() == 0) {
            return null;
        }

        //匹配替换标签
        String imageTag = "(\\<html\\>\\<image src=)([^>]+)(/\\>\\</html\\>)";
        // Matches the whole html-wrapped image element, capturing only the source value in group
        // 2.
        Pattern patternImage = Pattern.compile(imageTag);
        Matcher matcherImage = patternImage.matcher(str);
        StringBuffer sbImage = new StringBuffer();
        while (matcherImage.find()){
            String pic = matcherImage.group(2).trim();
            // Removes a fixed storage prefix so the remaining path is relative to the resource
            // base URL.
            pic = pic.replace("/DB/Files/", "");
            //去除单引号
            pic = pic.replace("'", "");
            // Splits after the last slash: "a/B/Pic.PNG" gives directory "a/B/" and, after
            // lowercasing, file "pic.png"; with no slash, the directory is empty.
            int slashInt = pic.lastIndexOf("/") + 1;
            String fileName = pic.substring(slashInt);
            //文件名转换为小写
            String fileNameLower = fileName.toLowerCase();;
            //文件夹
            String fileDir = pic.substring(0, slashInt);
            String clientPicUrl = "https://assets.example/res/resource/" + fileDir + fileNameLower;
            String matchStr;
            // When images are not shown, a link labelled with the picture character points at the
            // same URL.
            if (imgShow) {
                //直接显示图片
                matchStr = "<img src=\"" + clientPicUrl + "\" onclick='openImage(this.src)'/>";
                matcherImage.appendReplacement(sbImage, matchStr);
            } else {
                matchStr = "<a href=\"" + clientPicUrl + "\"  target=\"_blank\">图</a>";
                matcherImage.appendReplacement(sbImage, matchStr);
            }

        }
        matcherImage.appendTail(sbImage);
        return sbImage.toString();
    }

    public static String formatImgTags(String str, boolean imgShow) {
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        // Matches only self-closing img tags; group 1 holds every attribute between "img " and
        // "/>".
        String imageTag = "<img ([^>]+)/>";
        Pattern patternImage = Pattern.compile(imageTag);
        Matcher matcherImage = patternImage.matcher(str);
        StringBuffer sbImage = new StringBuffer();
        while (matcherImage.find()){
            // After the quotes are stripped, single-quoted attribute values lose their quotes
            // before the onclick handler is added.
            String attr = matcherImage.group(1).trim();
            //去除单引号
            attr = attr.replace("'", "");
            String matchStr;
            if (imgShow) {
                //直接显示图片
                matchStr = "<img " + attr + " onclick='openImage(this.src)'/>";
                matcherImage.appendReplacement(sbImage, matchStr);
            } else {
                matchStr = "<a href=\"" + attr + "\"  target=\"_blank\">图</a>";
                matcherImage.appendReplacement(sbImage, matchStr);
            }

        }
        matcherImage.appendTail(sbImage);
        return sbImage.toString();
    }

    public static String formatPicTags(String str, boolean imgShow) {
        if (str == null
                || str.trim().length() == 0) {
            return null;
        }
        //匹配替换标签
        String imageTag = "(\\<图\\>)([^>]+)(\\</图\\>)";
        // Captures the text between the picture marker tags as a slash- or backslash-separated
        // path.
        Pattern patternImage = Pattern.compile(imageTag);
        Matcher matcherImage = patternImage.matcher(str);
        StringBuffer sbImage = new StringBuffer();
        while (matcherImage.find()) {
            String match = matcherImage.group(2);
            String matchStr;
            // Backslashes become slashes, then the path splits at its first slash, and the slash
            // goes with the lowercased part. For example, "Dir\Sub\A.JPG" gives directory "Dir"
            // and "/sub/a.jpg". With no slash, indexOf gives -1, which is clamped to 0, so the
            // whole path is lowercased.
            match = match.replace("\\", "/");
            //第一个斜杠的位置
            int slashfirstInt = Math.max(match.indexOf("/"), 0);
            //文件名
            String fileName = match.substring(slashfirstInt);
            //文件名转换为小写
            String fileNameLower = fileName.toLowerCase();;
            //文件夹
            String fileDir = match.substring(0, slashfirstInt);
            //图片静态资源地址
            String doctorPicUrl = "https://assets.example/res/resource/" + fileDir + fileNameLower;
            if (imgShow) {
                //直接显示图片
                matchStr = "<img src=\"" + doctorPicUrl + "\" onclick='openImage(this.src)'/>";
                matcherImage.appendReplacement(sbImage, matchStr);
            } else {
                matchStr = "<a href=\"" + doctorPicUrl + "\"  target=\"_blank\">图</a>";
                matcherImage.appendReplacement(sbImage, matchStr);
            }
        }
        matcherImage.appendTail(sbImage);
        return sbImage.toString();
    }

    /**
     * Returns true on the network type that DeviceUtils reports as 1. Otherwise it blocks images
     * only when the stored no-image setting equals 1, and a missing setting reads as 0, so images
     * load.
     */
    public static boolean isImageLoadAllowed(Context context) {
        if (DeviceUtils.getNetworkGeneration(context) == 1) {
            //wifi网络
            return true;
        } else if (PrefsStore.userSetting.getInt("user_setting_no_image_no_wifi", 0) == 1) {
            //用户设置仅wifi下加载图片
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取版本名及版本号，通过PackageManager对象的getPackageInfo方法返回一个PackageInfo类，
     * PackageInfo类包含了一些版本信息，其中versionName和versionCode分别表示版本名及版本号。
     */
    public static PackageInfo getPackageInfo(Context context) {
        // When the package is not found, the error is logged and null is returned; getVersionCode
        // maps null to -1 and getVersionName maps it to an empty string.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo()时，发生异常:" + e.getMessage());
        }
        return pi;
    }

    // VersionCode
    public static int getVersionCode(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    /** Whether this build is debuggable; web contents debugging is switched on only then. */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // VersionName
    public static String getVersionName(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /**
     * 下移隐藏view，结束后设为GONE
     *
     * @param view       view
     * @param interpolator interpolator
     */
    public static void hideGone(final View view, Interpolator interpolator) {
        // Cancelling first fires the old listener's onAnimationCancel, so a pending hide no longer
        // sets GONE once a new animation takes over.
        view.animate().cancel();
        // Slides down by the view's current height; an unmeasured view has height 0 and only
        // changes visibility after 200 ms.
        view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    // This per-animation flag matters because onAnimationEnd also fires after a
                    // cancel; the flag stops the listener from hiding a view that another
                    // animation has taken over.
                    private boolean cancelled = false;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        cancelled = false;
                        // Making the view visible at the start means a view that was GONE or
                        // INVISIBLE is drawn while it slides.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }
                });
    }

    /**
     * inputManager隐藏键盘
     *
     * @param inputManager 输入框管理器
     * @param hideView     隐藏的view
     */
    public static void hideKeyboard(InputMethodManager inputManager, View hideView) {
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open; the token only identifies
        // hideView's window.
        inputManager.hideSoftInputFromWindow(hideView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the same slide as hideGone but ends INVISIBLE, so the view keeps its layout space.
     */
    public static void hideInvisible(final View view, Interpolator interpolator) {
        view.animate().cancel();
        view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled = false;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        cancelled = false;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }
                });
    }

    public static void showView(final View view, Interpolator interpolator) {
        view.animate().cancel();
        // Returns to translation 0, undoing either hide; its listener has no cancel flag because
        // it never hides the view.
        view.animate().translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
    }
}
