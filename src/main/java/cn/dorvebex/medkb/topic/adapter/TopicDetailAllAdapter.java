/*
 * Renders a topic detail feed in which each row is an answer, a question or a user post, chosen by
 * the bean's type field: 1, 2, or any other value. Each row shows the author, time, group tag,
 * like and reply counts, up to three images, and a follow button suited to its kind.
 * onBindViewHolder first resets every view whose visibility it may change, then fills the row from
 * a TopicAttentionBean.DataBean. It also attaches each tappable view to an OnDetailActionListener
 * method, passing the ids, flags and position that method needs. Taps only report to the listener
 * and change no bean; new state appears once the caller passes updated beans to setItems.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.NumberUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.topic.bean.TopicAttentionBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.auth.UserSession;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAllAdapter extends RecyclerView.Adapter<TopicDetailAllAdapter.DetailViewHolder> {

    private Context context;
    /**
     * Raw list; onBindViewHolder casts each element to TopicAttentionBean.DataBean.
     */
    private List items = new ArrayList<>();
    private OnDetailActionListener listener;

    public TopicDetailAllAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params sized for the
        // RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_topic_recommend, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int position) {
        final TopicAttentionBean.DataBean bean = (TopicAttentionBean.DataBean) items.get(position);

        holder.title.setText(bean.getQa_title());
        // If the avatar fails to load, Glide shows the default avatar mipmap instead.
        Glide.with(context).load(bean.getUser_avatar()).error(MipmapIds.account_home_ic_avatar_default).into(holder.userHead);

        // Both buttons are hidden first so a recycled row does not keep the last row's button; the
        // check below shows exactly one of them.
        holder.delete.setVisibility(View.GONE);
        holder.complaint.setVisibility(View.GONE);
        // The author id is compared with the session user id cast to int; the user's own rows read
        // "我" and offer delete, while other rows show the author name and offer complaint.
        if (bean.getDorvebex_id() == (int) UserSession.getUserId()) {//如果是自己
            holder.name.setText("我");
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(bean.getUser_name());
            holder.complaint.setVisibility(View.VISIBLE);
        }

        holder.type.setText(bean.getOperate_type());
        holder.time.setText(bean.getPublish_time());
        holder.illness.setText("#" + bean.getGroup_name());

        // Like and reply counts go through NumberUtils.formatCount before display.
        holder.likeCount.setText(NumberUtils.formatCount(bean.getLike_counts()));
        holder.commentCount.setText(NumberUtils.formatCount(bean.getReply_num()));

        //是否点赞了
        if (bean.isIs_like()) {
            holder.likeCount.setTextColor(context.getResources().getColor(ColorResIds.colorEB2));
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_my_like_sel));
        } else {
            holder.likeCount.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_my_like_unsel));
        }

        //图片列表
        holder.imageList.setVisibility(View.GONE);
        // The strip starts hidden and the second and third slots are restored to visible, because
        // an earlier bind may have made them invisible.
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        // A null or empty picture list leaves the whole strip hidden.
        if (bean.getPic() != null && bean.getPic().size() > 0) {
            holder.imageList.setVisibility(View.VISIBLE);
            // Only the first three pictures are used, so a five-picture bean fills the slots with
            // indices 0, 1 and 2.
            if (bean.getPic().size() >= 3) {
                Glide.with(context).load(bean.getPic().get(0)).into(holder.image);
                Glide.with(context).load(bean.getPic().get(1)).into(holder.image1);
                Glide.with(context).load(bean.getPic().get(2)).into(holder.image2);
            } else if (bean.getPic().size() >= 2) {
                // INVISIBLE rather than GONE keeps the empty third slot's space, so the two loaded
                // images keep the size and place they have in a three-image row.
                holder.image2.setVisibility(View.INVISIBLE);
                Glide.with(context).load(bean.getPic().get(0)).into(holder.image);
                Glide.with(context).load(bean.getPic().get(1)).into(holder.image1);
            } else {
                // With one picture, the other two slots still take up space while only the first
                // shows.
                holder.image1.setVisibility(View.INVISIBLE);
                holder.image2.setVisibility(View.INVISIBLE);
                Glide.with(context).load(bean.getPic().get(0)).into(holder.image);
            }
        }

        // Default state before the type branches: the deleted-question notice is hidden and the
        // follow-question button shown.
        holder.qaDelete.setVisibility(View.GONE);
        holder.attentionIssue.setVisibility(View.VISIBLE);
        // Type 1 row: the body shows the reply content, likes are reported with type 1, and the
        // question block is shown only while the question is not deleted.
        if (bean.getType() == 1) {
            holder.layoutIssue.setVisibility(View.GONE);
            holder.attentionPeople.setVisibility(View.GONE);
            holder.intro.setText(bean.getReply_content());
            //判断问题是否被删除
            if (bean.isIs_qa_del()) {
                // For a deleted question, the notice replaces the question block, and tapping the
                // notice shows a toast.
                holder.qaDelete.setVisibility(View.VISIBLE);
            } else {
                holder.layoutIssue.setVisibility(View.VISIBLE);
            }
            //关注问题
            if (bean.isIs_focus_qa()) {
                holder.attentionIssue.setText("已关注");
                holder.attentionIssue.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionIssue.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionIssue.setText("关注问题");
                holder.attentionIssue.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionIssue.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }
            holder.attentionIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow flag is read from the bean at tap time, not at bind time, so it
                    // reflects any later change the caller makes to the same bean object.
                    listener.onFocusQaClick(bean.getQa_id(), bean.isIs_focus_qa(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //点赞回答
            holder.layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an answer, id is the question id and typeId the content id.
                    listener.onLikeClick(bean.getQa_id(), 1, bean.getContent_id(), bean.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (bean.getDorvebex_id() == (int) UserSession.getUserId()) {
                // The user's own answer hides the follow-question button that was made visible
                // before the branch.
                holder.attentionIssue.setVisibility(View.GONE);
            }
        } else if (bean.getType() == 2) {
            // Type 2 row: the question block is always shown, the body shows the question
            // description, and likes are reported with type 2.
            holder.layoutIssue.setVisibility(View.VISIBLE);
            holder.attentionPeople.setVisibility(View.GONE);
            holder.intro.setText(bean.getQa_desc());
            if (bean.isIs_focus_qa()) {
                holder.attentionIssue.setText("已关注");
                holder.attentionIssue.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionIssue.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionIssue.setText("关注问题");
                holder.attentionIssue.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionIssue.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }
            holder.attentionIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFocusQaClick(bean.getQa_id(), bean.isIs_focus_qa(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //点赞问题
            holder.layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same argument layout as the answer case: question id, then content id.
                    listener.onLikeClick(bean.getQa_id(), 2, bean.getContent_id(), bean.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (bean.getDorvebex_id() == (int) UserSession.getUserId()) {
                holder.attentionIssue.setVisibility(View.GONE);
            }
        } else {
            // Any type other than 1 or 2 is shown as a user post, with a follow-user button
            // instead of the question block.
            holder.layoutIssue.setVisibility(View.GONE);
            holder.attentionPeople.setVisibility(View.VISIBLE);
            // The body text comes from dynamic_content instead of a reply or question field.
            holder.intro.setText(bean.getDynamic_content());
            if (bean.isIs_focus_user()) {
                holder.attentionPeople.setText("已关注");
                holder.attentionPeople.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionPeople.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionPeople.setText("关注");
                holder.attentionPeople.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionPeople.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }
            if (bean.getDorvebex_id() == (int) UserSession.getUserId()) {
                // The user's own post hides the follow-user button.
                holder.attentionPeople.setVisibility(View.GONE);
            }
            //关注用户
            holder.attentionPeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the author's id with the follow flag read at tap time.
                    listener.onFocusUserClick(bean.getDorvebex_id(), bean.isIs_focus_user(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //点赞动态
            holder.layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a post, the content id fills both id and typeId, with type 3.
                    listener.onLikeClick(bean.getContent_id(), 3, bean.getContent_id(), bean.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        //投诉按钮
        holder.complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplaintClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //删除按钮
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible only on the user's own rows; position lets the caller remove or refresh
                // this row.
                listener.onDeleteClick(bean, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the row body reports a comment action with the bean and position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(bean, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //分享icon
        holder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //头像
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //疾病icon
        holder.illness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //被删除问题提示
        holder.qaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled locally with a centered toast; the listener is not called.
                ToastUtils.showToastCentered("该问题已被提问人删除");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every item in the list is shown, with no cap.
        return items.size();
    }

    public void setItems(List items) {
        // Replaces the list reference and rebinds all rows, which is how updated like and follow
        // states reach the screen.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnDetailActionListener listener) {
        this.listener = listener;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        //问题已删除
        TextView qaDelete;
        //关注问题
        TextView attentionIssue;
        RelativeLayout layoutIssue;
        TextView attentionPeople;
        RoundedImageView userHead;
        TextView name;
        //删除
        TextView delete;
        TextView type;
        TextView time;
        TextView intro;
        TextView illness;
        //投诉
        TextView complaint;
        LinearLayout layout;
        TextView likeCount;
        TextView commentCount;
        ImageView likeIcon;
        LinearLayout layoutRecommendAttention;
        RecyclerView recommendList;
        LinearLayout imageList;
        RoundedImageView image;
        RoundedImageView image1;
        RoundedImageView image2;
        LinearLayout layoutLike;
        LinearLayout layoutShare;

        public DetailViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.tv_title);
            qaDelete = view.findViewById(ResourceIds.tv_qa_del);
            attentionIssue = view.findViewById(ResourceIds.tv_attention_issue);
            layoutIssue = view.findViewById(ResourceIds.layout_issue);
            attentionPeople = view.findViewById(ResourceIds.tv_attention_people);
            userHead = view.findViewById(ResourceIds.user_head);
            name = view.findViewById(ResourceIds.tv_name);
            delete = view.findViewById(ResourceIds.tv_del);
            type = view.findViewById(ResourceIds.tv_type);
            time = view.findViewById(ResourceIds.tv_time);
            intro = view.findViewById(ResourceIds.tv_intro);
            illness = view.findViewById(ResourceIds.tv_illness);
            complaint = view.findViewById(ResourceIds.tv_complaint);
            layout = view.findViewById(ResourceIds.layout);
            likeCount = view.findViewById(ResourceIds.tv_like_count);
            commentCount = view.findViewById(ResourceIds.tv_comment_count);
            likeIcon = view.findViewById(ResourceIds.img_like);
            layoutRecommendAttention = view.findViewById(ResourceIds.layout_recommend_attention);
            recommendList = view.findViewById(ResourceIds.rv_list_recommend_attention);
            imageList = view.findViewById(ResourceIds.rv_list_image);
            image = view.findViewById(ResourceIds.image);
            image1 = view.findViewById(ResourceIds.image1);
            image2 = view.findViewById(ResourceIds.image2);
            layoutLike = view.findViewById(ResourceIds.layout_like);
            layoutShare = view.findViewById(ResourceIds.layout_share);
        }
    }

    /**
     * 话题广场详情-关注列表操作
     */
    public interface OnDetailActionListener {
        /**
         * Callers receive id as the question id for types 1 and 2 or the content id for type 3,
         * typeId as the content id in every case, and isLike as the flag at tap time.
         */
        void onLikeClick(int id, int type, int typeId, boolean isLike, int position);
        /**
         * isFocusIssue is the current follow flag, not the requested one.
         */
        void onFocusQaClick(int qaId, boolean isFocusIssue, int position);
        /**
         * userId is the author's dorvebex id.
         */
        void onFocusUserClick(int userId, boolean isFocusUser, int position);
        void onShareClick(TopicAttentionBean.DataBean item);
        void onCommentClick(TopicAttentionBean.DataBean item, int position);
        void onAvatarClick(TopicAttentionBean.DataBean item);
        void onComplaintClick(TopicAttentionBean.DataBean item);
        /**
         * Called only from the delete button, which is shown only on the current user's rows.
         */
        void onDeleteClick(TopicAttentionBean.DataBean item, int position);

        /**
         * Fired by tapping the "#group" tag text.
         */
        void onGroupClick(TopicAttentionBean.DataBean item);
    }

}
