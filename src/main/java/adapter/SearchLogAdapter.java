/*
 * Shows search-history words as tag views for a flow layout. The owner fills the list with setData
 * and then calls notifyDataSetChanged, which forwards to the base class's notifyDataChanged.
 * onCreateView inflates one tag view for an item, and onBindView writes the word into it and wires
 * a tap on it to the listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.search.widget.FlowListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history words as tags in a FoldLayout; a tap reports the position to the listener.
 */
public class SearchLogAdapter extends FlowListAdapter {

    /**
     * Starts as an empty list. setData may replace it with null, and getCount then reports no
     * tags.
     */
    private List<String> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * Maps the usual adapter method name onto the base class's notifyDataChanged. Call it after
     * setData.
     */
    public void notifyDataSetChanged() {
        notifyDataChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not guard against null, so it is only valid while the list is
        // non-null and the position is in range.
        return data.get(position);
    }

    @Override
    public View onCreateView(ViewGroup parent, Object item, int position) {
        return LayoutInflater.from(parent.getContext()).inflate(LayoutIds.search_home_tag_item, parent, false);
    }

    @Override
    public void onBindView(View view, Object item, final int position) {
        ((TextView) view.findViewById(ResourceIds.tv_tag)).setText((String) item);
        // A new listener is set on each bind so that the captured position is this row's. A tap
        // does nothing when no listener is set, and the boolean the listener returns is not read.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }
}
