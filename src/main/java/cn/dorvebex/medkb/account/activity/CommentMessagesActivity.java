/*
 * Shows the signed-in user's "answer" notices as a paged, pull-to-refresh list and lets them act
 * on each row. NoticeListPresenter loads pages and reports back through showNotices or showError,
 * and rows from each page build up in messages. The adapter's click callbacks open the sender's
 * home page, open a web detail page in QuickWebLoader, send a like request, or open the complaint
 * screen. A like request stores the row index first, and showLikeResult later flips that row's
 * is_like flag and hands the list back to the adapter.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.UserSession;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.adapter.CommentMessagesAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.MsgListBean;
import cn.dorvebex.medkb.account.presenter.NoticeListPresenter;
import cn.dorvebex.medkb.topic.activity.TopicComplaintActivity;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import views.NoticeListView;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CommentMessagesActivity extends BaseActivity implements
        NoticeListView {

    /**
     * View fields are bound in initViews and stay null until then.
     */
    ImageView backButton;
    TextView titleView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyView;

    private NoticeListPresenter presenter;
    /**
     * Sent as the notice type with every loadNotices call from this screen.
     */
    private String type = "answer";
    /**
     * One-based page number, kept in step by refresh (reset to 1), load-more (plus one) and
     * showError (minus one when a load-more fails).
     */
    private int page = 1;

    /**
     * Raw list holding MsgListBean.DataBean rows from every loaded page, so reads from it need the
     * casts seen in showLikeResult.
     */
    private List messages=new ArrayList<>();
    private CommentMessagesAdapter adapter;
    /**
     * Index of the row whose like request is pending. showLikeResult flips the entry at this index,
     * so it must still point at the same row when the result arrives.
     */
    private  int position;
    /**
     * Passed unchanged as the last argument of presenter.like; nothing in this class changes it.
     */
    private int pageSize = 2;
    /**
     * targetId and contentType are set by onLikeClick just before each like request. If a row's
     * type matches none of its cases, both keep their values from the previous request.
     */
    private  int targetId;
    private int contentType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_comment_messages);

        // Built before initViews and loadData, because the click listeners and the first load both
        // call it.
        presenter = new NoticeListPresenter(this);

        initViews();
        loadData();
    }

    private void loadData() {
        presenter.loadNotices(type, page);
    }

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        recyclerView = findViewById(ResourceIds.rv_list_comment);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        emptyView = findViewById(ResourceIds.layout_empty);

        titleView.setText("通知");
        backButton.setOnClickListener(v -> finish());

        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommentMessagesAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CommentMessagesAdapter.CommentActionListener() {
            @Override
            public void onUserClick(MsgListBean.DataBean item) {
                DorvebexUser user = new DorvebexUser();
                // Joining with "" turns the id into a String for parseLong, which throws
                // NumberFormatException if it is not a whole number.
                user.userid = Long.parseLong("" + item.getDorvebex_id());
                Intent intent = new Intent(CommentMessagesActivity.this, HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", user);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void onCommentClick(MsgListBean.DataBean item,int commentType) {
                UserSession.getUserToken();
                Intent intent = new Intent(CommentMessagesActivity.this, QuickWebLoader.class);
                // Only "dynamic_comment", "reply" and "comment" start an activity. Any other type
                // falls through and nothing opens.
                switch (item.getType()) {
                    case "dynamic_comment":
                        // 动态评论类型
                        if (item.isIs_dynamic_del()) {
                            ToastUtils.showToastCentered("该动态已被删除");
                            return;
                        } else {
                            String urlString;
                            // commentType 2 opens the page with the operate parameter added. Any
                            // other value opens the plain detail page.
                            if (commentType == 2){
                                 // getAppUrl builds the URL first and addUrlParam then adds to it;
                                 // both branches keep this order.
                                 urlString = IntentUtil.getAppUrl(context, "https://web.example/html/dynamic-info?dynamic_id=" + item.getContent_id() + "&operate='comment_input'");
                                 urlString = IntentUtil.addUrlParam(context,urlString);
                            } else {
                                  urlString = IntentUtil.getAppUrl(context, "https://web.example/html/dynamic-info?dynamic_id=" + item.getContent_id());
                                 urlString = IntentUtil.addUrlParam(context, urlString);
                            }
                            QuickBean quickBean = new QuickBean(urlString);
                            intent.putExtra("bean", quickBean);
                            startActivity(intent);
                        }
                        break;
                    case "reply":
                    case "comment":
                        // "reply" and "comment" rows share the reply-detail page and are checked
                        // against is_reply_del rather than is_dynamic_del.
                        if (item.isIs_reply_del()) {
                            ToastUtils.showToastCentered("该回答已被删除");
                            return;
                        } else {
                            String urlString;
                            if (commentType == 2){
                                urlString = IntentUtil.getAppUrl(context, "https://web.example/html/reply-detail?reply_id=" + item.getContent_id() + "&operate='comment_input'");
                                urlString = IntentUtil.addUrlParam(context,urlString);
                            } else {
                                urlString = IntentUtil.getAppUrl(context, "https://web.example/html/reply-detail?reply_id=" + item.getContent_id() );
                                urlString = IntentUtil.addUrlParam(context,urlString);
                            }
                            QuickBean quickBean = new QuickBean(urlString);
                            intent.putExtra("bean", quickBean);
                            startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onLikeClick(MsgListBean.DataBean item,int position) {
                CommentMessagesActivity.this.position = position;
                String operate = "";
                // The request asks for the opposite of the current state. The local flag changes
                // only in showLikeResult, after err_code 0.
                if (item.isIs_like()) {
                    operate = "cancel";
                } else {
                    operate = "yes";
                }
                switch (item.getType()) {
                    // Example: a "reply" row sends getQa_id() with contentType 1, and a "comment"
                    // row sends the same id with contentType 0.
                    case "dynamic_comment":
                        // 动态评论类型
                        targetId = item.getDynamic_id();
                        contentType = 4;
                        break;
                    case "reply":
                        targetId = item.getQa_id();
                        contentType = 1;
                        break;
                    case "comment":
                        targetId = item.getQa_id();
                        contentType = 0;
                        break;
                }
                // The row's own content id goes alongside the parent target id, together with the
                // operate value worked out above.
                presenter.like(targetId, contentType,item.getContent_id(),operate, pageSize);
            }

            @Override
            public void onComplaintClick(MsgListBean.DataBean item) {
                // This local type hides the field of the same name, so the notice type used for
                // loading is unaffected.
                int type;
                Intent intent = new Intent(CommentMessagesActivity.this, TopicComplaintActivity.class);
                intent.putExtra("content", item.getContent());
                intent.putExtra("id", item.getContent_id());
                // Only "reply" maps to 3. Every other type, including "comment" and
                // "dynamic_comment", maps to 4.
                if (item.getType().equals("reply")){
                    type = 3;
                } else {
                    type = 4;
                }
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
    }


    @Override
    public void showError(String msg) {

        // msg is not shown. If a load-more was running, page steps back. For example, page 3 fails
        // and returns to 2, so the next load-more asks for 3 again. Both finish calls are made, so
        // whichever indicator is running stops.
        if (refreshLayout != null) {
            if (refreshLayout.isLoading()) {
                page--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showNotices(MsgListBean msgListBean) {

        if (refreshLayout != null) {
            // Indicators stop before err_code is checked, so a non-zero code still ends the
            // spinner but leaves the list unchanged.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        if (msgListBean.getErr_code()== 0) {

            List<MsgListBean.DataBean> commentData = msgListBean.getData();
            // New rows are appended to the rows already held. For example, 10 rows from page 1 and
            // 5 from page 2 give 15. A refresh only avoids duplicates because onRefresh clears the
            // list first.
            messages.addAll(commentData);
            adapter.setItems(messages);
            // The empty view is hidden first and shown again only when no rows have been loaded at
            // all, not merely when this page came back empty.
            emptyView.setVisibility(View.GONE);
            if (messages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }
    void initRefresh(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@androidx.annotation.NonNull com.scwang.smart.refresh.layout.api.RefreshLayout
                                           content) {
                // Restart at page 1 and drop the old rows first, since showNotices appends.
                page = 1;
                messages.clear();
                presenter.loadNotices(type, page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@androidx.annotation.NonNull com.scwang.smart.refresh.layout.api.RefreshLayout
                                              content) {
                // page advances before the request, and showError steps it back if the load
                // fails, so the next load asks for the same page again.
                page ++;;
                presenter.loadNotices(type, page);
            }
        });
    }

    @Override
    public void showLikeResult(CommonBean data) {
        // The local flag changes only on err_code 0, and it is read back from the row at the
        // stored position. Setting the items again lets the adapter redraw.
        if (data.getErr_code() == 0) {
            if (((MsgListBean.DataBean)messages.get(position)).isIs_like()) {
                ((MsgListBean.DataBean)messages.get(position)).setIs_like(false);
            } else {
                ((MsgListBean.DataBean)messages.get(position)).setIs_like(true);
            }
            adapter.setItems(messages);
        }
    }

    @Override
    public void showFollowResult(CommonBean data) {

    }
}
