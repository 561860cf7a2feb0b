/*
 * Shows one comment with its paged list of replies, and lets a logged-in user post a reply, delete
 * or report a reply, re-sort the list and open the commenter's home page. onCreate reads the
 * intent extras and stored login values, builds views, dialogs, listeners and the adapter, then
 * starts a LoadCommentsTask of type "load_first". LoadCommentsTask fetches page replyPage + 1,
 * fills the header from initialComment, appends replies to replyList and updates the paging flags.
 * SubmitReplyTask posts a reply and on success reloads page one, newest first. Each task lives in
 * a field, and the previous task of that kind is cancelled before a new one starts; onDestroy
 * cancels them all and broadcasts commentCountDelta.
 */
package cn.dorvebex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.storage.PrefsStore;
import app.ui.SnackbarHelper;
import app.task.DeleteCommentTask;
import app.task.ReportCommentTask;
import app.comment.dialog.CommentActionDialog;
import app.comment.dialog.CommentInputDialog;
import app.comment.dialog.ReportDialog;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.db.bean.UserBranch;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.news.adapter.CommentReplyListRecyclerAdapter;
import cn.dorvebex.news.model.Comment;
import cn.dorvebex.news.model.News;

import com.chenenyu.router.Router;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import router.IntentRouter;
import parser.NewsJsonParser;
import callback.JsonCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 评论回复列表页
 */
public class CommentReplyListActivity extends BaseActivity {

    /**
     * Set to this in onCreate; used as the Context for dialogs, tasks and navigation.
     */
    private Activity hostActivity;
    private XRecyclerView recyclerView;//回复列表
    private CommentReplyListRecyclerAdapter adapter;
    private TextView commentButton;//发表评论按钮
    private InputMethodManager inputMethodManager;
    private LinearLayout commentLabelLayout;//评论标签区域
    private CommentInputDialog commentInput;//回复输入框
    protected CommentActionDialog commentActionBar;//底部评论操作条
    protected ReportDialog reportDialog;//举报dialog
    private PopupWindow sortPopup;//排序菜单
    private TextView sortDescView;//由新到早
    private TextView sortAscView;//由早到新
    private TextView sortButton;//列表头部排序按钮
    private ImageView avatarView;//用户头像
    private TextView nickView;//用户昵称
    private TextView timeView;
    private TextView contentView;
    private TextView commentCountView;//评论数量文本
    private View progressView;//数据加载中提示界面
    private String category;//新闻分类
    private News news;//文章详情
    private long contentId;
    private UserBranch userBranch;
    /**
     * Replaced by every successful LoadCommentsTask parse; its header fields are copied from
     * initialComment, so reply_count here starts from the value passed in and then drops by one on
     * each successful delete.
     */
    private Comment comment;//评论详情
    private long commentId;//评论id
    /**
     * Number of reply pages already merged into replyList; a load requests page replyPage + 1, and
     * "load_first", pull refresh and a successful post reset it to 0.
     */
    private int replyPage = 0;
    /**
     * True only when the last page returned 10 or more replies; it gates onLoadMore and the list's
     * load-more footer.
     */
    private boolean hasMore = false;
    /**
     * Read from the "Comment" extra; LoadCommentsTask copies its text, user, date and reply count
     * into each freshly parsed header comment.
     */
    private Comment initialComment;//初始化时传递的comment对象
    private String userToken;//用户token
    private long userId;//用户id
    /**
     * Null until the first "load_first" pre-execute creates it; the same list is handed to the
     * adapter after each load and edited in place by deletes.
     */
    private ArrayList replyList;//评论回复列表

    //记录评论项的回复数的变化值，用于返回新闻评论列表时更新评论回复数
    private int commentCountDelta = 0;
    //评论回复列表加载参数
    private String sortOrder = "new";//列表排序规则，new由新到早 early由早到新
    /**
     * Only one reply submission is kept; submitReply cancels the previous one before starting
     * another.
     */
    private SubmitReplyTask replyTask;//发表回复任务

    /**
     * Shared by first load, load more, pull refresh, re-sort and post-submit reloads; each cancels
     * the previous load first, so a superseded task's result never reaches onPostExecute.
     */
    private LoadCommentsTask loadTask;//显示评论项及回复列表任务
    private DeleteCommentTask deleteTask;//删除评论项任务
    private ReportCommentTask reportTask;

