/*
 * Lists followed topic groups with their name, an optional member count and a join button. A tap
 * on the join button reports the row's position and bean to the listener; setItems replaces the
 * list and redraws every row.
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

import cn.dorvebex.android.common.util.NumberUtils;
import cn.dorvebex.medkb.topic.bean.TopicHomeBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ConcernedTopicAdapter extends RecyclerView.Adapter<ConcernedTopicAdapter.ConcernedViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<TopicHomeBean.DataBean.InfoBean> items = new ArrayList<>();

    private ConcernedTopicListener listener;

    private Context context;

    public ConcernedTopicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ConcernedViewHolder holder, int position) {

        final TopicHomeBean.DataBean.InfoBean item = items.get(position);

        holder.titleView.setText(item.getGroup_name());

        // The count appears only from 50 members up: 49 hides it, 50 shows the formatted count
        // followed by "人加入". INVISIBLE keeps the view's space, so rows stay the same height either
        // way.
        if (item.getSub_num() >= 50){
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(NumberUtils.formatCount(item.getSub_num()) + "人加入");
        }else {
            holder.numberView.setVisibility(View.INVISIBLE);
        }

        // Only the join view is clickable; tapping elsewhere on the row does nothing here. The
        // listener must be set before the first tap.
        holder.joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ConcernedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the item root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_concerned_topic, null);

        return new ConcernedViewHolder(view);
    }

    public void setItems(List<TopicHomeBean.DataBean.InfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ConcernedTopicListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ConcernedViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        TextView numberView;

        TextView joinView;

        public ConcernedViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ResourceIds.tv_title);
            numberView = itemView.findViewById(ResourceIds.tv_number);
            joinView = itemView.findViewById(ResourceIds.tv_into);
        }
    }

    public interface ConcernedTopicListener{

        void onItemClick(int position, TopicHomeBean.DataBean.InfoBean item);
    }
}
