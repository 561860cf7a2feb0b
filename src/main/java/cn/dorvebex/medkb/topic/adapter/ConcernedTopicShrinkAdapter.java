/*
 * Shows followed topic groups in a compact form, each row holding only the group name. Tapping the
 * name reports the row's position and bean to the listener; setItems replaces the list and redraws
 * every row.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.TopicHomeBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ConcernedTopicShrinkAdapter extends RecyclerView.Adapter<ConcernedTopicShrinkAdapter.ShrinkViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<TopicHomeBean.DataBean.InfoBean> items = new ArrayList<>();

    private Context context;

    private ShrinkTopicListener listener;

    public ConcernedTopicShrinkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ShrinkViewHolder holder, int position) {

        final TopicHomeBean.DataBean.InfoBean item = items.get(position);

        holder.titleView.setText(item.getGroup_name());
        // The name itself is the click target; the listener must be set before the first tap.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ShrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the item root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_concerned_topic_shrink, null);

        return new ShrinkViewHolder(view);
    }

    public void setItems(List<TopicHomeBean.DataBean.InfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ShrinkTopicListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ShrinkViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        public ShrinkViewHolder(View itemView) {
            super(itemView);

            // The name goes into the view with id tv_into in this compact layout.
            titleView = itemView.findViewById(ResourceIds.tv_into);
        }
    }

    public interface ShrinkTopicListener{

        void onItemClick(int position, TopicHomeBean.DataBean.InfoBean item);
    }
}
