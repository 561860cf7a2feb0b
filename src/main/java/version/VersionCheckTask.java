/*
 * Runs the version request in the background and builds a VersionInfo from the data object, or
 * from the whole response when data is absent. It sets has_new_ver by comparing new_version with
 * the installed version name segment by segment. The outcome is saved to app_config, and the
 * VersionInfo, or null on any failure, is handed to the listener on the main thread.
 */
package version;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.storage.PrefsStore;
import app.util.WebViewUtils;
import cn.dorvebex.android.common.model.VersionInfo;
import cn.dorvebex.medkb.common.net.ApiManager;

import org.json.JSONObject;

/**
 * 检查版本更新: 取服务器上的最新版本, 与当前版本比较后记下 (app_config version_status, update_url) 并交给监听者
 */
public class VersionCheckTask extends AsyncTask<Void, Void, VersionInfo> {

    private static final String TAG = "VersionCheckTask";

    public interface VersionCheckListener {
        void onVersionChecked(VersionInfo info);
    }

    private final Context context;
    private final VersionCheckListener listener;

    public VersionCheckTask(Context context, VersionCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected VersionInfo doInBackground(Void... params) {
        try {
            String result = ApiManager.setAppVersion();
            // An empty response gives null, and the listener still receives that null.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            VersionInfo info = new VersionInfo(data != null ? data : json);
            info.has_new_ver = isNewer(info.new_version, WebViewUtils.getVersionName(context));
            // 设置页的"检查更新"按这两项打开下载地址
            PrefsStore.appConfig.edit().putInt("version_status", info.has_new_ver ? 1 : 0)
                    .putString("update_url", info.url).apply();
            return info;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(VersionInfo info) {
        // The listener is called even with a null info, so it must handle a failed check.
        if (listener != null) {
            listener.onVersionChecked(info);
        }
    }

    /** 逐段比较版本号 (如 6.2.1 与 6.10.0) */
    private static boolean isNewer(String newVersion, String current) {
        // A missing version on either side counts as not newer.
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(current)) {
            return false;
        }
        String[] a = newVersion.split("\\.");
        String[] b = current.split("\\.");
        // Missing segments count as 0, so 6.2 equals 6.2.0. For 6.10.0 against 6.2.1, the second
        // segment compares 10 > 2 and returns true, where comparing strings would not.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped before parsing, so "1-beta" reads as 1. "rc" becomes empty
            // and falls to 0 through NumberFormatException, as does a digit run too large for an
            // int.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
