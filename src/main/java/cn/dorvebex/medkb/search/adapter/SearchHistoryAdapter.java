/*
 * Shows past search keywords as rows, each with a text and a delete icon. The row and the icon
 * carry separate click handlers, so one entry is either selected or deleted through the listener's
 * two callbacks. The adapter keeps no edit state of its own: a delete click only informs the
 * listener, and the list changes on screen only when setData is called again.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.search.bean.SearchHistoryBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Entries must be SearchHistoryBean.DataBean, because each bind casts to that type.
     */
    private List items = new ArrayList();
    private Context context;
    private OnHistoryClickListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_history, null);

        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        final SearchHistoryBean.DataBean item = (SearchHistoryBean.DataBean) items.get(position);

        // The row shows only the entry's search key text, with no highlighting.
        holder.titleView.setText(item.getSearchkey());
        // A tap on the icon reports onDeleteClick, and a tap elsewhere on the row reports
        // onItemClick.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Takes the new list as given and redraws every row. Call it after the listener removes an
     * entry, so that the row disappears.
     */
    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView deleteView;
        RelativeLayout container;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            deleteView = itemView.findViewById(ResourceIds.img_del);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }
    public interface OnHistoryClickListener {
        /**
         * Both callbacks receive the entry itself rather than its position.
         */
        void onItemClick(SearchHistoryBean.DataBean item);
        void onDeleteClick(SearchHistoryBean.DataBean item);
    }
}
