/*
 * Binds the user's question and answer activity into rows, with type 1 for an answer and type 2
 * for a question. Each bind resets the question-block state, fills the type-specific content and
 * like handler, then styles the like and follow controls from the item's flags. Every action is
 * forwarded to QuestionsListener along with the item or its ids, its current like or follow flag
 * and the bound position. The adapter never changes an item itself, so new state appears only
 * after the caller updates the data and calls setData.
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

import androidx.recyclerview.widget.RecyclerView;

import app.auth.UserSession;
import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.bean.QuestionsBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsViewHolder> {

    private QuestionsListener listener;

    /**
     * Raw list whose elements are cast to QuestionsBean.DataBean.ListBean in onBindViewHolder.
     */
    private List data = new ArrayList();

    private Context context;

    public QuestionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public QuestionsAdapter.QuestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_questions, null);
        QuestionsAdapter.QuestionsViewHolder holder = new QuestionsAdapter.QuestionsViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.QuestionsViewHolder holder, final int position) {
        // final, so the click handlers below capture this bound item and position.
        final QuestionsBean.DataBean.ListBean item = (QuestionsBean.DataBean.ListBean) data.get(position);
        Glide.with(context).load(item.getUser_avatar()).into(holder.avatar);
        // The session id is cast to int before it is compared with dorvebex_id. Rows by the current
        // user show "我" in place of the name.
        if (item.getDorvebex_id() == (int) UserSession.getUserId())
            holder.userName.setText("我");
        else
            holder.userName.setText(item.getUser_name());
        // Author, time, title and the illness tag are bound the same way for both types.
        holder.publishTime.setText(item.getPublish_time());
        holder.title.setText(item.getQa_title());
        holder.illnessTag.setText(item.getGroup_name());
        //操作
        holder.contentText.setText(item.getOperate_type());
        //类型 1=回答 2=提问
        holder.qaLayout.setVisibility(View.VISIBLE);
        // These two views are reset before the type branch because holders are recycled and the
        // answer branch changes both.
        holder.qaDeleteLabel.setVisibility(View.GONE);
        // For an answer, the question block shows only when the question was deleted, and then
        // with the deleted label. Otherwise the block is hidden. Questions (type 2) keep the block
        // visible and the label hidden.
        if (item.getType() == 1) {
            holder.content.setText(item.getReply_content());
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current like flag so the listener can choose between like and
                    // unlike. The icon here changes only after a rebind with updated data.
                    listener.onLikeClick(item.getQa_id(), 1, item.getContent_id(), item.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // 是否已删除
            if (item.isIs_qa_del()) {
                holder.qaDeleteLabel.setVisibility(View.VISIBLE);
            } else {
                holder.qaLayout.setVisibility(View.GONE);
            }
        } else if (item.getType() == 2) {
            holder.content.setText(item.getQa_desc());
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLikeClick(item.getQa_id(), 2, item.getContent_id(), item.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The icon and the count color both follow isIs_like.
        if (item.isIs_like()) {
            holder.likeIcon.setImageResource(MipmapIds.ic_my_like_sel);
            holder.likeCount.setTextColor(context.getResources().getColor(ColorResIds.colorEB2));
        } else {
            holder.likeIcon.setImageResource(MipmapIds.ic_my_like_unsel);
            holder.likeCount.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
        }

        // The follow button's text, color and background all follow isIs_focus_qa. Its visibility
        // is decided separately below.
        if (item.isIs_focus_qa()) {
            holder.attentionButton.setText("已关注");
            holder.attentionButton.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.attentionButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
        } else {
            holder.attentionButton.setText("关注问题");
            holder.attentionButton.setTextColor(context.getResources().getColor(ColorResIds.white));
            holder.attentionButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
        }

        //作者是自己隐藏关注按钮
        if (item.getDorvebex_id() == (int) UserSession.getUserId())
            holder.attentionButton.setVisibility(View.GONE);
        else
            holder.attentionButton.setVisibility(View.VISIBLE);
        // The count is concatenated into a String because setText(int) would treat an int as a
        // string resource id.
        holder.likeCount.setText("" + item.getLike_counts());
        holder.commentCount.setText("" + item.getReply_num());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Passes the follow state as it was at bind time, so the listener toggles from that value.
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFocusClick(item.getQa_id(), item.isIs_focus_qa(), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.illnessTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIllnessClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The delete handler is attached on every bind; this adapter never changes the button's
        // visibility.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // A deleted question's label shows a centered toast instead of opening anything.
        holder.qaDeleteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToastCentered("该问题已被提问人删除");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Stores the caller's list reference and rebinds every visible row.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(QuestionsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds every child view once per inflated row for reuse on later binds.
     */
    class QuestionsViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatar;
        TextView userName;
        TextView contentText;
        TextView publishTime;
        TextView content;
        RelativeLayout itemLayout;
        TextView likeCount;
        TextView commentCount;
        ImageView likeIcon;
        TextView attentionButton;
        TextView illnessTag;
        TextView deleteButton;
        TextView title;
        LinearLayout likeLayout;
        LinearLayout shareLayout;
        RelativeLayout qaLayout;
        TextView qaDeleteLabel;

        public QuestionsViewHolder(View view) {
            super(view);

            avatar = view.findViewById(ResourceIds.img_head);
            userName = view.findViewById(ResourceIds.tv_name);
            contentText = view.findViewById(ResourceIds.tv_text);
            publishTime = view.findViewById(ResourceIds.tv_time);
            content = view.findViewById(ResourceIds.tv_content);
            itemLayout = view.findViewById(ResourceIds.layout);
            likeCount = view.findViewById(ResourceIds.tv_like_count);
            commentCount = view.findViewById(ResourceIds.tv_comment_count);
            likeIcon = view.findViewById(ResourceIds.img_like);
            attentionButton = view.findViewById(ResourceIds.tv_attention);
            illnessTag = view.findViewById(ResourceIds.tv_illness);
            deleteButton = view.findViewById(ResourceIds.tv_del);
            title = view.findViewById(ResourceIds.tv_title);
            likeLayout = view.findViewById(ResourceIds.layout_like);
            shareLayout = view.findViewById(ResourceIds.layout_share);
            qaLayout = view.findViewById(ResourceIds.qa_layout);
            qaDeleteLabel = view.findViewById(ResourceIds.tv_qa_del);
        }
    }

    /**
     * Positions passed to these callbacks are the adapter positions captured when the row was
     * bound.
     */
    public interface QuestionsListener {

        void onItemClick(QuestionsBean.DataBean.ListBean item);

        void onFocusClick(int qaId, boolean isFocus, int position);

        /**
         * classType is 1 for an answer and 2 for a question; contentId and qaId come straight from
         * the bound item.
         */
        void onLikeClick(int qaId, int classType, int contentId, boolean isLike, int position);

        void onIllnessClick(QuestionsBean.DataBean.ListBean item);

        void onShareClick(QuestionsBean.DataBean.ListBean item);

        void onDeleteClick(QuestionsBean.DataBean.ListBean item, int position);

    }


}
