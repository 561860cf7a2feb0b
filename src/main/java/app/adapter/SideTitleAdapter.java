/*
 * Shows a list of plain string titles, one per row. Instead of a holder object, the row's title
 * TextView itself is stored as the view tag and read back when the row is recycled.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.List;

public class SideTitleAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public SideTitleAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
        // Narrows the return type to String; an entry that is not a String fails the cast.
        return (String) this.items.get(position);
    }

    @Override
    public int getCount() {
        // items is read directly, so it must not be null.
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView != null) {
            tv = (TextView) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(LayoutIds.side_title_list_item, null);
            tv = convertView.findViewById(ResourceIds.side_title_list_title);
            convertView.setTag(tv);
        }
        // The title is set on every bind because a recycled row still shows an earlier title.
        tv.setText((CharSequence) this.items.get(position));
        return convertView;
    }
}
