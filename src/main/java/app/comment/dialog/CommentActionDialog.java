/*
 * Builds a full-width dialog pinned to the bottom of the screen that offers reply, report and
 * delete actions for one comment. The constructor inflates the layout and wires only the cancel
 * button. Callers then attach click listeners, call setComment to choose between the delete row
 * and the report row, record a list position, and call show. The comment and position are only
 * held here so the caller's listeners can read them back through the getters.
 */
package app.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import app.storage.PrefsStore;

import cn.dorvebex.news.model.Comment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Describe: <p>底部弹出，回复、举报、作者删除评论
 */
public class CommentActionDialog {

	private Dialog dialog;
	private Comment comment;
	private int position;
	private long userId;

	private LinearLayout replyLayout,reportLayout,delLayout;

	private TextView replyText,reportText,delText;

	private TextView cancelText;


	public CommentActionDialog(Context context){
		initView(context,null,null);
	}
	/**
	 * delText and replyText replace the layout's labels and hide the report row only when delText
	 * is non-empty; the constructor passes null for both, so the inflated labels are kept.
	 */
	private void initView(Context context,String delText,String replyText){
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.learning_dialog_comment_action,null);

		replyLayout = contentView.findViewById(ResourceIds.layout_reply);

		delLayout = contentView.findViewById(ResourceIds.layout_del);

		reportLayout = contentView.findViewById(ResourceIds.layout_report);

		this.replyText = contentView.findViewById(ResourceIds.tv_reply);

		this.delText = contentView.findViewById(ResourceIds.tv_del);

		this.reportText = contentView.findViewById(ResourceIds.tv_report);

		cancelText = contentView.findViewById(ResourceIds.tv_cancel);

		if(!TextUtils.isEmpty(delText)){
			this.delText.setText(delText);
			this.replyText.setText(replyText);
			reportLayout.setVisibility(View.GONE);
		}

		dialog = new Dialog(context, StyleIds.dialog_translucent);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		// Setting the width to match the parent and the gravity to bottom turns the dialog into a
		// sheet across the bottom edge, and the window animation makes it slide in from there.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(StyleIds.dialog_bottom_animation);

		cancelText.setOnClickListener(new View.OnClickListener() {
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

	public Comment getComment() {
		return comment;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * comment must be non-null because its userid is read at once; call this before show so the
	 * correct row is visible when the dialog opens.
	 */
	public void setComment(Comment comment) {
		this.comment = comment;

		// The stored id is a string that defaults to "0", and Long.parseLong throws if it is not
		// numeric. Example: a stored "1024" with comment.userid 1024 shows delete and hides
		// report, and any other author shows report instead.
		userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
		if(comment.userid == userId){
			delLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.GONE);
		}else{
			delLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each of these setters replaces any listener set earlier on the same row.
	 */
	public void setDelClickListener(View.OnClickListener listener) {
		delLayout.setOnClickListener(listener);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setReplyClickListener(View.OnClickListener listener) {
		replyLayout.setOnClickListener(listener);
	}

	public void hideReply(){
		replyLayout.setVisibility(View.GONE);
	}

	public void setReportClickListener(View.OnClickListener listener) {
		reportLayout.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
	}
}
