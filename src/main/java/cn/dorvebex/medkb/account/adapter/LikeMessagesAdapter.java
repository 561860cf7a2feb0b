/*
 * Binds a list of like notifications to RecyclerView rows, where each entry's type string decides
 * which of three content sections is shown and what text fills it. setData swaps in a new list and
 * redraws every row. onBindViewHolder first resets all optional views, then fills the section for
 * the type and the shared header (avatar, name, time). Taps on the row, the avatar or the user
 * name go to the LikeMessageListener given to setListener, which must be set before any row is
 * tapped because the click handlers call it directly.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.account.bean.MsgListBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LikeMessagesAdapter extends RecyclerView.Adapter<LikeMessagesAdapter.ViewHolder> {

    /**
     * Read when a click happens rather than when a row is bound, so a listener set after binding
     * still gets later clicks.
     */
    private LikeMessageListener listener;

    /**
     * Raw list whose elements are cast to MsgListBean.DataBean in onBindViewHolder, so any other
     * element type fails there with ClassCastException. It starts empty, so getItemCount returns 0
     * until setData is called.
     */
    private List data = new ArrayList();

    private Context context;

    public LikeMessagesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LikeMessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_like_messages, null);
        LikeMessagesAdapter.ViewHolder holder = new LikeMessagesAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(LikeMessagesAdapter.ViewHolder holder,final int position) {
        final MsgListBean.DataBean bean = (MsgListBean.DataBean) data.get(position);

        // Holders are recycled, so every optional view is reset here before the switch. Without
        // this, a row that last showed a picture or a different section would keep showing it.
        holder.commentLayout.setVisibility(View.GONE);
        holder.dynamicAnswerLayout.setVisibility(View.GONE);
        holder.quizLayout.setVisibility(View.GONE);
        holder.contentImage.setVisibility(View.GONE);
        holder.leftView.setVisibility(View.VISIBLE);
        // An unknown type matches only default, so all three sections stay hidden; only the header
        // and click handlers below are refreshed for it.
        switch (bean.getType()){
            case "comment_like":
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText("赞了你的评论");
                holder.likeContent.setText(bean.getContent());
                // The count is appended straight after the prefix, e.g. like_num 5 gives "已收到5".
                holder.likeCount.setText("已收到"+bean.getLike_num());
                break;
            case "qa_like":
                holder.quizLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText("赞了你的提问");
                holder.quizTitle.setText(bean.getContent());
                holder.quizContent.setText(bean.getQa_desc());
                holder.quizLikeCount.setText("已收到"+bean.getLike_num());
                break;
            case "dynamic_like":
                holder.dynamicAnswerLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText("赞了你的动态");
                holder.otherLikeCount.setText("已收到"+bean.getLike_num());
                holder.otherContent.setText(bean.getContent());
                // TextUtils.isEmpty treats null and "" alike, so the picture replaces the left
                // spacer only when a non-empty URL is present. Otherwise the reset state above
                // stays.
                if(!TextUtils.isEmpty(bean.getContent_pic())) {
                    holder.contentImage.setVisibility(View.VISIBLE);
                    holder.leftView.setVisibility(View.GONE);
                    Glide.with(context).load(bean.getContent_pic()).into(holder.contentImage);
                }
                break;
            // Fills the same dynamicAnswerLayout views as dynamic_like and differs only in the
            // header text.
            case "reply_like":
                holder.dynamicAnswerLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText("赞了你的回答");
                holder.otherLikeCount.setText("已收到"+bean.getLike_num());
                holder.otherContent.setText(bean.getContent());
                if(!TextUtils.isEmpty(bean.getContent_pic())) {
                    holder.contentImage.setVisibility(View.VISIBLE);
                    holder.leftView.setVisibility(View.GONE);
                    Glide.with(context).load(bean.getContent_pic()).into(holder.contentImage);
                }
                break;
            // Uses the dynamic section, but unlike dynamic_like and reply_like it never shows
            // content_pic, even when one is set.
            case "dynamic_comment_like":
                holder.dynamicAnswerLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText("赞了你的评论");
                holder.otherLikeCount.setText("已收到"+bean.getLike_num());
                holder.otherContent.setText(bean.getContent());
                break;
            default:break;
        }
        // The header fields are bound for every type, including unknown ones.
        Glide.with(context).load(bean.getUser_avatar()).into(holder.avatar);
        holder.userName.setText(bean.getUser_name());
        holder.time.setText(bean.getTime());
        // Each bind installs new listeners that capture this row's bean, replacing the ones from
        // the holder's previous item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the user name both route to onUserClick with the same bean.
                listener.onUserClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //隐藏最后一个的分割线
        if(position == data.size()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            // The divider is shown again explicitly because a recycled holder may have been the
            // last row before.
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the caller's list reference itself, then notifyDataSetChanged rebinds every visible
     * row, so no item-level animations run.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(LikeMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every child view once per inflated row; onBindViewHolder reads these
     * package-private fields directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        TextView userName;
        TextView time;
        TextView contentText;
        TextView likeCount;
        LinearLayout itemLayout;
        LinearLayout commentLayout;
        TextView likeContent;

        LinearLayout quizLayout;
        TextView quizTitle;
        TextView quizContent;
        TextView quizLikeCount;

        LinearLayout dynamicAnswerLayout;
        RoundedImageView contentImage;
        TextView otherLikeCount;
        TextView otherContent;
        View divider;
        View leftView;

        public ViewHolder(View view) {
            super(view);

            avatar = view.findViewById(ResourceIds.img_head);
            userName = view.findViewById(ResourceIds.tv_name);
            time = view.findViewById(ResourceIds.tv_time);
            contentText = view.findViewById(ResourceIds.tv_content);
            itemLayout = view.findViewById(ResourceIds.layout);
            divider = view.findViewById(ResourceIds.line);

            commentLayout = view.findViewById(ResourceIds.layout_comment);
            likeContent = view.findViewById(ResourceIds.tv_like_content);
            likeCount = view.findViewById(ResourceIds.tv_like_count);

            quizLayout = view.findViewById(ResourceIds.layout_quiz);
            quizTitle = view.findViewById(ResourceIds.tv_quiz);
            quizContent = view.findViewById(ResourceIds.tv_quiz_content);
            quizLikeCount = view.findViewById(ResourceIds.tv_quiz_like_count);

            dynamicAnswerLayout= view.findViewById(ResourceIds.layout_dynamic_answer);
            contentImage = view.findViewById(ResourceIds.image);
            otherContent = view.findViewById(ResourceIds.tv_content_other);
            otherLikeCount = view.findViewById(ResourceIds.tv_other_like_count);
            leftView = view.findViewById(ResourceIds.view_left);

        }
    }

    /**
     * Receives the tapped bean itself, so the caller can read its type and ids without going back
     * to the list.
     */
    public interface LikeMessageListener {

        void onMessageClick(MsgListBean.DataBean bean);

        void onUserClick(MsgListBean.DataBean bean);

    }
}
