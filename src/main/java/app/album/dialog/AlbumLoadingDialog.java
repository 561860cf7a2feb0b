/*
 * Shows a modal loading dialog in the Album dialog theme, with a message line and a progress bar;
 * callers create it, set the message by string resource id and tint the bar from a Widget before
 * showing it.
 */
package app.album.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.widget.ColorProgressBar;

import com.yanzhenjie.album.R;

public class AlbumLoadingDialog extends Dialog {
    private TextView messageView;
    private ColorProgressBar progressBar;

    public AlbumLoadingDialog(Context context) {
        super(context, R.style.Album_Dialog);
        // Neither the back key nor a touch outside the window dismisses it, so whoever shows it
        // must also call dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.album_dialog_loading);
        // Both lookups must come after setContentView, because before it the layout is not
        // inflated and both fields would be null.
        this.progressBar = this.findViewById(R.id.progress_bar);
        this.messageView = this.findViewById(R.id.tv_message);
    }

    public void setMessageRes(int res) {
        this.messageView.setText(res);
    }

    public void applyWidgetStyle(Widget widget) {
        // A value of 1 from getUiStyle() selects the fixed albumLoadingDark color; any other value
        // applies getToolBarColor() directly.
        if (widget.getUiStyle() == 1) {
            int color = ContextCompat.getColor(this.getContext(), R.color.albumLoadingDark);
            this.progressBar.setColorFilter(color);
        } else {
            this.progressBar.setColorFilter(widget.getToolBarColor());
        }

    }
}
