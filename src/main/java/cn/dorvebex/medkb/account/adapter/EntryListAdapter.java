/*
 * Lists wiki entry names in a RecyclerView that can show only its first few rows.
 * setItemsAndExpanded replaces the list and the expanded flag together and redraws. getItemCount
 * then decides how many leading items are shown. Each visible row forwards its item to the
 * EntryClickListener when tapped.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.HomePageBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 词条列表 Adapter，未展开时最多显示 collapsedCount 条
 */
public class EntryListAdapter extends RecyclerView.Adapter<EntryListAdapter.EntryViewHolder> {
    private List<HomePageBean.DataBean.WikiDataBean> items = new ArrayList<>();
    private EntryClickListener listener;
    /**
     * Number of rows shown while collapsed; it is used only when the list has more than three
     * items.
     */
    private int collapsedCount = 3;
    /**
     * Stays false until setItemsAndExpanded sets it.
     */
    private boolean expanded = false;

    private Context context;

    public EntryListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_entry_list, null);
        EntryViewHolder holder = new EntryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        HomePageBean.DataBean.WikiDataBean item = items.get(position);
        //词条名称
        holder.nameText.setText(item.getWiki_name());
        //=====添加监听事件=====//
        holder.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener has to be set before a row is tapped, as it is called
                        // directly.
                        listener.onEntryClick(item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Lists of three or fewer always show in full, and longer ones show everything when
        // expanded, otherwise collapsedCount rows. For example 5 items give 3 rows collapsed and 5
        // expanded, while 2 items give 2 rows either way.
        if (items.size() <= 3) {
            return items.size();
        } else {
            if (expanded) {
                return items.size();
            } else {
                return collapsedCount;
            }
        }
    }

    public void setItemsAndExpanded(List<HomePageBean.DataBean.WikiDataBean> items, boolean expanded) {
        this.items = items;
        // Both fields change before the single notify call, so the count and the rows come from
        // the same state.
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setListener(EntryClickListener listener) {
        this.listener = listener;
    }

    class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout itemLayout;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            itemLayout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface EntryClickListener {
        void onEntryClick(HomePageBean.DataBean.WikiDataBean item);
    }

}
