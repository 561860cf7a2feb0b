/*
 * Shows a bottom sheet with a text field for writing a comment or a reply, together with a title,
 * a reply button, a cancel button and a progress view. The comment id and list position passed in
 * are kept so that the reply listener can read back which comment and row the text belongs to.
 * Callers set the hint, title and reply listener and then call show, which also forces the soft
 * keyboard open. showProgress and hideProgress toggle the progress view while a reply is being
 * sent.
 */
package app.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Describe: <p>写评论弹窗
 */
public class CommentInputDialog {

	private Dialog dialog;
	private TextView titleView;
	/**
	 * These views are exposed directly so that callers can change button state, text and progress
	 * while a reply is being sent.
	 */
	public TextView replyButton;
	public EditText inputView;
	public View progressView;
	private TextView cancelButton;
	private long commentId;
	private int position;


	public CommentInputDialog(Context context,long commentId,int position){
		initView(context,commentId,position);
	}
	private void initView(Context context,long commentId,int position){
		this.commentId = commentId;
		this.position = position;
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.learning_dialog_comment,null);

		titleView = contentView.findViewById(ResourceIds.tv_title);
		replyButton = contentView.findViewById(ResourceIds.tv_reply);
		cancelButton = contentView.findViewById(ResourceIds.tv_cancel);
		inputView = contentView.findViewById(ResourceIds.et_comment);
		progressView = contentView.findViewById(ResourceIds.progress);

		dialog = new Dialog(context, StyleIds.dialog_translucent);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(StyleIds.dialog_bottom_animation);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void dismiss(){
		dialog.dismiss();
	}

	public String getInputText() {
		return inputView.getText().toString();
	}

	/**
	 * A hint must have been set first, because toString is called on it with no null check.
	 */
	public String getHint() {
		return inputView.getHint().toString();
	}

	public long getCommentId() {
		return commentId;
	}

	public int getPosition() {
		return position;
	}

	public void hideProgress() {
		// These null checks, like the ones in setTitle and setReplyClickListener, let the dialog
		// work with a layout that leaves out these views.
		if (progressView == null) return;
		progressView.setVisibility(View.GONE);
	}

	public void setInputText(String content) {
		inputView.setText(content);
	}

	public void setTitle(String title) {
		if (titleView == null) return;
		titleView.setText(title);
	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	public void setReplyClickListener(View.OnClickListener listener) {
		if (replyButton == null) return;
		replyButton.setOnClickListener(listener);
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void show() {
		dialog.show();
		// The flags are cleared after show, once the window is in use, so the EditText can take
		// focus and the input method can attach; the soft input mode then asks for the keyboard to
		// appear along with the dialog.
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public void showProgress() {
		if (progressView == null) return;
		progressView.setVisibility(View.VISIBLE);
	}
}
