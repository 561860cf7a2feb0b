/*
 * Shows a dialog with an optional title, message and icon, and either one acknowledgement button
 * or a cancel/confirm pair; clicks are reported to a ButtonCallback. Setters only store values.
 * onCreate inflates the layout, binds the views, applies the values and attaches listeners, and
 * show() applies the values again so changes made between shows appear. Each click is also passed
 * to SensorsDataAutoTrackHelper.
 */
package cn.dorvebex.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 自定义权限对话框
 */
public class PermissionDialog extends Dialog {

    private Button positiveButton;
    private Button negativeButton;
    private Button confirmButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private View divider;

    /**
     * These values reach the views only in updateViews, so changing them while the dialog is
     * visible has no effect until the next show().
     */
    private String title;
    private Spanned message;
    private String positiveText;
    private String negativeText;
    private String confirmText;

    public ButtonCallback callback;

    /**
     * -1 means no icon, and updateViews then hides the image view.
     */
    private int iconRes = -1;
    // 底部按钮是否显示为一行one个
    private boolean singleButton = false;

    public PermissionDialog(Context context) {
        super(context, StyleIds.CustomDialog);
    }

    private void bindListeners() {
        // The single button and the confirm button both call onConfirm. No click dismisses the
        // dialog here, so the callback has to do that when needed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindViews() {
        negativeButton = findViewById(ResourceIds.negtive);
        positiveButton = findViewById(ResourceIds.positive);
        confirmButton = findViewById(ResourceIds.positive_btn);
        titleView = findViewById(ResourceIds.title);
        messageView = findViewById(ResourceIds.message);
        iconView = findViewById(ResourceIds.image);
        divider = findViewById(ResourceIds.column_line);
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // Each button falls back to fixed text when no label was set.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("知道了");
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setText("确认");
        }

        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Single mode shows only positiveButton; otherwise the negative and confirm buttons are
        // shown with the divider between them.
        if (singleButton) {
            divider.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    public PermissionDialog setMessage(Spanned message) {
        this.message = message;
        return this;
    }

    /**
     * 设置回调方法
     */
    public PermissionDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). It only
     * stores the text for the custom title view.
     */
    public PermissionDialog setTitle(String text) {
        this.title = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.permission_dialog_layout);
        // Touches outside the dialog do not close it, so it ends only through the buttons, back,
        // or code.
        setCanceledOnTouchOutside(false);
        // Views must be bound before updateViews and bindListeners use them.
        bindViews();
        updateViews();
        bindListeners();
    }

    /**
     * 重写show方法，可以在show之后进行一些操作
     */
    @Override
    public void show() {
        // super.show() runs first because the first show triggers onCreate, which binds the views
        // that updateViews needs. On that first show, the values are applied twice.
        super.show();
        updateViews();
    }

    public interface ButtonCallback {
        void onConfirm();

        void onCancel();
    }

}
