/*
 * Binds feed posts into RecyclerView rows, where each DynamicBean.DataBean.ListBean supplies
 * avatar, name, time, operation label, text, group tag and like and reply counts. setItems
 * replaces the list and redraws. setListener installs the DynamicActionListener that the five
 * click handlers call. onBindViewHolder fills each row from the item and from the current session
 * user id, which decides whether the name reads 我. The listener has to be set before rows are
 * tapped, as the handlers call it directly.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.UserSession;
import app.res.ColorResIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.DynamicBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态页面 Adapter
 *
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder> {
    private Context context;
    /**
     * Starts empty so the list shows no rows until setItems is called.
     */
    private List<DynamicBean.DataBean.ListBean> items = new ArrayList<>();
    private DynamicActionListener listener;

    public DynamicAdapter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's root gets layout parameters
        // from the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_dynamic, parent, false);
        DynamicViewHolder holder = new DynamicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicViewHolder holder, int position) {
        // Every field of the row is set on each bind because holders are recycled across items.
        DynamicBean.DataBean.ListBean dataBean = items.get(position);
        /*
            用户头像
         */
        Glide.with(context)
                .load(dataBean.getUser_avatar())
                .into(holder.avatar);
        //用户名，本人显示"我"
        if (dataBean.getDorvebex_id() == (int) UserSession.getUserId()) {
            // The session user id is narrowed to int before comparison with the post's author id;
            // a match shows 我 instead of the stored user name.
            holder.nameText.setText("我");
        } else {
            holder.nameText.setText(dataBean.getUser_name());
        }

        //动态发表时间
        holder.timeText.setText(dataBean.getPublish_time());
        //发表动态、提问、回答
        holder.operateText.setText(dataBean.getOperate_type());
        //动态内容
        holder.contentText.setText(dataBean.getDynamic_content());
        //疾病
        holder.illnessText.setText("#" + dataBean.getGroup_name());
        //已赞、未赞
        if (dataBean.isIs_like()) {
            // Icon and count color switch together: colorEB2 count text goes with the selected
            // icon, colorAAA with the unselected one.
            holder.likeIcon.setImageResource(MipmapIds.ic_my_like_sel);
            holder.likeCountText.setTextColor(context.getResources().getColor(ColorResIds.colorEB2));
        } else {
            holder.likeIcon.setImageResource(MipmapIds.ic_my_like_unsel);
            holder.likeCountText.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
        }
        //点赞数
        holder.likeCountText.setText(dataBean.getLike_counts() + "");
        //评论数
        holder.commentCountText.setText(dataBean.getReply_num() + "");
        //=====添加监听事件=====//
        //点击某条动态
        holder.commentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere on the post body hands the item to the listener.
                        listener.onCommentClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击赞
        holder.likeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the content id as both the first and third arguments, the constant
                        // type 3, the like flag as it was at bind time, and the bound position.
                        listener.onLikeClick(dataBean.getContent_id(), 3, dataBean.getContent_id(), dataBean.isIs_like(), position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击转发
        holder.shareLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onShareClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //跳转到疾病
        holder.illnessText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag shown as # followed by the group name, for example #X for group
                        // X, forwards the item on tap.
                        listener.onIllnessClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //删除
        holder.deleteText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete passes the bind-time position together with the item.
                        listener.onDeleteClick(dataBean, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<DynamicBean.DataBean.ListBean> items) {
        // Stores the caller's list itself and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches one row's child views so each bind only sets values.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatar;        //头像
        TextView nameText;              //用户名
        TextView timeText;              //时间
        TextView operateText;           //发表动态、提问、回答
        TextView contentText;           //内容
        TextView illnessText;           //疾病
        RelativeLayout commentLayout;   //整个动态布局
        ImageView likeIcon;             //点赞图标
        TextView likeCountText;         //点赞数
        TextView commentCountText;      //评论数
        LinearLayout likeLayout;        //点赞布局
        LinearLayout shareLayout;       //转发布局
        TextView deleteText;            //删除

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ResourceIds.img_head);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            operateText = itemView.findViewById(ResourceIds.tv_text);
            contentText = itemView.findViewById(ResourceIds.tv_content);
            illnessText = itemView.findViewById(ResourceIds.tv_illness);
            commentLayout = itemView.findViewById(ResourceIds.layout);
            likeIcon = itemView.findViewById(ResourceIds.img_like);
            likeCountText = itemView.findViewById(ResourceIds.tv_like_count);
            commentCountText = itemView.findViewById(ResourceIds.tv_comment_count);
            likeLayout = itemView.findViewById(ResourceIds.layout_like);
            shareLayout = itemView.findViewById(ResourceIds.layout_share);
            deleteText = itemView.findViewById(ResourceIds.tv_del);
        }
    }

    public interface DynamicActionListener {
        void onDeleteClick(DynamicBean.DataBean.ListBean dataBean, int pos);

        void onCommentClick(DynamicBean.DataBean.ListBean dataBean);

        void onShareClick(DynamicBean.DataBean.ListBean dataBean);

        /**
         * This adapter passes the same content id as reply and contentId, type 3, and isLike as it
         * stood before the tap.
         */
        void onLikeClick(int reply,
                         int type,
                         int contentId,
                         boolean isLike,
                         int pos);

        void onIllnessClick(DynamicBean.DataBean.ListBean dataBean);
    }

}
