/*
 * Shows a list of article comments in a RecyclerView. Each row has an avatar, nickname, time, like
 * count, inline replies and a more-actions button. The list, article type, news item, image loader
 * and login user ID are supplied through setters after construction, and setImageLoader must run
 * before any comment with a thumb is bound. A tap opens the author's profile, opens
 * CommentReplyListActivity for all replies, opens the shared CommentActionDialog, or starts a
 * LikeCommentTask whose callback updates the Comment in place and rebinds every row.
 */
package cn.dorvebex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.dialog.CommentActionDialog;
import app.comment.dialog.CommentInputDialog;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.task.LikeCommentTask;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.news.activity.CommentReplyListActivity;
import cn.dorvebex.news.model.Comment;
import cn.dorvebex.news.model.News;

import com.chenenyu.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRecyclerAdapter extends RecyclerView.Adapter<CommentListRecyclerAdapter.CommentViewHolder> {
    private Activity activity;
    /**
     * Raw list of Comment objects that is cast to Comment on each bind; a null list yields zero
     * items.
     */
    private ArrayList comments;
    private LayoutInflater inflater;
    private CommentInputDialog commentPanel;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private int expandedIndex = 0;
    /**
     * Read from the comment dialog once in the constructor, so commentInputDialog must not be
     * null.
     */
    private EditText inputField;
    private CommentActionDialog actionHandler;
    /**
     * Zero is treated as signed out, and the more-actions button then does nothing but record the
     * click.
     */
    private long loginUserId;
    /**
     * Passed to the reply screen and to every like request; it is set together with the list in
     * setComments.
     */
    private String articleType;
    /**
     * Must be set before a reply-count tap, which reads its cat and contentid without a null
     * check; the like callback does check it for null.
     */
    private News news;

    /**
     * Keeps the caller's list and dialogs; the image loader, news, article type and login user ID
     * stay unset until their setters run.
     */
    public CommentListRecyclerAdapter(Activity activity, CommentInputDialog commentInputDialog, CommentActionDialog actionHandler, ArrayList comments) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.comments = comments;
        this.commentPanel = commentInputDialog;
        inputField = commentPanel.inputView;
        this.actionHandler = actionHandler;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // RecyclerView to add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.learning_comment_list_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        // Only the last row hides its divider: with three comments, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < comments.size() - 1){
            holder.divider.setVisibility(View.VISIBLE);
        } else{
            holder.divider.setVisibility(View.GONE);
        }
        final Comment item = (Comment) comments.get(position);
        // Opens the author's profile with a DorvebexUser built from the comment's userid, username
        // and thumb, passed under the key "user_info".
        final View.OnClickListener gotoUserHomePageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DorvebexUser user = new DorvebexUser();
                user.userid = item.userid;
                user.nick = item.username;
                user.thumb = item.thumb;
                Intent intent = new Intent(activity, HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", user);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                Router.build("user").with("user_info", user).go(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        holder.content.setText(item.content);
        String name = item.username;
        // Rows with no author name show the placeholder "匿名" and drop the click listeners.
        // Clearing them matters because a recycled holder would otherwise keep the previous
        // author's profile listener.
        if (TextUtils.isEmpty(name)){
            name = "匿名";
            holder.avatar.setOnClickListener(null);
            holder.userNick.setOnClickListener(null);
        } else {
            holder.avatar.setOnClickListener(gotoUserHomePageListener);
            holder.userNick.setOnClickListener(gotoUserHomePageListener);
        }
        holder.userNick.setText(name);
        holder.time.setText(item.date_create);
        // A count of zero or less shows blank text rather than "0".
        if (item.zan_count > 0){
            holder.support.setText(String.valueOf(item.zan_count));
        } else {
            holder.support.setText("");
        }
        String userThumb = item.thumb;
        // A null or empty thumb falls back to the default small avatar; otherwise imageLoader is
        // used, so setImageLoader must have run.
        if (!TextUtils.isEmpty(userThumb)) {
            imageLoader.displayImage(userThumb, holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(DrawableIds.default_user_avatar_small);
        }

        // A recycled holder still carries the previous comment's reply views, so the container is
        // emptied before rebuilding.
        holder.replyList.removeAllViews();
        // The section is shown when reply_count is positive, but the inline rows come from
        // reply_list and the label from reply_count. For example, reply_count 5 with two listed
        // replies shows two rows and "共5条回复".
        if (item.reply_count > 0){
            holder.replyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.reply_list.size(); i++){
                Comment reply = item.reply_list.get(i);
                // Inflated without a parent, so the layout_ attributes on the XML root are dropped
                // and addView gives the view default params.
                View replyView = inflater.inflate(LayoutIds.learning_comment_reply_item, null);
                TextView replyContent = replyView.findViewById(ResourceIds.tv_content);
                // Each reply reads as its author's name, a full-width colon, then the text.
                replyContent.setText(reply.username + "：" + reply.content);
                // Every reply except the last gets a 16dp bottom margin.
                if (i < item.reply_list.size() - 1){
                    LinearLayout.LayoutParams replyContentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    replyContentLp.setMargins(0, 0, 0, DeviceUtils.dpToPx(activity, 16.0F));
                    replyContent.setLayoutParams(replyContentLp);
                }
                holder.replyList.addView(replyView);
            }
            holder.replyCount.setText("共"+String.valueOf(item.reply_count)+"条回复");
            // Opens CommentReplyListActivity with "cat", "content_id", "comment_id", "news",
            // "article_type" and "Comment" extras; news must be set by then.
            holder.replyCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cat", news.cat);
                    bundle.putLong("content_id", news.contentid);
                    bundle.putLong("comment_id", item.commentid);
                    bundle.putSerializable("news", news);
                    bundle.putString("article_type", articleType);
                    bundle.putSerializable("Comment", item);
                    Intent intent = new Intent(activity, CommentReplyListActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // Hands this comment and its bind-time position to the shared action dialog before showing
        // it.
        holder.moreAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginUserId == 0){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                actionHandler.setComment(item);
                actionHandler.setPosition(position);
                actionHandler.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击支持/取消支持
        final TextView supportView = holder.support;
        // Captured at bind time; it is true when the comment is not yet liked, so the callback
        // knows which request it answers.
        final boolean liking = item.is_zan == 0;
        // Runs when the like request returns. It sets is_zan to match the request that was sent and
        // moves zan_count by one only when is_zan changes. For example, an unlike at count 1 gives 0.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (liking){
                    if (item.is_zan == 0){
                        item.zan_count += 1;
                    }
                    item.is_zan = 1;
                    supportView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_support_s, 0);
                } else {
                    if (item.is_zan != 0){
                        item.zan_count -= 1;
                    }
                    if (item.zan_count < 0){
                        item.zan_count = 0;
                    }
                    item.is_zan = 0;
                    supportView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_support, 0);
                }
                supportView.setText(String.valueOf(item.zan_count));
                // Rebinding every row recomputes liking, action and the icon from the new is_zan,
                // so the next tap sends the opposite request.
                notifyDataSetChanged();
                if (news != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("biz_id", news.contentid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Chooses the request from the current state: "yes" with the plain icon when is_zan is 0,
        // otherwise "cancel" with the selected icon.
        final String action;
        if (item.is_zan == 0){
            // 支持
            holder.support.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_support, 0);
            action = "yes";
        } else {
            //取消支持
            holder.support.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_support_s, 0);
            action = "cancel";
        }
        holder.support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new task that carries the support view, article type, chosen
                // action, comment ID and the callback above.
                LikeCommentTask task = new LikeCommentTask(activity, supportView, articleType, action, item.commentid, callback);
                task.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Swaps in a new list and article type without notifying; the caller must notify the adapter
     * before the RecyclerView shows the change.
     */
    public void setComments(ArrayList comments, String articleType) {
        this.comments = comments;
        this.articleType = articleType;
    }

    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
        // Shows the default small avatar while loading and on failure, and caches avatars in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableIds.default_user_avatar_small)
                .showImageOnFail(DrawableIds.default_user_avatar_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setNews(News news){
        this.news = news;
    }

    public void setLoginUserId(long loginUserId){
        this.loginUserId = loginUserId;
    }

    /**
     * Holds the row's child views, looked up by ID once when the holder is created.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView content;
        private TextView userNick;
        private TextView time;
        private TextView support;
        private LinearLayout replyLayout;
        private TextView replyCount;
        private LinearLayout replyList;
        private ImageView moreAction;
        private View divider;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(ResourceIds.iv_user_avatar);
            this.content = itemView.findViewById(ResourceIds.tv_content);
            this.userNick = itemView.findViewById(ResourceIds.tv_user_nick);
            this.time = itemView.findViewById(ResourceIds.tv_time);
            this.support = itemView.findViewById(ResourceIds.tv_support);
            this.replyLayout = itemView.findViewById(ResourceIds.layout_reply);
            this.replyCount = itemView.findViewById(ResourceIds.tv_reply_cnt);
            this.replyList = itemView.findViewById(ResourceIds.layout_reply_list);
            this.moreAction = itemView.findViewById(ResourceIds.iv_more_action);
            this.divider = itemView.findViewById(ResourceIds.divider);
        }
    }
}
