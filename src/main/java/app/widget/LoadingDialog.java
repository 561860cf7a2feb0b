/*
 * Builds a dialog in the CustomDialog style around the dialog_progress layout: Builder stores a
 * message and two cancel flags, and create() applies them to a new LoadingDialog each time it is
 * called.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

/**
 * A small dialog that shows a message while work goes on.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, StyleIds.CustomDialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_progress, null);
            TextView messageView = view.findViewById(ResourceIds.tv_progress);
            // A null message, the default when setMessage is never called, sets the text view to
            // GONE; an empty string is not null and still goes through setText.
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            // Outside touches cancel only if both flags are true, so setCancelable(false) also
            // blocks them even with cancelOutside left at its default of true.
            dialog.setCanceledOnTouchOutside(cancelable && cancelOutside);
            return dialog;
        }
    }
}
