package cn.dorvebex.medkb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.home.view.HomeView;
import router.IntentRouter;
import app.util.IntentUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.presenter.HomeListPresenter;
import cn.dorvebex.medkb.ui.adapter.HomeCaseAdapter;
import cn.dorvebex.medkb.ui.bean.CaseBean;
import cn.dorvebex.medkb.ui.bean.HomeEntryBean;
import cn.dorvebex.medkb.ui.bean.HomeListBean;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页病例推荐 fragment 列表
 */
public class HomeCaseFragment extends BaseFragment implements HomeView {

    RecyclerView caseList;

    private View rootView;

    private HomeCaseAdapter adapter;
    private ViewPagerForScrollView viewPager;
    private SmartRefreshLayout refreshLayout;
    private HomeListPresenter presenter;

    private int pageIndex = 0, pageSize = 10;
    private List dataList = new ArrayList<>();
    private boolean loggedIn = false;

    public boolean refreshable = true;
    public boolean isLoading = false;
    public boolean isLoaded = false;

    public HomeCaseFragment() {

    }

    public HomeCaseFragment(ViewPagerForScrollView viewPager) {
        this.viewPager = viewPager;
    }

    public static HomeCaseFragment newInstance(ViewPagerForScrollView viewPager, int position) {
        HomeCaseFragment fragment = new HomeCaseFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every call, after a result or an error, raises the shared AppConfig.refreshResponseCount.
     * finishRefresh() on the layout runs only on the call that brings it to exactly 3.
     * finishLoadMore() runs on every call once refresh() or loadMore() has handed in a layout.
     */
    private void finishRefresh() {
        AppConfig.refreshResponseCount++;
        if (AppConfig.refreshResponseCount == 3 && refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    private void setupList() {
        // 使用一个垂直的列表显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        caseList.setLayoutManager(layoutManager);

        // 设置适配器
        adapter = new HomeCaseAdapter(getActivity());
        caseList.setAdapter(adapter);
        adapter.setListener(new HomeCaseAdapter.CaseClickListener() {
            @Override
            public void onCaseClick(CaseBean.DataBean.ListBean bean) {
                // loggedIn reflects the token as it stood at the last onResume. Until then,
                // clicks go to the login screen with request code 1.
                if (!loggedIn) {
                    Intent loginIntent = IntentRouter.loginIntentForResult(getContext(), "Mainactivty", null, null, null);
                    if (null != loginIntent) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    Intent intent;
                    // case_type 3, 5 and 6 open the video path. Every other type opens the plain
                    // case path.
                    if (bean.case_type == 3 || bean.case_type == 5 || bean.case_type==6) {
                        intent = IntentUtils.createIntent(activity, "https://cases.site.example/m/case/video" + "/" + bean.id + "?from=home_inf");
                    } else {
                        intent = IntentUtils.createIntent(activity, "https://cases.site.example/m/case/" + bean.id + "?from=home_inf");
                    }
                    if (null != intent) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadData() {
        if (presenter != null) {
            presenter.loadCaseList(pageIndex, pageSize);
        }
    }

    private void bindViews(View view) {
        caseList = view.findViewById(ResourceIds.rv_list);

        // 设置列表
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so a later onCreateView neither recreates the
        // presenter nor requests the first page again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_home_case, container, false);

            if (viewPager != null) {
                // Falls back to position 3 when the argument is missing. This matches the position
                // that showCase resizes.
                viewPager.setObjectForPosition(rootView, getArguments().getInt("position", 3));
            }

            this.presenter = new HomeListPresenter(this);
            bindViews(rootView);
            loadData();
        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Clearing the shared flag first means the reload happens once until the flag is set
            // again. The list is reloaded from the first page.
            if (AppConfig.reloadListsOnShow) {
                AppConfig.reloadListsOnShow = false;
                pageIndex = 0;
                dataList.clear();
                presenter.loadCaseList(pageIndex, pageSize);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserSession.getUserToken())) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    @Override
    public void showError(String error) {
        // Errors go through finishRefresh too, so the counter and the layout calls run either way.
        // A failed load-more steps pageIndex back so the page is asked for again.
        if (pageIndex > 0) {
            pageIndex--;
        }
        finishRefresh();
    }

    @Override
    public void showHomeEntry(HomeEntryBean bean) {

    }

    @Override
    public void showCase(CaseBean bean) {
        finishRefresh();
        // A non-zero err_code, a null data or an empty list leaves the adapter as it was.
        if (bean.err_code == 0) {
            if (null != bean.data) {
                if (!bean.data.list.isEmpty()) {
                    // Rows are appended. Only refresh() and the offline reload empty dataList, so a
                    // page 0 that follows them starts a new list.
                    dataList.addAll(bean.data.list);
                    adapter.setCases(dataList);
                }
            }

            // 第一页加载后延迟刷新列表和 viewpager 的布局
            if (viewPager != null && pageIndex == 0) {
                // Runs only for the first page and only inside a ViewPager. After 300 ms the
                // adapter is notified, and pager position 3 is resized and laid out again for the
                // new rows.
                caseList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 处理完成后调用
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }

                        // 刷新 viewpager 布局
                        if (viewPager != null) {
                            viewPager.resizeForPosition(3);
                            viewPager.requestLayout();
                        }

                        caseList.requestLayout();
                    }
                }, 300);
            }
        }
    }

    @Override
    public void showHomeList(HomeListBean bean) {

    }

    /**
     * The page goes back to 0 and old rows are dropped before the request. presenter is created in
     * onCreateView, so this must not run before the view exists.
     */
    public void refresh(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout = smartRefreshLayout;
        pageIndex = 0;
        dataList.clear();
        presenter.loadCaseList(pageIndex, pageSize);
    }

    public void loadMore(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout = smartRefreshLayout;
        // The index advances before the request. For example, after pages 0 and 1 the next call
        // asks for page 2 with 10 rows.
        pageIndex = pageIndex + 1;
        presenter.loadCaseList(pageIndex, pageSize);
    }
}