    private String articleType;//文章类型

    /**
     * 执行发表评论回复任务
     *
     * @param reply
     */
    private void submitReply(Comment reply) {
        // Cancelling a running AsyncTask makes it call onCancelled instead of onPostExecute, so an
        // older submission cannot reset the input dialog after a newer one starts.
        if (replyTask != null) {
            replyTask.cancel(true);
        }
        replyTask = new SubmitReplyTask(reply);
        replyTask.execute();
    }

    /**
     * 初始化评论输入框
     */
    private void initInputBar() {
        // commentId is already read from the extras here, because onCreate parses the bundle
        // before calling initInputBar; the dialog starts out targeting the header comment.
        commentInput = new CommentInputDialog(hostActivity, commentId, 0);
        commentInput.setReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed; blank or whitespace-only text builds nothing and only the
                // click is tracked.
                String inputText = commentInput.getInputText();
                inputText = inputText.trim();
                if (!TextUtils.isEmpty(inputText)) {
                    Comment reply = new Comment();
                    reply.content_id = contentId;
                    reply.content_sub_id = 0;
                    // The parent id comes from the dialog, so it is the header comment or
                    // whichever reply the action bar's reply button picked.
                    reply.parent_commentid = commentInput.getCommentId();//当前评论id即父id
                    reply.content = inputText;

                    //如果是针对评论项的回复，自动@该评论的用户
                    if (!TextUtils.isEmpty(commentInput.getHint())) {
                        if (!commentInput.getHint().contains("回复：")) {
                            reply.content = inputText;
                        } else {
                            reply.content = commentInput.getHint().replace("：", " ") + "：" + inputText;
                        }
                    } else {
                        reply.content = inputText;
                    }
                    submitReply(reply);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The sort menu opens only when the header comment reports more than one reply; with 0 or
        // 1 reply the tap is only tracked.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment != null && comment.reply_count > 1) {
                    showSortPopup();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化底部评论操作条
     */
    private void initActionBar() {
        // One action bar dialog serves every row; it is also given to the adapter in onCreate, and
        // each handler reads the chosen reply back with getComment().
        commentActionBar = new CommentActionDialog(hostActivity);
        commentActionBar.setReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentActionBar.dismiss();

                // With no stored token the login screen is opened with request code 1;
                // onActivityResult then rereads the token and user id.
                if (TextUtils.isEmpty(userToken)) {
                    Intent loginIntent = IntentRouter.buildIntent(hostActivity, "CommentReplyListActivity", null, null);
                    if (null != loginIntent) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {

                    Comment comment = commentActionBar.getComment();

                    // Normally created by initInputBar; this only rebuilds it if it is missing.
                    if (commentInput == null) {
                        commentInput = new CommentInputDialog(context, 0, 0);
                    }
                    // Points the input dialog at the chosen reply and sets the "回复：" hint that
                    // makes the submit handler prefix the content with the user name.
                    commentInput.setCommentId(comment.commentid);
                    commentInput.setHint("回复：" + comment.username);
                    commentInput.setInputText("");
                    commentInput.setTitle(context.getResources().getString(StringResources.reply));

                    // Passes on the row position the action bar was opened for.
                    commentInput.setPosition(commentActionBar.getPosition());
                    commentInput.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentActionBar.setDelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Comment comment = commentActionBar.getComment();
                // Deletion only happens when a News was passed in. Otherwise the tap is only
                // tracked. On success the item is dropped locally and the header's reply count is
                // reduced by one.
                if (news != null) {
                    final JsonCallback callback = new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            replyList.remove(comment);
                            adapter.notifyDataSetChanged();
                            CommentReplyListActivity.this.comment.reply_count--;
                            commentCountView.setText("（" + CommentReplyListActivity.this.comment.reply_count + "）");
                        }
                    };
                    commentActionBar.dismiss();
                    if (deleteTask != null) {
                        deleteTask.cancel(true);
                    }
                    // Deletes by the reply's comment_reply_id with the "info_comment_reply" type;
                    // the list and header change only in the success callback.
                    deleteTask = new DeleteCommentTask(CommentReplyListActivity.this.context, null, comment.comment_reply_id,
                            "info_comment_reply", callback);
                    deleteTask.execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commentActionBar.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentActionBar.dismiss();

                Comment reply = commentActionBar.getComment();

                // The report dialog is created once and reset on later uses, so earlier choices
                // and text do not carry over.
                if (reportDialog == null) {
                    reportDialog = new ReportDialog(hostActivity);
                } else {
                    reportDialog.reset();
                }
                reportDialog.setComment(reply);
                reportDialog.setSubmitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int reportType = reportDialog.getReportType();
                        String reportReason = reportDialog.getReportReason();
                        // A report type of 0 or below sends nothing and leaves the dialog open.
                        if (reportType <= 0) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        final JsonCallback callback = new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                reportDialog.dismiss();
                                SnackbarHelper.showInfo(CommentReplyListActivity.this, "举报成功");
                            }
                        };
                        // The free-text remark is trimmed before sending; the dialog closes only
                        // when the report succeeds.
                        String remark = reportDialog.getContent().trim();
                        // A new report cancels any report still in flight.
                        if (reportTask != null) {
                            reportTask.cancel(true);
                        }
                        reportTask = new ReportCommentTask(context, 2, reportDialog.getComment(),
                                reportReason, remark, callback);
                        reportTask.execute();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                reportDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run after initViews and initInputBar, because it uses commentButton, recyclerView and
     * commentInput.
     */
    private void initListeners() {

        //点击用户头像区域，跳转到用户中心
        LinearLayout layoutUser = findViewById(ResourceIds.layout_user);
        layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header comment must be loaded and belong to someone other than the logged-in
                // user; tapping your own avatar does nothing.
                if (comment != null && comment.userid != userId) {
                    //评论用户不是登录用户时才可以跳转
                    DorvebexUser u = new DorvebexUser();
                    u.userid = comment.userid;
                    u.nick = comment.username;
                    u.thumb = comment.thumb;
                    startActivity(new Intent(hostActivity, HomePageActivity.class).putExtra("user_info", u));
                    Router.build("user").with("user_info", u).go(hostActivity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //点击发表评论按钮，展开评论输入框
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a login token; without one the same login flow as the action bar's
                // reply button starts.
                if (TextUtils.isEmpty(userToken)) {
                    Intent loginIntent = IntentRouter.buildIntent(hostActivity, "CommentReplyListActivity", null, null);
                    if (null != loginIntent) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    // Targets the header comment itself; the ASCII-colon hint keeps the submitted
                    // content free of any "回复：" prefix.
                    commentInput.setCommentId(commentId);
                    if (comment != null && !TextUtils.isEmpty(comment.username)) {
                        commentInput.setHint("回复" + comment.username + ":");
                    } else {
                        // Falls back to the default hint when no header user name is known.
                        commentInput.inputView.setHint(StringResources.comment_edit_default_hint);
                    }
                    commentInput.setTitle(getString(StringResources.comment));
                    commentInput.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Load more does nothing once a short page has set hasMore to false.
                if (hasMore) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadCommentsTask("load_more", userId, contentId, commentId, sortOrder);
                    loadTask.execute();
                }
            }

            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                // Pull refresh reloads from page one with the current sort; the old rows stay
                // until the response clears them.
                loadTask = new LoadCommentsTask("load_pull_refresh", userId, contentId, commentId, sortOrder);
                loadTask.execute();
            }
        });
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("评论");
        progressView = findViewById(ResourceIds.progress);
        commentButton = findViewById(ResourceIds.tv_comment);
        //以下在评论列表头部布局内
        View header = findViewById(ResourceIds.layout_list_header);
        commentLabelLayout = header.findViewById(ResourceIds.layout_comment_label);
        commentCountView = header.findViewById(ResourceIds.tv_comment_count);
        sortButton = header.findViewById(ResourceIds.tv_sort);
        avatarView = findViewById(ResourceIds.iv_user_avatar);
        nickView = findViewById(ResourceIds.tv_user_nick);
        timeView = findViewById(ResourceIds.tv_time);
        contentView = findViewById(ResourceIds.tv_content);
        recyclerView = findViewById(ResourceIds.recyclerview);
        //防止和父容器scrollview滑动冲突
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 显示排序菜单
     */
    private void showSortPopup() {
        // The popup and its two options are built on first use and reused afterwards; both options
        // share sortClickListener.
        if (sortPopup == null) {
            sortPopup = new PopupWindow(hostActivity);
            View contentView = LayoutInflater.from(hostActivity)
                    .inflate(LayoutIds.learning_comment_reply_sort_popup, null);
            sortDescView = contentView.findViewById(ResourceIds.tv_sort_desc);
            sortAscView = contentView.findViewById(ResourceIds.tv_sort_asc);
            //初始化列表默认由新到早
            sortDescView.setSelected(true);
            sortDescView.setOnClickListener(sortClickListener);
            sortAscView.setOnClickListener(sortClickListener);
            sortPopup.setContentView(contentView);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(getResources(), DrawableIds.shape_white_none_round8_bg, null));
            // Undoes the dimming applied below whenever the popup closes, whether by choosing an
            // option or tapping outside.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = CommentReplyListActivity.this.getWindow().getAttributes();
                    lp.alpha = 1f;
                    CommentReplyListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    CommentReplyListActivity.this.getWindow().setAttributes(lp);
                }
            });
        }
        // Focusable and outside-touchable settings are applied before showing so taps outside the
        // popup close it.
        sortPopup.setFocusable(true);
        sortPopup.update();
        // Drops the menu 24 pixels below the header's sort button.
        sortPopup.showAsDropDown(sortButton, 0, 24);

        // Dims the rest of the screen to 70% alpha while the menu is open; onDismiss restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 排序菜单项选中监听器
     */
    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both options do the same steps: mark the chosen option, relabel the header button,
            // close the menu, store the order ("new" or "early") and restart a "load_first" from
            // page one.
            int viewId = v.getId();
            if (viewId == ResourceIds.tv_sort_desc) {
                sortDescView.setSelected(true);
                sortAscView.setSelected(false);
                sortButton.setText("最新");
                sortPopup.dismiss();
                sortOrder = "new";//由新到早
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCommentsTask("load_first", userId, contentId, commentId, sortOrder);
                loadTask.execute();
            } else if (viewId == ResourceIds.tv_sort_asc) {
                sortDescView.setSelected(false);
                sortAscView.setSelected(true);
                sortButton.setText("最早");
                sortPopup.dismiss();
                sortOrder = "early";//由早到新
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCommentsTask("load_first", userId, contentId, commentId, sortOrder);
                loadTask.execute();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * 加载评论列表异步任务
     * <p>返回结果：评论列表json字符串
     */
    class LoadCommentsTask extends AsyncTask<Object, Integer, String> {
        /**
         * Set on the main thread in onPreExecute and read afterwards by doInBackground and
         * onPostExecute, so one offline check covers the whole run.
         */
        private boolean connected = false;
        private Exception e;
        private String loadType;//加载类别
        /**
         * The ids and sort order are captured when the task is created; the page number is instead
         * read from the activity's replyPage when the request runs.
         */
        private long userId;
        private long contentId;
        private long commentId;
        private String sortOrder;

        /**
         * 加载评论列表构造方法
         *
         * @param loadType   加载类型：首次加载、上拉加载、下拉刷新
         * @param userId     登录用户id
         * @param contentId  文章id
         * @param commentId  评论id
         * @param sortOrder  评论排序
         */
        LoadCommentsTask(String loadType, long userId, long contentId, long commentId, String sortOrder) {
            this.loadType = loadType;
            this.userId = userId;
            this.contentId = contentId;
            this.commentId = commentId;
            this.sortOrder = sortOrder;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String json = null;
            // Without network connection
            if (!connected) {
                return null;
            }

            try {
                // Requests the page after the ones already loaded. Example: after two pages
                // replyPage is 2, so load more asks for page 3; after a reset to 0, page 1.
                json = ApiManager.getCommentReplyList(commentId, sortOrder, replyPage + 1);
            } catch (Exception ex) {
                // The exception is kept for onPostExecute to show, and json stays null.
                e = ex;
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            // Checks if device is connected to network
            connected = DeviceUtils.getNetworkType(hostActivity) != 0;
            // Offline, nothing is reset; onPostExecute shows the network message and returns
            // before touching the list.
            if (!connected) {
                return;
            }
            // load_first starts an empty list and shows the full-screen progress. Pull refresh
            // keeps the old rows visible until the response replaces them. load_more changes
            // neither.
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.VISIBLE);
                replyPage = 0;
                replyList = new ArrayList<>();
            } else if ("load_pull_refresh".equals(loadType)) {
                progressView.setVisibility(View.GONE);
                replyPage = 0;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(hostActivity, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // The progress view is hidden for every load type; load more ends the footer spinner,
            // while first load and pull refresh end the pull-to-refresh state.
            progressView.setVisibility(View.GONE);
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }

            // 发生异常
            if (null != e) {
                SnackbarHelper.showSnackbarWithIcon(hostActivity, e.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // 内容为空
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // For first load and pull refresh the old rows are dropped only now, after a response
            // has arrived; load more appends.
            if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                if (replyList != null) {
                    replyList.clear();
                } else {
                    replyList = new ArrayList<>();
                }
            }

            ArrayList<Comment> commentList = null;
            try {
                // The response is parsed into a header comment whose text, author, avatar, date
                // and reply count are then overwritten from initialComment, so the header shows
                // the values passed in.
                comment = NewsJsonParser.parseCommentReply(result);
                comment.content = initialComment.content;
                comment.userid = initialComment.userid;
                comment.username = initialComment.username;
                comment.thumb = initialComment.thumb;
                comment.date_create = initialComment.date_create;
                comment.reply_count = initialComment.reply_count;
                // The screen's commentId is set on the header comment only when the response
                // carries a reply list.
                if (comment != null && comment.reply_list != null) {
                    comment.commentid = CommentReplyListActivity.this.commentId;
                    commentList = comment.reply_list;
                }
            } catch (Exception ex) {
                SnackbarHelper.showInfo(hostActivity, ex.getMessage());
                return;
            }
            // Only a first load changes the input hint, to the ASCII-colon "回复name:" form.
            if ("load_first".equals(loadType)) {
                //首次加载时更新评论框hint文字
                if (!TextUtils.isEmpty(comment.username)) {
                    String hintText = "回复" + comment.username + ":";
                    commentInput.inputView.setHint(hintText);
                }
            }
            // A page of 10 or more replies means more may follow. Example: 10 replies set hasMore
            // true and replyPage++; 7 set it false and still count the page; an empty or missing
            // list sets it false without advancing replyPage.
            if (commentList != null && commentList.size() > 0) {
                if (commentList.size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                replyList.addAll(commentList);
                replyPage++;
            } else {
                hasMore = false;
            }
            // The footer's no-more state and load-more switch both follow hasMore, so the footer
            // stops asking once a short page arrives.
            recyclerView.setNoMore(!hasMore);
            if (!hasMore) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // The adapter is given the current list object each time, since first load and posting
            // replace it with a new one.
            adapter.setReplies(replyList);
            adapter.notifyDataSetChanged();

            // Only first load and pull refresh redraw the header; load more leaves it as it was.
            if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {

                //加载评论列表内容项
                commentCountView.setText("（" + comment.reply_count + "）");
                // Uses the default small avatar when the header comment has no thumbnail URL.
                if (!TextUtils.isEmpty(comment.thumb)) {
                    ImageLoader.getInstance().displayImage(comment.thumb, avatarView);
                } else {
                    avatarView.setImageResource(DrawableIds.default_user_avatar_small);
                }
                nickView.setText(comment.username);
                timeView.setText(comment.date_create);
                contentView.setText(comment.content);
            }
        }
    }

    /**
     * Posts one reply and, on success, reloads page one newest first and counts the post in
     * commentCountDelta.
     */
    class SubmitReplyTask extends AsyncTask<Object, Integer, String> {
        private boolean connected = false;
        private Comment reply;
        private Exception e;

        /**
         * 发表评论回复构造方法
         *
         * @param reply 评论回复实体
         */
        SubmitReplyTask(Comment reply) {
            this.reply = reply;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String json = null;
            // Without network connection
            if (!connected) {
                return null;
            }
            try {
                // Sends only the parent comment id and content; the other fields set on the reply
                // are not used by this call.
                json = ApiManager.replyComment(reply.parent_commentid, reply.content);
            } catch (Exception ex) {
                e = ex;
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            // Checks if device is connected to network
            connected = DeviceUtils.getNetworkType(hostActivity) != 0;
            if (!connected) return;
            // The reply button stays disabled while the request runs, blocking double submits;
            // offline it is never disabled, so the early return in onPostExecute has nothing to
            // restore.
            commentInput.replyButton.setEnabled(false);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(hostActivity, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            commentInput.replyButton.setEnabled(true);

            // 发生异常
            if (null != e) {
                commentInput.replyButton.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(hostActivity, e.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // 内容为空
            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                JSONObject response = new JSONObject(result);
                String errorMsg = response.optString("err_msg");
                int errorCode = response.optInt("err_code");
                // An error is shown only when err_msg is non-empty and err_code is non-zero.
                // Example: a response with err_code 1 and no err_msg counts as success.
                if (!TextUtils.isEmpty(errorMsg) && errorCode != 0) {
                    SnackbarHelper.showInfo(hostActivity, errorMsg);
                } else {
                    SnackbarHelper.showInfo(hostActivity, "提交成功");

                    //清除评论输入框
                    commentInput.inputView.setText(null);
                    commentInput.inputView.clearFocus();
                    hideKeyboard(inputMethodManager);
                    commentInput.dismiss();

                    //重新加载首页评论列表，评论时间由新到早
                    replyPage = 0;
                    replyList = null;
                    sortOrder = "new";
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadCommentsTask("load_first", userId, contentId, commentId, sortOrder);
                    loadTask.execute();

                    // Counts successful posts only; deletes do not change it.
                    commentCountDelta++;
                }
            } catch (Exception ex) {
                SnackbarHelper.showInfo(hostActivity, ex.getMessage());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //登录操作完成，更新登录用户id并刷新列表
            case 1:
                // After login the token and numeric user id are reread, with "0" as the default
                // id, and handed to the adapter; the list is redrawn but not refetched.
                userToken = PrefsStore.userConfig.getString("user_token", "");
                userId = Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));
                adapter.setLoginUserId(userId);
                adapter.notifyDataSetChanged();
                break;
            default:
                // Any other request code reloads the first page with the current sort, but only
                // when the result carries non-null extras.
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                //重新加载评论列表
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCommentsTask("load_first", userId, contentId, commentId, sortOrder);
                loadTask.execute();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.learning_comment_reply_list);
        context = this;

        // Without extras the ids stay 0 and initialComment stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = bundle.getString("cat");
            news = (News) bundle.getSerializable("news");
            contentId = bundle.getLong("content_id");
            userBranch = (UserBranch) bundle.getSerializable("branch");
            commentId = bundle.getLong("comment_id");
            //从新闻列表传递过来的评论对象
            initialComment = (Comment) bundle.getSerializable("Comment");
            articleType = bundle.getString("article_type");
        }

        // An empty or missing category falls back to "news".
        if (TextUtils.isEmpty(category)) {
            category = "news";
        }

        hostActivity = this;

        //检查用户是否登录
        userToken = PrefsStore.userConfig.getString("user_token", "");
        // An empty token means logged out; the stored user id is parsed as a long, defaulting to
        // 0.
        userId =  Long.parseLong(PrefsStore.userConfig.getString("user_id", "0"));

        //设置UI控件事件监听器等
        initViews();
        initInputBar();
        initActionBar();
        initListeners();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // replyList is still null here; the first load hands the adapter a real list through
        // setReplies.
        adapter = new CommentReplyListRecyclerAdapter(hostActivity, replyList, commentActionBar);
        adapter.setImageLoader(ImageLoader.getInstance());
        // A zero id means no login, so the adapter's login id is left unset.
        if (userId > 0) {
            adapter.setLoginUserId(userId);
        }
        adapter.setReplyListener(new CommentReplyListRecyclerAdapter.ReplyListener() {
        });
        recyclerView.setAdapter(adapter);
        //加载列表数据
        loadTask = new LoadCommentsTask("load_first", userId, contentId, commentId, sortOrder);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling each task means no onPostExecute will touch this screen's views after
        // destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (replyTask != null) {
            replyTask.cancel(true);
            replyTask = null;
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        if (reportTask != null) {
            reportTask.cancel(true);
            reportTask = null;
        }
        // Open dialogs are dismissed and released so none outlives the activity's window.
        if (commentInput != null) {
            commentInput.dismiss();
            commentInput = null;
        }

        if (commentActionBar != null) {
            commentActionBar.dismiss();
            commentActionBar = null;
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }

        //发送评论回复数变化广播
        // The broadcast value is the number of replies posted here. It and the adapter's selected
        // position are reset to 0 afterwards.
        Intent intent = new Intent("cn.dorvebex.android.broadcast.COMMENT_CHANGED");
        intent.putExtra("data", commentCountDelta);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        commentCountDelta = 0;
        if (adapter != null) {
            adapter.setSelectedPosition(0);
        }
    }
}
