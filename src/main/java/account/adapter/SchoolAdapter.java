package account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.School;

import java.util.List;

/**
 * Rows of the certification school list (SelectActivity).
 * The list may be null until the first load; it then shows no rows.
 */
public class SchoolAdapter extends BaseAdapter {

    private Context context;

    private List items;

    public SchoolAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.account_certify_list_item, parent, false);
        }
        TextView nameText = convertView.findViewById(ResourceIds.us_list_item);
        nameText.setText(((School) items.get(position)).name);
        return convertView;
    }
}
