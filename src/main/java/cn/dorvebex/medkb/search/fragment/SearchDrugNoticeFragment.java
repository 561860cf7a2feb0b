/*
 * Shows the drug-notice results of a search in a load-more list, as the second page of
 * SearchDrugFragment's pager. The first items come from search JSON cached in
 * PrefsStore.userConfig under "search_result", using the notice items of its drug section. Further
 * pages come from SearchDrugPresenter through onDrugSearchSuccess or onFailure. newInstance stores
 * the query as the "keyword" argument, while requests and the adapter use the activity's
 * searchEditText text. Tapping a row needs a login token, records an analytics event and opens a
 * notice URL built from the item's id.
 */
package cn.dorvebex.medkb.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchDrugNoticeAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;
import cn.dorvebex.medkb.search.presenter.SearchDrugPresenter;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import router.IntentRouter;

import app.api.DrugApi;

import app.constants.AnalyticsEvents;

import app.util.IntentUtils;
import app.storage.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import views.SearchDrugView;

/**
 * Implements SearchDrugView so the presenter can report results and failures back to this
 * fragment.
 */
public class SearchDrugNoticeFragment extends BaseFragment implements SearchDrugView {
    LinearLayout layoutEmpty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * 分页加载，当前页页码
     */
    private int pageIndex = 1;
    /**
     * Holds the cached notice items plus every page loaded later, and the adapter is always given
     * the whole list.
     */
    private List<SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean> noticeList = new ArrayList<>();
    private SearchDrugNoticeAdapter adapter;
    private View rootView;
    private SearchDrugPresenter presenter;
    private SearchActivity searchActivity;
    private String keyword;
    private String token;
    private boolean loggedIn = false;

    /**
     * The keyword goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static SearchDrugNoticeFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword",keyword);
        SearchDrugNoticeFragment fragment = new SearchDrugNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean userVisible = true, viewCreated = false, dataLoaded = false;

    /**
     * Runs once after the view exists while visible; if cached notices already fill noticeList, no
     * request is made.
     */
    private void tryLoad() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
            if (noticeList.size()==0)
                loadData();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        tryLoad();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so later calls return it without creating a new presenter or
        // loading again.
        if (rootView == null) {
            // initViews expects this layout to contain layout_empty, rv_list and srl_layout.
            rootView = inflater.inflate(LayoutIds.fragment_search_drug_specification, container, false);
            presenter = new SearchDrugPresenter(this);
            initViews(rootView);
            viewCreated = true;
            tryLoad();
        }
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from the login screen enables row taps.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }
    private void initViews(View view) {
        layoutEmpty = view.findViewById(ResourceIds.layout_empty);
        recyclerView = view.findViewById(ResourceIds.rv_list);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        searchActivity= (SearchActivity) getActivity();
        initRecyclerView();
        initRefresh();
        // This requires the fragment to be created through newInstance, because the arguments
        // bundle is read without a null check.
        keyword = getArguments().getString("keyword");
        String searchJson = PrefsStore.userConfig.getString("search_result", "");
        if(TextUtils.isEmpty(searchJson)){
            layoutEmpty.setVisibility(View.VISIBLE);
        }else{
            Gson gson = new Gson();
            SearchAllBean.DataBeanX dataBeanX = gson.fromJson(searchJson,SearchAllBean.DataBeanX.class);
            if(dataBeanX != null){
                SearchAllBean.DataBeanX.DrugBean drug = dataBeanX.getDrug();
                // If the cached result has no drug section, there are no cached notices and the
                // empty layout is shown.
                List<SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean> dataBeanList= drug != null ? drug.getNoticeItems() : null;
                if (dataBeanList != null) {
                    noticeList.addAll(dataBeanList);
                }
                if(noticeList != null && noticeList.size()>0){
                    adapter.setData(noticeList,searchActivity.searchEditText.getText().toString());
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }else {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter  = new SearchDrugNoticeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SearchDrugNoticeAdapter.DrugNoticeClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean bean, int position) {
                // Without a login, the login screen opens with request code 1 and nothing else
                // happens.
                if(!loggedIn) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchAllFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                //标签：首页、检索结果、详情点击
                HashMap<String, Object> map = new HashMap<>();
                // The analytics location is 1-based, so the row at adapter position 0 is reported
                // as 1; product_id is the item id sent as a string.
                map.put("tab_type", "用药");
                map.put("location", position + 1);
                map.put("title", bean.getGenericName());
                map.put("product_id", bean.getId() + "");
                map.put("detail", "用药须知");
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", map);
                // The notice URL is DrugApi.NOTICE_URL with the item id appended; for example, id
                // 57 gives NOTICE_URL followed by "57".
                String url = DrugApi.NOTICE_URL + bean.getId();
                Intent intent = IntentUtils.createQuickIntent(activity, url, "SearchAllFragment");
                // If IntentUtils returns null, the tap opens nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }}
        });
    }

    private void loadData() {
        // Sends pageIndex unchanged, so the first automatic load asks for page 1.
        presenter.searchDrugs(searchActivity.searchEditText.getText().toString(),pageIndex);

    }
    @Override
    public void onFailure(String error) {
        // Undoes the increment made by a load-more pull; for example a pull raises 1 to 2, and a
        // failure brings it back to 1.
        pageIndex--;
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }
    @Override
    public void onDrugSearchSuccess(SearchDrugBean bean) {
        // The footer spinner is stopped whether or not the response carries data.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        // A nonzero err_code leaves the list and the empty layout as they were.
        if (bean.getErr_code() == 0) {
            List<SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean> dataBeanList= bean.getData().getNoticeItems();
            noticeList.addAll(dataBeanList);
            // If the list is still empty after a successful page, the empty layout is shown;
            // otherwise it is hidden and the full list is bound again with the current query text.
            if(noticeList != null && noticeList.size()>0){
                layoutEmpty.setVisibility(View.GONE);
                adapter.setData(noticeList,searchActivity.searchEditText.getText().toString());
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 初始化刷新
     */
    void initRefresh() {
        // Pull-down refresh is turned off, so the footer's load-more is the only way to get
        // further pages.
        refreshLayout.setEnableRefresh(false);
        ClassicsFooter footer = new ClassicsFooter(getContext());
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the call, so each pull requests the page after the last one
                // that did not fail.
                pageIndex++;
                presenter.searchDrugs(searchActivity.searchEditText.getText().toString(),pageIndex);
            }
        });
    }
}
