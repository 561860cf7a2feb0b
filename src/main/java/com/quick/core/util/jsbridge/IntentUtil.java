package com.quick.core.util.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.constants.AppConfig;
import app.storage.PrefsStore;

public class IntentUtil {

    /** The app's URL of a page: the page is told which app opens it (app_name), unless it already knows. */
    public static String getAppUrl(Context context, String url) {
        return appendParam(url, "app_name", AppConfig.appName);
    }

    /** Adds the app's parameters a page needs: the app version and the user's token. */
    public static String addUrlParam(Context context, String url) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        url = appendParam(url, "app_version", versionName);
        return appendParam(url, "token", PrefsStore.userConfig.getString("user_token", ""));
    }

    /**
     * The app's own screen for a URL, when one of its activities handles the URL (its own
     * scheme); null when the URL is for the web view.
     */
    public static Intent getIntent4Url(Activity activity, String url, String certify_from_spread) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) return null;
        intent.putExtra("certify_from_spread", certify_from_spread);
        return intent;
    }

    /** Adds name=value to the query, before any #fragment, unless the URL has the parameter. */
    private static String appendParam(String url, String name, String value) {
        if (url.contains("?" + name + "=") || url.contains("&" + name + "=")) return url;
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        return base + (base.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value) + fragment;
    }
}
