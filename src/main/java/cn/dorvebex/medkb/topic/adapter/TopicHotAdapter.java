/*
 * Shows hot topic groups as tappable rows, each with a follow button styled by the bean's is_focus
 * flag. setItems supplies both the list and a displayType. When displayType is 2 the follow button
 * is hidden on every row, and any other value shows it. Row taps and follow taps go to
 * OnHotActionListener with the position and bean, and a follow tap always passes 1 as its third
 * argument. The adapter never changes follow state itself; new state appears after another
 * setItems call.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.TopicHotBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场-热门话题
 */
public class TopicHotAdapter extends RecyclerView.Adapter<TopicHotAdapter.HotViewHolder> {

    private Context context;
    /**
     * Raw list; each element is cast to TopicHotBean.DataBean when its row is bound.
     */
    private List items = new ArrayList<>();
    /**
     * Stays 0 until setItems is first called, so buttons show by default.
     */
    private int displayType;
    private OnHotActionListener listener;

    public TopicHotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_topic_hot, null);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotViewHolder holder, final int position) {
        final TopicHotBean.DataBean bean = (TopicHotBean.DataBean) items.get(position);
        holder.title.setText(bean.getGroup_name());

        // Followed rows get grey text on a light background; others read "+关注" in the accent
        // color.
        if (bean.isIs_focus()) {
            holder.attention.setText("已关注");
            holder.attention.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.attention.setBackground(context.getResources().getDrawable(DrawableIds.bg_eee_10dp));
        } else {
            holder.attention.setText("+关注");
            holder.attention.setTextColor(context.getResources().getColor(ColorResIds.color53C));
            holder.attention.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_10dp));
        }

        // Both branches set visibility, so recycled holders always match the current displayType.
        if (displayType == 2) {
            holder.attention.setVisibility(View.GONE);
        } else {
            holder.attention.setVisibility(View.VISIBLE);
        }

        //点击item
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap reports the group; the position is the one captured at bind time.
                listener.onGroupClick(position, bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //关注话题
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the constant 1 for every follow tap from this adapter.
                listener.onFocusClick(position, bean, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items, int displayType) {
        // The list and display mode change together before the full refresh; for example,
        // setItems(list, 2) redraws every row without a follow button.
        this.items = items;
        this.displayType = displayType;
        notifyDataSetChanged();
    }

    public void setListener(OnHotActionListener listener) {
        this.listener = listener;
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView title;
        TextView attention;

        public HotViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.tv_title);
            attention = view.findViewById(ResourceIds.tv_attention);
            layout = view.findViewById(ResourceIds.layout);
        }
    }

    /**
     * 点击关注按钮
     */
    public interface OnHotActionListener {
        /**
         * type receives 1 from this adapter, and item's is_focus still holds the state shown
         * before the tap.
         */
        void onFocusClick(int position, TopicHotBean.DataBean item, int type);
        void onGroupClick(int position, TopicHotBean.DataBean item);
    }

}
