/*
 * Binds topic feed entries into recycled rows. Each row shows a title, the author's avatar and
 * name, a time, a # group tag, like and reply counts, up to three pictures, and a body text chosen
 * by the entry's type. Callers supply data through setItems and setAttentionList, which both
 * rebind every row. They register one OnItemActionListener through setListener. Almost every tap
 * goes to that listener. Two do not: the deleted-question notice only shows a toast, and an avatar
 * tap in the suggested-accounts strip opens HomePageActivity directly. That strip appears only in
 * the row at position 3. Each row compares the entry's author id with UserSession to choose owner
 * controls or controls for other users.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.UserSession;
import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.common.util.NumberUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.topic.bean.TopicRecommendAttentionBean;
import cn.dorvebex.medkb.topic.bean.TopicRecommendBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicRecommendAdapter extends RecyclerView.Adapter<TopicRecommendAdapter.TopicRecommendViewHolder> {

    /**
     * Used to inflate rows, to resolve colors and drawables, as the Glide context, and to start
     * HomePageActivity from the suggestion strip.
     */
    private Context context;
    /**
     * Entries shown one per row, and getItemCount returns its size. setItems stores the caller's
     * list reference, so later edits to that list show only after a notify call.
     */
    private List<TopicRecommendBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Receives every row action. The click handlers call it directly, so setListener has to run
     * before any row can be tapped.
     */
    private OnItemActionListener listener;
    /**
     * Suggested accounts read only when binding position 3. The list starts empty, so the strip
     * stays hidden until setAttentionList supplies entries.
     */
    private List<TopicRecommendAttentionBean.DataBean> attentionList = new ArrayList<>();

    public TopicRecommendAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TopicRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false. The row gets the RecyclerView's
        // layout params, and RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_topic_recommend, parent, false);
        TopicRecommendViewHolder vh = new TopicRecommendViewHolder(v);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TopicRecommendViewHolder holder, int position) {
        // item is final so the anonymous click handlers below can capture it. Most handlers are
        // reinstalled on every bind and replace the ones left by the holder's previous entry.
        final TopicRecommendBean.DataBean.ListBean item = items.get(position);

        holder.titleView.setText(item.getQa_title());

        // The avatar loads from the item's URL, with the default account icon passed to error().
        Glide.with(context)
                .load(item.getUser_avatar())
                .error(MipmapIds.account_home_ic_avatar_default)
                .into(holder.userHeadView);

        // Both author controls are hidden first because holders are recycled. Exactly one is then
        // shown: delete for the signed-in user's own entries, complaint for anyone else's.
        holder.deleteView.setVisibility(View.GONE);
        holder.complaintView.setVisibility(View.GONE);
        // The session user id is narrowed to int before it is compared with the entry's author id.
        // On a match the name reads 我 instead of the user name.
        if (item.getDorvebex_id() == (int) UserSession.getUserId()) {
            holder.nameView.setText("我");
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setText(item.getUser_name());
            holder.complaintView.setVisibility(View.VISIBLE);
        }

        holder.typeView.setText(item.getOperate_type());

        holder.timeView.setText(item.getPublish_time());

        // The group name gets a leading #, and the same view is the tap target for onIllnessClick.
        holder.illnessView.setText("#" + item.getGroup_name());

        holder.likeCountView.setText(NumberUtils.formatCount(item.getLike_counts()));
        holder.commentCountView.setText(NumberUtils.formatCount(item.getReply_num()));
        // The liked flag sets both the count color and the icon, so the two change together.
        if (item.isIs_like()) {
            holder.likeCountView.setTextColor(context.getResources().getColor(ColorResIds.colorEB2));
            holder.likeIconView.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_my_like_sel));
        } else {
            holder.likeCountView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.likeIconView.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_my_like_unsel));
        }

        // Picture slots are reset before every bind: the strip is hidden and the second and third
        // slots are visible. Without this reset, a recycled row could keep the layout of an entry
        // with fewer pictures.
        holder.imageListLayout.setVisibility(View.GONE);
        holder.secondImageView.setVisibility(View.VISIBLE);
        holder.thirdImageView.setVisibility(View.VISIBLE);
        // Only the first three URLs are used. Five pictures load indexes 0, 1 and 2. Two pictures
        // load 0 and 1 and make the third slot invisible. One picture leaves only the first slot
        // visible. INVISIBLE, unlike GONE, keeps the empty slots' space.
        if (item.getPic().size() > 0) {
            holder.imageListLayout.setVisibility(View.VISIBLE);
            if (item.getPic().size() >= 3) {
                Glide.with(context)
                        .load(item.getPic().get(0))
                        .into(holder.firstImageView);
                Glide.with(context)
                        .load(item.getPic().get(1))
                        .into(holder.secondImageView);
                Glide.with(context)
                        .load(item.getPic().get(2))
                        .into(holder.thirdImageView);
            } else if (item.getPic().size() >= 2) {
                holder.thirdImageView.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(item.getPic().get(0))
                        .into(holder.firstImageView);
                Glide.with(context)
                        .load(item.getPic().get(1))
                        .into(holder.secondImageView);
            } else {
                holder.secondImageView.setVisibility(View.INVISIBLE);
                holder.thirdImageView.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(item.getPic().get(0))
                        .into(holder.firstImageView);
            }
        }


        // The deleted-question notice starts hidden and the follow-question button visible. Each
        // type branch below then sets issueLayout and attentionPeopleView explicitly.
        holder.qaDeleteView.setVisibility(View.GONE);
        holder.attentionIssueView.setVisibility(View.VISIBLE);
        // Type 1 entries show the reply content as body text. The follow-user button stays hidden.
        if (item.getType() == 1) {
            holder.issueLayout.setVisibility(View.GONE);
            holder.attentionPeopleView.setVisibility(View.GONE);

            holder.introView.setText(item.getReply_content());

            // issueLayout was set to GONE just above. The deleted flag therefore decides whether
            // the notice or the question block appears.
            if (item.isIs_qa_del()) {
                holder.qaDeleteView.setVisibility(View.VISIBLE);
            } else {
                holder.issueLayout.setVisibility(View.VISIBLE);
            }

            // The button's label, text color and background all follow is_focus_qa. A tap passes
            // that same flag, the question id and the row position to onFollowQuestionClick.
            if (item.isIs_focus_qa()) {
                holder.attentionIssueView.setText("已关注");
                holder.attentionIssueView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionIssueView.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionIssueView.setText("关注问题");
                holder.attentionIssueView.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionIssueView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }

            holder.attentionIssueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click handler in this method calls its target first and then reports
                    // the view to SensorsDataAutoTrackHelper.trackViewOnClick.
                    listener.onFollowQuestionClick(item.getQa_id(), item.isIs_focus_qa(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like type 1 is sent with the question id, the content id and the current
                    // liked flag.
                    listener.onLikeClick(item.getQa_id(), 1, item.getContent_id(), item.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // This runs after the follow button was made visible above, so it hides the button on
            // the user's own entries.
            if (item.getDorvebex_id() == (int) UserSession.getUserId()) {
                holder.attentionIssueView.setVisibility(View.GONE);
            }

        } else if (item.getType() == 2) {
            // Type 2 always shows the question block, uses the question description as body text,
            // and has no deleted-question check.
            holder.issueLayout.setVisibility(View.VISIBLE);
            holder.attentionPeopleView.setVisibility(View.GONE);

            holder.introView.setText(item.getQa_desc());

            if (item.isIs_focus_qa()) {
                holder.attentionIssueView.setText("已关注");
                holder.attentionIssueView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionIssueView.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionIssueView.setText("关注问题");
                holder.attentionIssueView.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionIssueView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }

            holder.attentionIssueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFollowQuestionClick(item.getQa_id(), item.isIs_focus_qa(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same callback as type 1, but with like type 2.
                    listener.onLikeClick(item.getQa_id(), 2, item.getContent_id(), item.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (item.getDorvebex_id() == (int) UserSession.getUserId()) {
                holder.attentionIssueView.setVisibility(View.GONE);
            }
        } else {
            // Any other type value falls here. The body is the dynamic content, and the
            // follow-user button takes the place of the question block.
            holder.issueLayout.setVisibility(View.GONE);
            holder.attentionPeopleView.setVisibility(View.VISIBLE);

            holder.introView.setText(item.getDynamic_content());

            // The follow-user button is styled from is_focus_user in the same two ways as the
            // follow-question button, with the label 关注 when not followed.
            if (item.isIs_focus_user()) {
                holder.attentionPeopleView.setText("已关注");
                holder.attentionPeopleView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
                holder.attentionPeopleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f_14dp));
            } else {
                holder.attentionPeopleView.setText("关注");
                holder.attentionPeopleView.setTextColor(context.getResources().getColor(ColorResIds.white));
                holder.attentionPeopleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_14dp));
            }

            // The signed-in user gets no follow button on their own entries.
            if (item.getDorvebex_id() == (int) UserSession.getUserId()) {
                holder.attentionPeopleView.setVisibility(View.GONE);
            }

            holder.attentionPeopleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes type 1 for a follow from a feed row. The suggestion strip below uses
                    // the same callback with type 2.
                    listener.onFollowUserClick(item.getDorvebex_id(), item.isIs_focus_user(), position, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For this type the content id fills both the first argument and contentId,
                    // and the like type is 3.
                    listener.onLikeClick(item.getContent_id(), 3, item.getContent_id(),
                            item.isIs_like(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        //推荐关注
        if (position == 3) {
            // The suggestion strip appears only at position 3 (the fourth row) and only when
            // attentionList has entries. With an empty list the fourth row hides it too.
            if (attentionList.size() > 0) {
                holder.recommendAttentionLayout.setVisibility(View.VISIBLE);

                // A new horizontal layout manager and a new RecommendAttentionAdapter are attached
                // each time this row binds, then filled with the shared attentionList.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recommendAttentionList.setLayoutManager(layoutManager);
                RecommendAttentionAdapter adapter = new RecommendAttentionAdapter(context);
                holder.recommendAttentionList.setAdapter(adapter);
                adapter.setItems(attentionList);
                adapter.setListener(new RecommendAttentionAdapter.RecommendAttentionListener() {
                    @Override
                    public void onAvatarClick(int position, TopicRecommendAttentionBean.DataBean item) {
                        DorvebexUser user = new DorvebexUser();
                        user.userid = Long.parseLong("" + item.getAttention_id());
                        Intent intent = new Intent(context, HomePageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_info", user);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onActionClick(int position, TopicRecommendAttentionBean.DataBean item) {
                        // Status 1 counts as already followed. The strip index and type 2 go to
                        // onFollowUserClick, so a follow from the strip can be told apart from one
                        // on a feed row.
                        boolean isFocused = (item.getStatus() == 1);
                        listener.onFollowUserClick(item.getAttention_id(), isFocused, position, 2);
                    }
                });
            } else {
                holder.recommendAttentionLayout.setVisibility(View.GONE);
            }
        }else{
            // Every other row hides the strip, because a recycled holder may have shown it at
            // position 3.
            holder.recommendAttentionLayout.setVisibility(View.GONE);
        }


        // Complaint and delete handlers are installed on every row, but only the control made
        // visible earlier can be tapped.
        holder.complaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplaintClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap on the row's main body goes to onItemClick with the entry and its bound position.
        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        holder.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.illnessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIllnessClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Tapping the deleted-question notice only shows a centered toast. Nothing reaches the
        // listener.
        holder.qaDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastCentered("该问题已被提问人删除");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every row view once at creation, so each bind only sets values. onBindViewHolder
     * reads the package-private fields directly.
     */
    class TopicRecommendViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView qaDeleteView;
        TextView attentionIssueView;
        RelativeLayout issueLayout;

        TextView attentionPeopleView;

        RoundedImageView userHeadView;
        TextView nameView;
        TextView deleteView;
        TextView typeView;
        TextView timeView;
        TextView introView;
        TextView illnessView;
        TextView complaintView;
        LinearLayout actionLayout;
        TextView likeCountView;
        TextView commentCountView;
        ImageView likeIconView;

        LinearLayout recommendAttentionLayout;
        RecyclerView recommendAttentionList;

        /**
         * The picture strip is a fixed set of three image slots inside one LinearLayout, with no
         * nested list.
         */
        LinearLayout imageListLayout;
        RoundedImageView firstImageView;
        RoundedImageView secondImageView;
        RoundedImageView thirdImageView;

        LinearLayout likeLayout;
        LinearLayout shareLayout;

        public TopicRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            qaDeleteView = itemView.findViewById(ResourceIds.tv_qa_del);
            attentionIssueView = itemView.findViewById(ResourceIds.tv_attention_issue);
            issueLayout = itemView.findViewById(ResourceIds.layout_issue);

            attentionPeopleView = itemView.findViewById(ResourceIds.tv_attention_people);

            userHeadView = itemView.findViewById(ResourceIds.user_head);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            deleteView = itemView.findViewById(ResourceIds.tv_del);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            introView = itemView.findViewById(ResourceIds.tv_intro);
            illnessView = itemView.findViewById(ResourceIds.tv_illness);
            complaintView = itemView.findViewById(ResourceIds.tv_complaint);
            actionLayout = itemView.findViewById(ResourceIds.layout);
            likeCountView = itemView.findViewById(ResourceIds.tv_like_count);
            commentCountView = itemView.findViewById(ResourceIds.tv_comment_count);
            likeIconView = itemView.findViewById(ResourceIds.img_like);

            recommendAttentionLayout = itemView.findViewById(ResourceIds.layout_recommend_attention);
            recommendAttentionList = itemView.findViewById(ResourceIds.rv_list_recommend_attention);

            imageListLayout = itemView.findViewById(ResourceIds.rv_list_image);
            firstImageView = itemView.findViewById(ResourceIds.image);
            secondImageView = itemView.findViewById(ResourceIds.image1);
            thirdImageView = itemView.findViewById(ResourceIds.image2);

            likeLayout = itemView.findViewById(ResourceIds.layout_like);
            shareLayout = itemView.findViewById(ResourceIds.layout_share);

        }
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row rebinds,
     * including the strip row at position 3.
     */
    public void setItems(List<TopicRecommendBean.DataBean.ListBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Also rebinds every row, because only position 3 reads this list and no narrower update is
     * issued.
     */
    public void setAttentionList(List<TopicRecommendAttentionBean.DataBean> attentionList) {
        this.attentionList = attentionList;
        this.notifyDataSetChanged();
    }

    /**
     * Position arguments are the adapter position captured when the row was bound. The exception
     * is onFollowUserClick with type 2, where position is the index in the suggestion strip.
     */
    public interface OnItemActionListener {
        //点赞
        void onLikeClick(int qaId, int type, int contentId, boolean isLike, int position);

        //关注问题
        void onFollowQuestionClick(int qaId, boolean isFocused, int position);

        //分享
        void onShareClick(TopicRecommendBean.DataBean.ListBean item);

        //条目
        void onItemClick(TopicRecommendBean.DataBean.ListBean item, int position);

        //头像
        void onAvatarClick(TopicRecommendBean.DataBean.ListBean item);

        //删除
        void onDeleteClick(TopicRecommendBean.DataBean.ListBean item, int position);

        //关注
        void onFollowUserClick(int dorvebexId, boolean isFocused, int position, int type);


        //举报
        void onComplaintClick(TopicRecommendBean.DataBean.ListBean item);

        //疾病
        void onIllnessClick(TopicRecommendBean.DataBean.ListBean item);
    }
}
