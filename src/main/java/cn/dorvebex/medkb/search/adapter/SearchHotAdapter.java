/*
 * Shows a ranked list of popular search strings, with a rank number and the text in each row. The
 * rank is the row position plus one. The first three ranks get their own text colors, and all
 * later ranks share one. A click passes the text and its one-based rank to the listener, then
 * reports the click to the tracking helper. setData replaces the strings and redraws all rows.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.HotViewHolder> {
    /**
     * Plain strings; each bind casts its entry to String.
     */
    private List items = new ArrayList();
    private Context context;
    private OnHotClickListener listener;

    public SearchHotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_hot, null);

        HotViewHolder holder = new HotViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(HotViewHolder holder, final int position) {
        final String item = (String) items.get(position);

        // Every branch sets a color because holders are reused. Without the last branch, a row at
        // position 5 could keep the rank-1 color from an earlier bind.
        if (position == 0) {
            holder.rankView.setTextColor(context.getResources().getColor(ColorResIds.colorEB2));
        } else if (position == 1) {
            holder.rankView.setTextColor(context.getResources().getColor(ColorResIds.colorFFA));
        } else if (position == 2) {
            holder.rankView.setTextColor(context.getResources().getColor(ColorResIds.colorFFC));

        } else {
            holder.rankView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
        }
        // Ranks are one-based: position 0 shows "1" and position 9 shows "10".
        holder.rankView.setText((position + 1) + "");
        holder.titleView.setText(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the one-based rank rather than the adapter position, so the
                // row at position 2 reports 3.
                listener.onItemClick(item, position + 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnHotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView rankView;
        LinearLayout container;

        public HotViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            rankView = itemView.findViewById(ResourceIds.tv_number);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }
    public interface OnHotClickListener {
        void onItemClick(String item, int position);
    }

}
