/*
 * List adapter that shows one guideline title per row. A null list yields no rows. setData swaps
 * the list without notifying, so the caller has to call notifyDataSetChanged afterwards.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.guideline.model.Guideline;

import java.util.ArrayList;

/**
 * Lists the guidelines related to a drug (DrugGuideListActivity), one title row each.
 */
public class WebIntentHelper extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;

	public WebIntentHelper(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setData(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int i) {
		// Unlike getCount this has no null check, so it is only valid while the list is non-null.
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list view passes one, so each row view is inflated only
		// once.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.guideline_detail_item, parent, false);
		}
		// Each item must be a Guideline; its title fills the file-name text view.
		Guideline gl = (Guideline) items.get(position);
		((TextView) convertView.findViewById(ResourceIds.tv_file_name)).setText(gl.title);
		return convertView;
	}
}
