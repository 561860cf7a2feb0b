/*
 * Shows one row per GuidelineAttachment from a held list, using a recycled-row scheme. A new row
 * is inflated and its child views are cached in a ViewHolder set as its tag, while a reused row
 * reads that holder back. Each row's title is cut from its own attachment's file name. Its divider
 * is hidden only at the last position, and its attachment container is emptied on every bind.
 */
package app.guideline.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.guideline.model.Guideline;
import cn.dorvebex.guideline.model.GuidelineAttachment;

import java.util.ArrayList;

public class SingleAttachmentAdapter extends BaseAdapter {
	
	private Guideline guideline;
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;

	private UserDao userDao;

	public SingleAttachmentAdapter(Context context, UserDao userDao, ArrayList items, Guideline guideline) {
		this.context = context;
		this.userDao = userDao;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.guideline = guideline;
	}

	public AttachmentReceiver getReceiver() {
		return null;
	}

	/**
	 * A null list is treated as empty.
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;

		// Views are looked up once per inflated row; the holder tag lets reused rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(LayoutIds.guideline_detail_item, parent, false);
			ViewHolder.setFileName(holder, convertView.findViewById(ResourceIds.tv_file_name));
			ViewHolder.setAttachmentLayout(holder, convertView.findViewById(ResourceIds.layout_attachment));
			ViewHolder.setDivider(holder, convertView.findViewById(ResourceIds.divider));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set in both branches because a reused row may still carry the hidden state of an earlier
		// last row.
		if (position == items.size() - 1) {
			ViewHolder.getDivider(holder).setVisibility(View.GONE);
		} else {
			ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
		}

		// Elements must be GuidelineAttachment objects with a non-null file_name, or the cast or
		// indexOf throws.
		final GuidelineAttachment attachment = (GuidelineAttachment) items.get(position);

		// title is the text between the closing bracket and the ".pdf" extension
		String attTitle = attachment.file_name;
		// Every row's title comes from its file name. Without "】", start+1 is 0 and the title
		// starts at the beginning.
		int start = attTitle.indexOf("】");
		// Without ".pdf", the title runs to the end of the file name.
		int end = attTitle.lastIndexOf(".pdf");
		// A "】" placed after the last ".pdf" would make start+1 exceed end, and substring then
		// throws; ".PDF" is not matched, since lastIndexOf is case-sensitive.
		if (end < 0) {
			end = attTitle.length();
		}
		// "【A】Name.pdf" gives start 2 and end 7, so "Name".
		attTitle = attTitle.substring(start + 1, end);
		ViewHolder.getFileName(holder).setText(attTitle);

		// Clears any child views a recycled row still holds.
		ViewHolder.getAttachmentLayout(holder).removeAllViews();

		return convertView;
	}

	static class ViewHolder {
		private TextView fileName;
		private LinearLayout attachmentLayout;
		private View divider;

		static View getDivider(ViewHolder holder) {
			return holder.divider;
		}

		static LinearLayout getAttachmentLayout(ViewHolder holder) {
			return holder.attachmentLayout;
		}

		static TextView getFileName(ViewHolder holder) {
			return holder.fileName;
		}

		static void setDivider(ViewHolder holder, View divider) {
			holder.divider = divider;
		}

		static void setAttachmentLayout(ViewHolder holder, LinearLayout attachmentLayout) {
			holder.attachmentLayout = attachmentLayout;
		}

		static void setFileName(ViewHolder holder, TextView fileName) {
			holder.fileName = fileName;
		}
	}

	public abstract class AttachmentReceiver extends BroadcastReceiver {
	}

}
