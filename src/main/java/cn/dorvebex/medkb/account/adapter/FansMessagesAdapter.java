/*
 * Binds follower notifications into RecyclerView rows showing avatar, name, time and a follow
 * button whose label and background reflect whether the user already follows back. setItems
 * replaces the list and redraws. setListener installs the FansActionListener. Both the button and
 * the avatar forward taps to it with the bound item, so the listener has to be set first.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.account.bean.MsgListBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝消息页面 Adapter
 *
 */
public class FansMessagesAdapter extends RecyclerView.Adapter<FansMessagesAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so no rows show until setItems is called.
     */
    private List<MsgListBean.DataBean> items = new ArrayList<>();
    private FansActionListener listener;

    public FansMessagesAdapter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_fans_messages, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled, so the button's text, color and background are all set on every
        // bind.
        MsgListBean.DataBean dataBean = items.get(position);

        /*
            用户头像
         */
        Glide.with(context)
                .load(dataBean.getUser_avatar())
                .into(holder.avatar);
        //用户名
        holder.nameText.setText(dataBean.getUser_name());
        //时间
        holder.timeText.setText(dataBean.getTime());
        //关注与否
        if (dataBean.isIs_focus()) {
            // is_focus true gives 互相关注 on bg_ddd_14dp and false gives 回关 on bg_53c_14dp, both with
            // white text; setting all three in each branch fully switches a reused row.
            holder.focusButton.setText("互相关注");
            holder.focusButton.setTextColor(context.getResources().getColor(ColorResIds.white));
            holder.focusButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_ddd_14dp));
        } else {
            holder.focusButton.setText("回关");
            holder.focusButton.setTextColor(context.getResources().getColor(ColorResIds.white));
            holder.focusButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
        }

        //=====添加监听事件=====//
        //点击关注
        holder.focusButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the bind-time position along with the item.
                        listener.onFollowClick(dataBean, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // Only the avatar opens the user here; the name text gets no click handler.
        holder.avatar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onUserClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MsgListBean.DataBean> items) {
        // Keeps the caller's list itself and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(FansActionListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;   //头像
        TextView nameText;      //用户名
        TextView timeText;      //时间
        /**
         * A TextView restyled per follow state serves as the follow button.
         */
        TextView focusButton;   //互相关注与否
        View divider;           //分隔线

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ResourceIds.img_head);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            focusButton = itemView.findViewById(ResourceIds.tv_focus);
            divider = itemView.findViewById(ResourceIds.line);
        }
    }

    public interface FansActionListener {
        /**
         * pos is the adapter position when the row was bound.
         */
        void onFollowClick(MsgListBean.DataBean dataBean, int pos);

        void onUserClick(MsgListBean.DataBean dataBean);
    }
}
