/*
 * Shows up to six recommended topic groups, each row holding the group name and a follow button
 * styled by the bean's is_focus flag. setItems replaces the list and redraws every row. A tap on a
 * row's follow button is passed to the listener from setListener, with the row position and its
 * bean. The adapter never changes the follow state itself, so the button only changes look after
 * the caller supplies updated beans through setItems.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.TopicCircleRecommendBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场-选择推荐关注话题
 */
public class TopicChooseAdapter extends RecyclerView.Adapter<TopicChooseAdapter.ChooseViewHolder> {

    private Context context;
    /**
     * Raw list whose elements are cast to TopicCircleRecommendBean.DataBean at bind time, so an
     * element of any other type fails there rather than in setItems.
     */
    private List items = new ArrayList<>();
    private OnAttentionClickListener listener;

    public TopicChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_topic_choose, null);
        return new ChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseViewHolder holder, final int position) {
        final TopicCircleRecommendBean.DataBean bean = (TopicCircleRecommendBean.DataBean) items.get(position);
        holder.title.setText(bean.getGroup_name());
        // Both branches set text and background, so a recycled holder never keeps the previous
        // row's followed look.
        if (bean.isIs_focus()) {
            holder.attention.setText("已关注");
            holder.attention.setBackground(context.getResources().getDrawable(DrawableIds.bg_ddd_24dp));
        } else {
            holder.attention.setText("关注");
            holder.attention.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_24dp));
        }
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and bean are the ones captured when this row was bound.
                listener.onFocusClick(position, bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 最多显示6条
        if (items.size() <= 6) {
            return items.size();
        }
        return 6;
    }

    public void setItems(List items) {
        // Keeps the caller's list object itself and rebinds all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

    class ChooseViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView attention;

        public ChooseViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.tv_title);
            attention = view.findViewById(ResourceIds.tv_attention);
        }
    }

    /**
     * 点击关注按钮
     */
    public interface OnAttentionClickListener {
        void onFocusClick(int position, TopicCircleRecommendBean.DataBean item);
    }

}
