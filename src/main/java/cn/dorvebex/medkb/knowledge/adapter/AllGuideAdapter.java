/*
 * Binds guide entries to rows of a RecyclerView. The caller hands a list of AllGuideBean.DataBean
 * objects to setItems, which replaces the whole list and redraws every row. onBindViewHolder then
 * copies each entry's title, publisher and creation date into its row. A tap on a row's layout
 * goes to the registered OnGuideClickListener with that row's entry, and is then reported to the
 * analytics click tracker.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.AllGuideBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部指南适配器
 */
public class AllGuideAdapter extends RecyclerView.Adapter<AllGuideAdapter.GuideViewHolder> {

    private Context context;
    private OnGuideClickListener listener;
    /**
     * Raw list whose elements are cast to AllGuideBean.DataBean on bind. It starts empty, so
     * getItemCount is 0 until setItems is called.
     */
    private List items = new ArrayList();

    class GuideViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView authorView;
        TextView timeView;
        LinearLayout layout;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            authorView = itemView.findViewById(ResourceIds.tv_author);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public AllGuideAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row layout's own root layout_width and layout_height
        // attributes are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_guide,null);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder,  int position) {

        AllGuideBean.DataBean item = (AllGuideBean.DataBean) items.get(position);

        holder.titleView.setText(item.getTitle());
        holder.authorView.setText(item.getPublisher());
        holder.timeView.setText(item.getDate_create());

        // The listener is called without a null check, so setListener must run before any row can
        // be tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuideClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items)
    {
        // Keeps the caller's list itself rather than a copy. notifyDataSetChanged rebinds all
        // rows, since no finer change is reported.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnGuideClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnGuideClickListener
    {
        void onGuideClick(AllGuideBean.DataBean item);
    }

}
