/*
 * Builds a centred, content-sized dialog from the VIP purchase layout and shows it as soon as it
 * is constructed. Tapping its button starts VipCenterActivity, closes the dialog and reports the
 * click to the analytics helper; dismiss can also be called directly to close it.
 */
package app.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import cn.dorvebex.medkb.account.activity.VipCenterActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VipDialog {
    private Dialog dialog;
    private TextView vipButton;

    public VipDialog(Context context) {
        setup(context);
    }

    private void setup(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(LayoutIds.vip_buy_dialog, null);
        vipButton = v.findViewById(ResourceIds.text_vip);
        // The view is inflated without a parent, so its size comes from the WRAP_CONTENT
        // attributes set on the window below.
        dialog = new Dialog(context, StyleIds.dialog_translucent);
        // The listener captures the constructor's context and uses it to start the activity, so
        // that context must be able to launch activities.
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VipCenterActivity.class));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The content view and layout attributes are applied to the dialog's window before show,
        // so the dialog opens centred at its content size.
        Window window = dialog.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
