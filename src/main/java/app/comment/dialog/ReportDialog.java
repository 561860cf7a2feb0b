/*
 * Lets the user report a comment by picking one reason from a tag grid and optionally typing
 * details. The tag listener keeps a single tag selected, records a 1-based type and the matching
 * reason text, and enables the submit button, which starts out disabled. The caller sets the
 * comment and a submit listener, reads the type, reason and content inside that listener, and
 * calls reset before reusing the dialog to clear the selection, the text and the submit state.
 */
package app.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import app.adapter.FlowAdapter;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.search.widget.FlowLayout;
import cn.dorvebex.drug.widget.TagFlowLayout;
import cn.dorvebex.news.model.Comment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Describe: <p>举报弹窗
 */
public class ReportDialog {

	private Dialog dialog;
	private TagFlowLayout tagLayout;
	/**
	 * Order matters here: each reason's index plus one is the report type handed back, and the
	 * adapter builds one tag per entry in this same order.
	 */
	private final String[] reportReasons = {"广告软文","内容质量差","低俗色情","未经授权转载","其他"};
	public EditText contentInput;
	public TextView submitButton;
	private Comment comment;
	private Integer reportType;
	private String reportReason;

	public ReportDialog(Context context){
		initView(context);
	}

	private void initView(Context context){
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.learning_dialog_comment_report,null);

		submitButton = contentView.findViewById(ResourceIds.tv_commit);
		submitButton.setEnabled(false);

		contentInput = contentView.findViewById(ResourceIds.et_content);

		List<String> reasonList = Arrays.asList(reportReasons);
		ReportTagAdapter tagAdapter = new ReportTagAdapter(context,reasonList);
		tagLayout = contentView.findViewById(ResourceIds.tf_report_type);
		tagLayout.setAdapter(tagAdapter);

		dialog = new Dialog(context, StyleIds.dialog_translucent);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Walks every tag view, selecting the tapped one and deselecting any other, so
				// that only one reason is shown as selected at a time.
				for(int i = 0;i<tagLayout.getChildCount();i++){
					TextView name = (TextView)tagLayout.getChildAt(i).findViewById(ResourceIds.tv_name);
					if(i == position){
						name.setSelected(true);
					}else{
						if(name.isSelected()){
							name.setSelected(false);
						}
					}
				}
				// Example: tapping the third tag (position 2) gives reportType 3 and reportReason
				// reportReasons[2].
				reportType = position+1;
				reportReason = reportReasons[position];
				submitButton.setEnabled(true);
				return false;
			}
		});

		TextView cancel = contentView.findViewById(ResourceIds.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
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

	public String getContent() {
		return contentInput.getText().toString();
	}

	/**
	 * Unboxing reportType throws if no tag has been picked since construction or since the last
	 * reset. The submit button stays disabled until a pick is made, so its listener cannot fire
	 * before then.
	 */
	public int getReportType() {
		return reportType;
	}

	public String getReportReason() {
		return reportReason;
	}

	public void reset() {
		// Only reportType is cleared here; reportReason keeps the last pick, so getReportReason
		// still returns it after a reset.
		reportType = null;
		if(submitButton != null) {
			submitButton.setEnabled(false);
		}
		contentInput.setText("");
		for(int i = 0;i<tagLayout.getChildCount();i++){
			TextView name = (TextView)tagLayout.getChildAt(i).findViewById(ResourceIds.tv_name);
			if(name.isSelected()){
				name.setSelected(false);
			}
		}
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setSubmitClickListener(View.OnClickListener listener) {
		if (submitButton == null) return;
		submitButton.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
	}

	//举报类型Adapter
	class ReportTagAdapter extends FlowAdapter {

		private LayoutInflater inflater;
		private Context context;

		ReportTagAdapter(Context context,List<String> list){
			super(list);
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public View createView(FlowLayout parent, int position, Object object) {
			return createTagView(parent,position,(String)object);
		}

		public View createTagView(FlowLayout parent,int position,String item){
			View view = inflater.inflate(LayoutIds.learning_report_tag_item,
					parent, false);
			TextView text = view.findViewById(ResourceIds.tv_name);
			text.setText(item);
			// The cast assumes that the tag item's text view sits inside a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)text.getLayoutParams();
			// Tags at even positions (0, 2, 4) get a 16 dp right margin and odd ones get none,
			// which separates each even tag from the tag that follows it.
			if(position%2==0) {
				params.setMargins(0, 0, DeviceUtils.dpToPx(context, 16.0F), 0);
			}else{
				params.setMargins(0,0,0,0);
			}
			text.setLayoutParams(params);
			return view;
		}
	}

}
