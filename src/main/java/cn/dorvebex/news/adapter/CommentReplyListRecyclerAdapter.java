/*
 * Shows the replies to one comment in a RecyclerView, with an avatar, nickname, time and text on
 * each row. The list, image loader and login user ID come through setters, and setImageLoader must
 * run before any reply with a thumb is bound. Tapping a name or avatar opens the author's profile.
 * Tapping the text either sends a signed-out user to login, or hands the reply and its position to
 * the shared CommentActionDialog after calling its hideReply.
 */
package cn.dorvebex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.dialog.CommentActionDialog;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.news.model.Comment;

import com.chenenyu.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListRecyclerAdapter extends RecyclerView.Adapter<CommentReplyListRecyclerAdapter.ReplyViewHolder> {
    private Activity activity;
    /**
     * Raw list of Comment objects that is cast on each bind; a null list yields zero items.
     */
    private ArrayList replies;
    private ReplyListener replyListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Starts at 0 and is only read and written through getSelectedPosition and
     * setSelectedPosition.
     */
    private int selectedPosition = 0;
    private CommentActionDialog actionHandler;
    /**
     * Zero means signed out, which turns a tap on the text into a login request.
     */
    private long loginUserId;

    public CommentReplyListRecyclerAdapter(Activity activity, ArrayList replies, CommentActionDialog actionHandler) {
        this.activity = activity;
        this.replies = replies;
        this.actionHandler = actionHandler;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.learning_comment_reply_list_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReplyViewHolder holder, final int position) {
        final Comment item = (Comment) this.replies.get(position);
        // Opens the author's profile with a DorvebexUser built from the reply's userid, username
        // and thumb under the key "user_info".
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
        // Rows with no author name show the placeholder "匿名" with no profile listeners; clearing
        // them stops a recycled holder from opening the previous author's profile.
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
        String userThumb = item.thumb;
        // A null or empty thumb uses the default small avatar; otherwise imageLoader must already
        // be set.
        if (!TextUtils.isEmpty(userThumb)) {
            imageLoader.displayImage(userThumb, holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(DrawableIds.default_user_avatar_small);
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users (loginUserId 0) are sent to the login screen, marked as coming
                // from "CommentReplyListActivity", with request code 1. If the router returns null,
                // nothing starts.
                if (loginUserId == 0){
                    Intent intent = IntentRouter.buildIntent(activity, "CommentReplyListActivity", null, null);
                    if (intent != null){
                        activity.startActivityForResult(intent, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // On the signed-in path, the dialog gets this reply and its bind-time position,
                // and hideReply runs before show.
                actionHandler.setComment(item);
                actionHandler.setPosition(position);
                actionHandler.hideReply();
                actionHandler.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * RecyclerView's default for this overload calls the two-argument bind, so payloads are
     * ignored and the whole row is rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return replies == null ? 0 : replies.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
        // Uses the default small avatar while loading and on failure, and caches avatars in memory
        // and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableIds.default_user_avatar_small)
                .showImageOnFail(DrawableIds.default_user_avatar_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setReplyListener(ReplyListener listener){
        this.replyListener = listener;
    }

    /**
     * Replaces the list without notifying the adapter; the caller must notify before the change
     * shows.
     */
    public void setReplies(ArrayList replies){
        this.replies = replies;
    }

    public void setLoginUserId(long loginUserId){
        this.loginUserId = loginUserId;
    }

    /**
     * Holds the four child views, found by ID once per inflated row.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView content;
        private TextView userNick;
        private TextView time;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(ResourceIds.iv_user_avatar);
            this.content = itemView.findViewById(ResourceIds.tv_content);
            this.userNick = itemView.findViewById(ResourceIds.tv_user_nick);
            this.time = itemView.findViewById(ResourceIds.tv_time);
        }
    }

    /**
     * Declares no methods; setReplyListener just stores the given instance.
     */
    public interface ReplyListener {
    }
}
