/*
 * Binds comment-notification rows for a RecyclerView, one row per MsgListBean.DataBean, where the
 * middle block of each row changes with the item's type string: comment, reply or dynamic_comment.
 * setItems swaps in a list and redraws everything. setListener installs the CommentActionListener
 * that the row's click handlers call. onBindViewHolder first resets the optional views to hidden,
 * or to visible for the left bar, and then shows only those the type needs. The listener has to be
 * set before any row is tapped, since the handlers call it directly, while a tap on the
 * deleted-question notice is handled here with a centered toast.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.account.bean.MsgListBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息页面 Adapter
 *
 */
public class CommentMessagesAdapter extends RecyclerView.Adapter<CommentMessagesAdapter.ViewHolder> {
    /**
     * Used for inflation, Glide loads and resource lookups in every bind.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setItems is first called.
     */
    private List<MsgListBean.DataBean> items = new ArrayList<>();
    private CommentActionListener listener;

    public CommentMessagesAdapter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view; the RecyclerView attaches the returned row itself.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_comment_messages, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so the block below resets every optional view to its default before
        // the type switch turns on the ones this item needs; without it a row that last showed an
        // image or the deleted-question notice would keep showing it for the next item.
        MsgListBean.DataBean dataBean = items.get(position);
        holder.issueTitle.setVisibility(View.GONE);//问答题目不显示
        holder.issueLayout.setVisibility(View.GONE);//动态内容不显示
        holder.contentImage.setVisibility(View.GONE);//内容图片不显示
        holder.leftBar.setVisibility(View.VISIBLE);//左边竖栏显示
        holder.qaDeletedText.setVisibility(View.GONE);//"该提问已被删除"不显示

        // Each case sets the action label and the content source: comment shows the reply text and
        // an optional image, reply shows the question title or the deleted notice, and
        // dynamic_comment shows the post block. A type matching none of the cases leaves only the
        // resets above in the content area.
        switch (dataBean.getType()) {
            case "comment":
                //评论了你的回答
                holder.actionText.setText("评论了你的回答");
                holder.issueContent.setVisibility(View.VISIBLE);//问答内容显示
                holder.issueContent.setText(dataBean.getReply());
                // The image and the left bar are alternatives: when a picture is present the bar
                // is hidden, and when the picture field is empty the bar made visible above stays.
                if (!TextUtils.isEmpty(dataBean.getContent_pic())) {
                    holder.contentImage.setVisibility(View.VISIBLE);//内容显示图片
                    holder.leftBar.setVisibility(View.GONE);//左边竖栏不显示
                    Glide.with(context).load(dataBean.getReply_pic()).into(holder.contentImage);
                }
                break;
            case "reply":
                //回答你的提问
                holder.actionText.setText("回答你的提问");
                holder.issueTitle.setText(dataBean.getQa_title());
                // Exactly one of the title and the deleted notice becomes visible, both having
                // been hidden above; for example is_qa_del true shows the notice and keeps the
                // title hidden even though its text was already set.
                if (dataBean.isIs_qa_del()) {
                    holder.qaDeletedText.setVisibility(View.VISIBLE);//"该提问已被删除"显示
                } else {
                    holder.issueTitle.setVisibility(View.VISIBLE);//问答题目显示
                }
                break;
            case "dynamic_comment":
                //评论了你的动态
                holder.actionText.setText("评论了你的动态");
                holder.issueLayout.setVisibility(View.VISIBLE);//动态内容显示
                holder.issueContent.setText(dataBean.getDynamic());
                if (!TextUtils.isEmpty(dataBean.getContent_pic())) {
                    holder.contentImage.setVisibility(View.VISIBLE);//内容显示图片
                    holder.leftBar.setVisibility(View.GONE);//左边竖栏不显示
                    Glide.with(context).load(dataBean.getDynamic_pic()).into(holder.contentImage);
                }
                break;
        }

        //已赞、未赞图标
        if (dataBean.isIs_like()) {
            // The icon is chosen from the item's like flag on every bind, so a recycled row never
            // keeps the previous item's icon.
            holder.likeIcon.setImageDrawable(context.getResources()
                    .getDrawable(MipmapIds.ic_my_like_sel));
        } else {
            holder.likeIcon.setImageDrawable(context.getResources()
                    .getDrawable(MipmapIds.ic_my_like_unsel));
        }

