/*
 * Shows a list of search history keywords, one string per row, each with a delete area. getView
 * recycles rows through a ViewHolder kept in the view's tag, and a tap on a row's delete area
 * hands that row's keyword to the OnHistoryClickListener given to setListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 药品搜索历史
 */
public class DrugGuideSearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;


    private OnHistoryClickListener listener;

    public DrugGuideSearchHistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is read when a tap happens, not at bind time, so it can be set after rows are
     * bound but must be set before the first tap.
     */
    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list is read directly, so items must not be null; its entries are cast to
        // CharSequence and String when bound and tapped.
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.new_drug_name_search_fragment_search_listview_item, null);
            holder = new ViewHolder();
            holder.setNameText(convertView.findViewById(ResourceIds.search_item_name_history));
            holder.setDeleteLayout(convertView.findViewById(ResourceIds.search_item_delete_ll));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.getNameText().setText((CharSequence) items.get(position));
        // A new listener is attached on each bind so a recycled row reports its current position.
        holder.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is looked up at tap time by the position captured at bind time, so
                // it reflects the list contents at the moment of the tap.
                listener.onItemClick((String) items.get(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        return convertView;
    }

    static class ViewHolder {
        private TextView nameText;
        private LinearLayout deleteLayout;

        private TextView getNameText() {
            return nameText;
        }

        private void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        private LinearLayout getDeleteLayout() {
            return deleteLayout;
        }

        private void setDeleteLayout(LinearLayout deleteLayout) {
            this.deleteLayout = deleteLayout;
        }
    }

    /**
     * Called with the keyword of the row whose delete area was tapped.
     */
    public interface OnHistoryClickListener {
        void onItemClick(String keyword);
    }

}
