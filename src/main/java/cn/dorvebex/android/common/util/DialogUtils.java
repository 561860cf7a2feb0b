/*
 * Builds Android dialogs from layout resources. Every builder starts from createBaseDialog, which
 * gives a centered, untitled dialog in a translucent style; it then inflates a layout, fills or
 * hides its text views, wires button listeners and sets the content view. None of the builders
 * calls show(), so a dialog appears only once the caller shows it. Where no listener is passed for
 * the alert's confirm button or the confirm dialog's cancel button, a default one dismisses the
 * dialog and reports the click to SensorsData tracking. The message and system-hint dialogs share
 * buildCustomDialog, and the newer message dialog uses buildMessageDialog.
 */
package cn.dorvebex.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class DialogUtils {

    /**
     * Shortcut for a plain alert: no small message, centered text, the localized confirm string as
     * the button label, and the default dismiss-and-track listener because the listener passed is
     * null.
     */
    public static Dialog showAlert(Context context, String message) {
        return showAlertDialog(context, message, null, false, context.getString(StringResources.confirm), null);
    }

    /**
     * The settings button in this layout always dismisses the dialog and opens this app's system
     * details page. An empty confirmButtonText keeps the layout's own label. An empty message
     * hides the message view. The small message view is made visible only when smallMessage is
     * non-empty.
     */
    public static Dialog showAlertDialog(final Context context, String message, String smallMessage, boolean gravityIsLeft,
                                         String confirmButtonText, View.OnClickListener confirmButtonListener) {
        // The window background is set to transparent, so only the inflated layout's own
        // background is drawn.
        final Dialog dialog = createBaseDialog(context); dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_alert, null);
        Button confirmBtn = view.findViewById(ResourceIds.btn_ok);
        Button toAppSettingButton = view.findViewById(ResourceIds.to_set);

        if (!TextUtils.isEmpty(confirmButtonText)) {
            confirmBtn.setText(confirmButtonText);
        }

        TextView messageTextView = view.findViewById(ResourceIds.tv_message);
        if (gravityIsLeft) {
            messageTextView.setGravity(Gravity.LEFT);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
            // ScrollingMovementMethod lets a long message scroll inside the text view rather than
            // being cut off.
            messageTextView.setMovementMethod(new ScrollingMovementMethod());
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(smallMessage)) {
            TextView smallMessageTextView = view.findViewById(ResourceIds.tv_small_message);
            smallMessageTextView.setVisibility(View.VISIBLE);
            smallMessageTextView.setText(smallMessage);
        }

        if (confirmButtonListener == null) {
            // A null listener gets the default that dismisses and tracks. A supplied listener
            // replaces it completely, so it has to dismiss the dialog itself if that is wanted.
            confirmBtn.setOnClickListener(v -> dismissAndTrack(dialog, v));
        } else {
            confirmBtn.setOnClickListener(confirmButtonListener);
        }

        // Dismissal comes before the settings screen is started, and the click is tracked last.
        toAppSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jumpToAppSettings(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setContentView(view);

        return dialog;
    }

    /**
     * Builds a two-button confirm dialog. An empty title or content hides its view, while both
     * button labels are set as given with no empty check.
     */
    public static Dialog showConfirmDialog(Context context, String title, String content, String smallContent,
                                           String positiveText, String negativeText, View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener) {

        final Dialog dialog = createBaseDialog(context);

        View layout = LayoutInflater.from(context).inflate(LayoutIds.dialog_confirm, null);
        Button confirmButton = layout.findViewById(ResourceIds.btn_ok);
        Button cancelButton = layout.findViewById(ResourceIds.btn_cancel);
        TextView titleTextView = layout.findViewById(ResourceIds.tv_title);
        TextView contentTextView = layout.findViewById(ResourceIds.tv_message);
        TextView smallContentTextView = layout.findViewById(ResourceIds.tv_small_message);

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
            contentTextView.setMovementMethod(new ScrollingMovementMethod());
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(smallContent)) {
            smallContentTextView.setVisibility(View.VISIBLE);
            smallContentTextView.setText(smallContent);
        }

        confirmButton.setText(positiveText); //设置按钮1显示内容
        cancelButton.setText(negativeText); //设置按钮2显示内容
        // Only the cancel button has a default handler. positiveListener is set as passed, so a
        // null value leaves the confirm button with no click handler.
        if (negativeListener == null) {
            cancelButton.setOnClickListener(v -> dismissAndTrackCancel(dialog, v));
        } else {
            cancelButton.setOnClickListener(negativeListener);
        }
        confirmButton.setOnClickListener(positiveListener);
        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Shared base for every builder here. It applies the translucent style, removes the title bar,
     * centers the window and lets a tap outside cancel the dialog. Every builder calls it before
     * its own setContentView, as the feature request requires.
     */
    public static Dialog createBaseDialog(Context context) {
        Dialog dialog = new Dialog(context, StyleIds.dialog_translucent);
        Window win = dialog.getWindow();

        //必须在setContentView之前requestFeature
        win.requestFeature(Window.FEATURE_NO_TITLE);
        // The gravity change takes effect only once the attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Overrides the base so that a tap outside does not cancel the dialog. A null progressText
     * hides the label, while an empty string leaves it visible but blank.
     */
    public static Dialog showProgressDialog(final Context context, String progressText) {
        final Dialog progressDialog = createBaseDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_progress, null);
        TextView progressTextView = view.findViewById(ResourceIds.tv_progress);
        if (progressText != null) {
            progressTextView.setText(progressText);
        } else {
            progressTextView.setVisibility(View.GONE);
        }
        // Clicks on the progress content are only reported to tracking; they do not dismiss the
        // dialog.
        view.setOnClickListener(DialogUtils::trackClick);
        progressDialog.setContentView(view);
        return progressDialog;
    }

    /**
     * 构建自定义对话框
     */
    public static Dialog buildCustomDialog(Context context, int layoutId, String titleText, String message,
                                           String positiveText, String negativeText, View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener) {
        // The given layout must contain tv_title, tv_message, tv_confirm and tv_cancel, because
        // each is used without a null check. An empty title hides the title view, but the message
        // is set unconditionally. Empty button texts keep the layout's default labels. Both
        // listeners are set as passed, so a null leaves that button with no handler, and nothing
        // dismisses the dialog automatically.
        final Dialog dialog = createBaseDialog(context);

        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView title = layout.findViewById(ResourceIds.tv_title);
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        ((TextView) layout.findViewById(ResourceIds.tv_message)).setText(message);
        TextView tvPositive = layout.findViewById(ResourceIds.tv_confirm);
        TextView tvNegative = layout.findViewById(ResourceIds.tv_cancel);
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.setText(negativeText);
        }
        tvPositive.setOnClickListener(positiveListener);
        tvNegative.setOnClickListener(negativeListener);
        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Message dialog with a title, built by buildCustomDialog from the dialog_message layout.
     */
    public static Dialog showMessageDialog(Context context, String title, String message, String positiveText, String negativeText
            , View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return buildCustomDialog(context, LayoutIds.dialog_message, title, message, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * Same steps as buildCustomDialog, except that no title view is looked up, so the layout needs
     * only tv_message, tv_confirm and tv_cancel.
     */
    public static Dialog buildMessageDialog(Context context, int layoutId, String message,
                                            String positiveText, String negativeText, View.OnClickListener positiveListener,
                                            View.OnClickListener negativeListener) {
        final Dialog dialog = createBaseDialog(context);

        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) layout.findViewById(ResourceIds.tv_message)).setText(message);
        TextView tvPositive = layout.findViewById(ResourceIds.tv_confirm);
        TextView tvNegative = layout.findViewById(ResourceIds.tv_cancel);
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.setText(negativeText);
        }
        tvPositive.setOnClickListener(positiveListener);
        tvNegative.setOnClickListener(negativeListener);
        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Titleless message dialog, built by buildMessageDialog from the dialog_message_new layout.
     */
    public static Dialog showMessageNewDialog(Context context, String message, String positiveText, String negativeText
            , View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return buildMessageDialog(context, LayoutIds.dialog_message_new, message, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * 显示系统提示dialog
     */
    public static Dialog showSystemHintDialog(Context context, String title, String message,
                                              String positiveText, String negativeText,
                                              View.OnClickListener positiveListener,
                                              View.OnClickListener negativeListener) {
        // Reuses buildCustomDialog with the system-hint layout, so the same title, message, label
        // and listener rules apply.
        return buildCustomDialog(context, LayoutIds.item_system_hint_pop, title, message, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * 跳转应用设置
     */
    private static void jumpToAppSettings(Context context) {
        // Targets the system application-details settings screen, addressed by a package: URI
        // built from this context's package name, and starts it from the given context.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Default handler for the alert's confirm button: it dismisses first, then records the click
     * with SensorsData.
     */
    private static void dismissAndTrack(Dialog dialog, View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Default cancel handler for the confirm dialog, with the same steps as dismissAndTrack.
     */
    private static void dismissAndTrackCancel(Dialog dialog, View cancelButton) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(cancelButton);
    }

    /**
     * Target of the progress view's click listener; it only records the click and leaves the
     * dialog open.
     */
    private static void trackClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
