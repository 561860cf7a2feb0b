/*
 * Routes WebView browser-chrome events for one page to the ILoadPage it was built with. It also
 * turns page requests into native dialogs and runtime permission flows. Progress, title and
 * file-chooser events go straight to loadPage, alerts become a one-button dialog, and prompt()
 * serves as the JavaScript-to-Java bridge channel rather than as a dialog. Geolocation and camera
 * or microphone requests both pass through askOrigin, which allows whitelisted origins at once and
 * asks the user otherwise. Media grants then go through grantWithPermissions to check the Android
 * runtime permissions.
 */
package com.quick.jsbridge.view.webview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quick.core.util.common.ConstUtil;
import com.quick.core.util.common.PermissionUtil;
import com.quick.jsbridge.bridge.JSBridge;
import com.quick.jsbridge.view.IQuickFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class QuickWebChromeClient extends WebChromeClient {

    /**
     * Supplies the fragment, the page control and the file chooser, and receives the progress and
     * title callbacks; it is set once in the constructor.
     */
    private final ILoadPage loadPage;

    public QuickWebChromeClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        loadPage.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // A finishing activity cannot show a dialog, so the alert is cancelled instead, which
        // still releases the page script waiting on alert().
        if (!loadPage.getFragment().getPageControl().getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(loadPage.getFragment().getPageControl().getContext());
            // The dialog is not cancelable, so the back key cannot close it without resolving the
            // JsResult; only the OK button confirms it.
            builder.setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setCancelable(false).create().show();
        } else {
            result.cancel();
        }
        // Returning true tells WebView that this client handles the alert and resolves result, so
        // WebView shows no built-in dialog.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt text is the bridge call payload. JSBridge.callJava runs it against the
        // fragment, with hasConfig passed through, and the string it returns becomes the value of
        // prompt() in the page; no dialog is shown.
        String callResult = JSBridge.callJava(loadPage.getFragment(), message, loadPage.hasConfig());
        result.confirm(callResult);
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        loadPage.onReceivedTitle(view.getUrl(), title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true commits to invoking filePathCallback, and the file chooser held by
        // loadPage is the part that answers it.
        loadPage.getFileChooser().showFileChooser(webView, filePathCallback, fileChooserParams);
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        //注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
        askOrigin(origin, origin + " 请求获取您的位置信息",
                () -> callback.invoke(origin, true, false),
                () -> callback.invoke(origin, false, false));
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    // 根据 WebView 请求的资源申请对应的动态权限
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // permList and resList grow together, so entry n of permList is the Android permission
        // needed for entry n of resList.
        List<String> permList = new ArrayList<>();
        List<String> resList = new ArrayList<>();
        String[] resources = request.getResources();
        // Only audio and video capture are mapped, and any other requested resource is left out
        // and never granted. Example: a request for video capture and MIDI yields permList
        // [CAMERA] and resList [video capture] only.
        for (String resource : resources) {
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permList.add(Manifest.permission.RECORD_AUDIO);
                resList.add(resource);
            } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                permList.add(Manifest.permission.CAMERA);
                resList.add(resource);
            }
        }

        // Nothing supported was requested, so the whole request is denied rather than left
        // pending.
        if (permList.isEmpty()) {
            request.deny();
            return;
        }

        final String[] permissions = permList.toArray(new String[0]);
        final String[] grantResources = resList.toArray(new String[0]);
        final IQuickFragment fragment = loadPage.getFragment();
        // String.valueOf gives the text "null" for a null origin, so askOrigin always receives a
        // non-null string from here.
        String origin = String.valueOf(request.getOrigin());
        askOrigin(origin, origin + " 请求使用摄像头或麦克风",
                () -> grantWithPermissions(request, fragment, permissions, grantResources),
                () -> request.deny());
    }

    /**
     * A whitelisted origin is allowed at once; otherwise the user is asked with message, and a
     * finishing page denies.
     */
    private void askOrigin(String origin, String message, final Runnable allow, final Runnable deny) {
        // A null origin skips the whitelist test and falls through to the dialog or the denial
        // branch.
        if (origin != null && ConstUtil.ifWhitelist(origin)) {
            allow.run();
        } else if (!loadPage.getFragment().getPageControl().getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(loadPage.getFragment().getPageControl().getContext());
            // Cancelable is off, so one of the two buttons must be pressed, and exactly one of
            // allow or deny runs.
            builder.setTitle("提示：").setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            allow.run();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            deny.run();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setCancelable(false).create().show();
        } else {
            // No dialog can be shown on a finishing activity, so deny runs immediately and the
            // caller is not left waiting.
            deny.run();
        }
    }

    /**
     * Only the mapped resources are granted. If the check over all the permissions fails, the
     * fragment's launcher asks for them, and the WebView request is then granted or denied from
     * the launcher's callbacks.
     */
    private void grantWithPermissions(final PermissionRequest request, IQuickFragment fragment, String[] permissions, final String[] grantResources) {
        boolean granted = PermissionUtil.checkSelfPermission(fragment.getPageControl().getActivity(), permissions);
        if (granted) {
            request.grant(grantResources);
        } else {
            fragment.requestPermissionsViaLauncher(permissions,
                    () -> request.grant(grantResources),
                    () -> request.deny());
        }
    }
}
