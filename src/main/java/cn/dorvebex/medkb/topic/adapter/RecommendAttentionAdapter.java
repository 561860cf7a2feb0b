/*
 * Lists recommended accounts to follow, each with avatar, nickname, follower count and a follow
 * button whose text and style come from the status field. Taps on the avatar and on the button go
 * to two separate listener methods with the row's position and bean. The adapter never changes
 * status itself, so the caller must update the bean and call setItems for the button to change.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.NumberUtils;
import cn.dorvebex.medkb.topic.bean.TopicRecommendAttentionBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionAdapter extends RecyclerView.Adapter<RecommendAttentionAdapter.RecommendViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<TopicRecommendAttentionBean.DataBean> items = new ArrayList<>();

    private Context context;

    private RecommendAttentionListener listener;

    public RecommendAttentionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {

        final TopicRecommendAttentionBean.DataBean item = items.get(position);

        holder.nameView.setText(item.getNickname());
        // The count is formatted by NumberUtils.formatCount and followed by "人加入".
        holder.fansView.setText(NumberUtils.formatCount(item.getBe_attention_num()) + "人加入");
        // Glide loads the avatar into the rounded view; if loading fails, the default avatar image
        // is shown.
        Glide.with(context).load(item.getAvatar()).error(MipmapIds.account_home_ic_avatar_default).into(holder.avatarView);

        // Only status 1 counts as followed; any other value, including 0 or an unknown code, shows
        // the follow style. Both branches set text, colour and background, so recycled rows never
        // keep the previous item's state.
        if (item.getStatus() == 1){
            //已关注
            holder.actionButton.setText("已关注");
            holder.actionButton.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.actionButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_12dp));
        }else {
            //未关注
            holder.actionButton.setText("关注");
            holder.actionButton.setTextColor(context.getResources().getColor(ColorResIds.color53C));
            holder.actionButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_12dp_hollow));
        }

        // The listener must be set before the first tap, since both click handlers call it
        // directly.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The button reports the tap with the item's current status; choosing between following
        // and unfollowing is left to the listener.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the item root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_recommend_attention, null);

        return new RecommendViewHolder(view);
    }

    public void setItems(List<TopicRecommendAttentionBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(RecommendAttentionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView avatarView;

        TextView nameView;

        TextView fansView;

        TextView actionButton;

        public RecommendViewHolder(View itemView) {
            super(itemView);

            // The nickname goes into tv_title, the count into tv_number, the button into tv_into
            // and the avatar into user_head.
            nameView = itemView.findViewById(ResourceIds.tv_title);
            fansView = itemView.findViewById(ResourceIds.tv_number);
            actionButton = itemView.findViewById(ResourceIds.tv_into);
            avatarView = itemView.findViewById(ResourceIds.user_head);
        }
    }

    public interface RecommendAttentionListener{

        void onAvatarClick(int position, TopicRecommendAttentionBean.DataBean item);

        void onActionClick(int position, TopicRecommendAttentionBean.DataBean item);
    }
}
