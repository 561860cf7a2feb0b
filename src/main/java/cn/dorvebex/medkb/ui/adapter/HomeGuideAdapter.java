/*
 * Binds guide articles, each with a title, author and publish date, to rows and reports taps to
 * GuideClickListener along with the row position. setItems replaces the list reference and rebinds
 * every row. setListener must run before rows are tapped because the click handler calls the
 * listener directly.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.ui.bean.HomeGuideListBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideAdapter extends RecyclerView.Adapter<HomeGuideAdapter.GuideViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself after setItems; it starts empty, so the count is 0 until
     * then.
     */
    private List<HomeGuideListBean.DataBean> items = new ArrayList<>();
    private GuideClickListener listener;

    public HomeGuideAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HomeGuideListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(GuideClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_guide, null);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, final int position) {
        // item and position are captured at bind time, so the callback receives the position this
        // row had when it was last bound.
        final HomeGuideListBean.DataBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.authorView.setText(item.getAuthor());
        holder.timeView.setText(item.getPublish_date());
        // The whole row layout is the tap target; after the listener runs, the click is reported
        // to Sensors analytics.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuideClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, authorView, timeView;
        LinearLayout layout;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each child view is found once per holder and reused for every later bind.
            titleView = itemView.findViewById(ResourceIds.tv_title);
            authorView = itemView.findViewById(ResourceIds.tv_author);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface GuideClickListener {
        void onGuideClick(HomeGuideListBean.DataBean bean, int position);
    }
}