        /*
            用户头像
         */
        Glide.with(context)
                .load(dataBean.getUser_avatar())
                .into(holder.avatar);
        //用户名
        holder.nameText.setText(dataBean.getUser_name());
        //评论时间
        holder.timeText.setText(dataBean.getTime());
        //评论内容
        holder.commentText.setText(dataBean.getContent());
        //=====添加监听事件=====//
        //点击整个条目
        holder.contentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 marks a tap on the whole row; the comment icon below sends 2 for
                        // the same item, so the listener can tell the two entries apart.
                        listener.onCommentClick(dataBean, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击评论按钮
        holder.commentIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentClick(dataBean, 2);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击用户头像
        holder.avatar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Avatar and name both lead to the same onUserClick call with this item.
                        listener.onUserClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击用户姓名
        holder.nameText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onUserClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击点赞按钮
        holder.likeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the adapter position captured when this row was bound, together
                        // with the item.
                        listener.onLikeClick(dataBean, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //点击举报按钮
        holder.complaintText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onComplaintClick(dataBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //提示提问被删除
        holder.qaDeletedText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handled locally: a tap on the deleted notice never reaches the listener
                        // and only shows a centered toast.
                        ToastUtils.showToastCentered("该提问已被删除");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Hides the divider under the last row only; for example with 4 items, position 3 hides it
        // and positions 0 to 2 show it. The else branch is needed because a holder bound last may
        // later be reused at another position.
        if (position == items.size() - 1) {
            //隐藏分隔线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MsgListBean.DataBean> items) {
        // Keeps the caller's list itself rather than a copy and redraws every row; later changes
        // to that list show up after the next notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        // Must be called before rows can be tapped, because every click handler except the deleted
        // notice calls this listener directly.
        this.listener = listener;
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;           //头像
        TextView nameText;              //用户名
        TextView timeText;               //评论时间
        TextView actionText;          //评论了你的回答，回答你的提问，评论了你的动态
        LinearLayout contentLayout;     //整个item布局
        View divider;                   //分隔线
        TextView complaintText;           //点击事件（举报）
        LinearLayout issueLayout;       //问答、动态布局
        TextView issueTitle;            //问答题目
        TextView qaDeletedText;         //"该提问已被删除"
        ImageView commentIcon;            //点击事件（评论）
        ImageView likeIcon;               //点击事件（点赞）
        TextView commentText;            //评论内容
        TextView issueContent;          //问答、动态内容
        RoundedImageView contentImage;  //内容图片
        View leftBar;                   //左边竖栏

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ResourceIds.img_head);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            // The tv_content id holds the action label, such as 评论了你的回答, while the comment body
            // goes to tv_comment_content.
            actionText = itemView.findViewById(ResourceIds.tv_content);
            contentLayout = itemView.findViewById(ResourceIds.layout);
            divider = itemView.findViewById(ResourceIds.line);
            complaintText = itemView.findViewById(ResourceIds.tv_complaint);
            issueLayout = itemView.findViewById(ResourceIds.layout_issue);
            issueTitle = itemView.findViewById(ResourceIds.tv_issue);
            qaDeletedText = itemView.findViewById(ResourceIds.tv_qa_del);
            commentIcon = itemView.findViewById(ResourceIds.img_comment);
            likeIcon = itemView.findViewById(ResourceIds.img_like);
            commentText = itemView.findViewById(ResourceIds.tv_comment_content);
            issueContent = itemView.findViewById(ResourceIds.tv_issue_content);
            contentImage = itemView.findViewById(ResourceIds.image);
            leftBar = itemView.findViewById(ResourceIds.view_left);
        }
    }

    public interface CommentActionListener {
        /**
         * type is 1 for a tap on the whole row and 2 for a tap on the comment icon.
         */
        void onCommentClick(MsgListBean.DataBean dataBean, int type);

        /**
         * pos is the adapter position at the time the row was bound.
         */
        void onLikeClick(MsgListBean.DataBean dataBean, int pos);

        void onUserClick(MsgListBean.DataBean dataBean);

        void onComplaintClick(MsgListBean.DataBean dataBean);
    }

}
