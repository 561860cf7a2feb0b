package account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ResourceIds;

import java.util.List;

/**
 * The picker and certification lists: one name per row (us_list_item), in list order. The list may
 * be null until the first load; it then shows no rows.
 */
public abstract class NameListAdapter extends BaseAdapter {

    private final Context context;
    private final int layout;

    protected List items;

    protected NameListAdapter(Context context, List items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    /** The name a row shows for an item. */
    protected abstract String nameOf(Object item);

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
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView nameText = convertView.findViewById(ResourceIds.us_list_item);
        nameText.setText(nameOf(items.get(position)));
        return convertView;
    }
}
