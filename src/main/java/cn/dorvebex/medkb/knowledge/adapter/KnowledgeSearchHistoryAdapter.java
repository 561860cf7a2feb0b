/*
 * Shows stored search keywords, one per row, each with a delete icon. Taps on the icon and on the
 * row go to the HistoryListener set through setListener, and each is followed by an analytics
 * click event. The list and the listener are both supplied after construction, and setItems
 * redraws every row.
 */
package cn.dorvebex.medkb.knowledge.adapter;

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

import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchHistoryBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库搜索历史列表适配器
 */
public class KnowledgeSearchHistoryAdapter extends RecyclerView.Adapter<KnowledgeSearchHistoryAdapter.HistoryViewHolder> {

    /**
     * Starts as an empty list, so the count is zero until setItems is called; each element must be
     * a KnowledgeSearchHistoryBean.DataBean.
     */
    private List items = new ArrayList<>();
    private Context context;
    private HistoryListener listener;

    public KnowledgeSearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        final KnowledgeSearchHistoryBean.DataBean data = (KnowledgeSearchHistoryBean.DataBean) items.get(position);
        holder.titleView.setText(data.getSearch_key());
        // Both listeners are reset on every bind so they pass the data of the row shown now, not
        // of an earlier row this holder held.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before any tap, since both handlers call listener
                // directly. The adapter leaves removal to the listener, so the row stays until new
                // items are set.
                listener.onDeleteClick(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_history,null);
        HistoryViewHolder viewHolder = new HistoryViewHolder(view);
        return viewHolder;
    }

    public void setItems(List items) {

        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Can be called before or after setItems; the handlers read this field at click time, so a
     * later change also applies to rows already bound.
     */
    public void setListener(HistoryListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView deleteIcon;
        RelativeLayout container;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ResourceIds.tv_title);
            deleteIcon = itemView.findViewById(ResourceIds.img_del);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface HistoryListener {

        void onDeleteClick(KnowledgeSearchHistoryBean.DataBean data);
        void onItemClick(KnowledgeSearchHistoryBean.DataBean data);
    }
}
