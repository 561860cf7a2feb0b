/*
 * Shows the "fans" notices as a paged, pull-to-refresh list in which each row can open that user's
 * home page or toggle following them. NoticeListPresenter loads pages into showNotices or
 * showError, and rows build up in messages across pages. A follow request stores the tapped row's
 * index, and showFollowResult flips that row's is_focus flag once the server reports err_code 0.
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

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.adapter.FansMessagesAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.MsgListBean;
import cn.dorvebex.medkb.account.presenter.NoticeListPresenter;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import views.NoticeListView;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FansMessagesActivity extends BaseActivity implements
        NoticeListView {

    ImageView backButton;
    TextView titleView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyView;

    /**
     * Index of the row whose follow request is pending. showFollowResult flips is_focus at this
     * index, so it must still match the same row.
     */
    private int position;
    private NoticeListPresenter presenter;
    /**
     * Sent as the notice type with every loadNotices call from this screen.
     */
    private String type = "fans";
    /**
     * One-based page number, reset by refresh, raised by load-more and lowered again by showError
     * when a load-more fails.
     */
    private int page = 1;

    /**
     * Raw list of MsgListBean.DataBean rows from all loaded pages; the reads in showFollowResult
     * cast each element back.
     */
    private List messages=new ArrayList<>();
    private FansMessagesAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_fans_messages);

        // Created before initViews and loadData, because the follow listener and the first load
        // both use it.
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
        recyclerView = findViewById(ResourceIds.rv_list_fans);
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
        adapter = new FansMessagesAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FansMessagesAdapter.FansActionListener() {
            @Override
            public void onUserClick(MsgListBean.DataBean item) {
                DorvebexUser user = new DorvebexUser();
                // Joining with "" gives parseLong a String; an id that is not a whole number
                // throws NumberFormatException.
                user.userid = Long.parseLong("" + item.getDorvebex_id());
                Intent intent = new Intent(FansMessagesActivity.this, HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFollowClick(MsgListBean.DataBean item,int position) {
                FansMessagesActivity.this.position = position;
                String operate;
                // The request asks for the opposite of the current follow state. The local flag
                // changes only in showFollowResult, after err_code 0.
                if (item.isIs_focus()) {
                    operate = "cancel";
                } else {
                    operate = "yes";
                }
                // The user id is sent as a String, built by joining it with "".
                presenter.follow(item.getDorvebex_id() + "",operate);
            }
        });
    }


    @Override
    public void showError(String msg) {

        // msg is not shown. Stepping back only during a load-more means a failed page is asked for
        // again next time, for example 3, then back to 2, then 3 again.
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
            // Both indicators stop before err_code is checked, so a failed response still ends the
            // spinner.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        if (msgListBean.getErr_code()== 0) {

            List<MsgListBean.DataBean> noticeData = msgListBean.getData();
            // Rows are appended to the existing list. Duplicates are avoided only because
            // onRefresh clears the list before it reloads page 1.
            messages.addAll(noticeData);
            adapter.setItems(messages);
            emptyView.setVisibility(View.GONE);
            // The empty view shows only when the whole list is empty, not when a later page
            // returns no rows.
            if (messages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 下拉刷新
     */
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
                page ++;
                presenter.loadNotices(type, page);
            }
        });
    }

    @Override
    public void showLikeResult(CommonBean data) {

    }

    @Override
    public void showFollowResult(CommonBean data) {
        // is_focus is inverted only after a successful response. The row is found through the
        // stored position, and setItems makes the adapter redraw.
        if (data.getErr_code() == 0) {
            if (((MsgListBean.DataBean)messages.get(position)).isIs_focus()) {
                ((MsgListBean.DataBean)messages.get(position)).setIs_focus(false);
            } else {
                ((MsgListBean.DataBean)messages.get(position)).setIs_focus(true);
            }
            adapter.setItems(messages);
        }
    }
}
