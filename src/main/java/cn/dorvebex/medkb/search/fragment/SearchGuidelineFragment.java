/*
 * Lists the guideline results of a search inside SearchActivity as a paged vertical list.
 * initViews seeds dataList from the guide entries of the JSON stored under "search_result" in
 * PrefsStore.userConfig, and SearchGuidelinePresenter supplies further pages through
 * onGuidelineSearchSuccess or onFailure. Each success appends to dataList and resends the whole
 * list to the adapter. Queries always combine the activity's searchEditText text with the page
 * field. Taps route logged-out users to a login screen and logged-in users, after two analytics
 * events, to GuidelineDetailActivity.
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
import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;
import router.IntentRouter;
import app.storage.PrefsStore;
import views.SearchGuidelineView;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchGuideAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.bean.SearchGuidelineBean;
import cn.dorvebex.medkb.search.presenter.SearchGuidelinePresenter;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 搜索结果-指南
 */
public class SearchGuidelineFragment extends BaseFragment implements SearchGuidelineView {

    /**
     * Bound in initViews; emptyLayout is shown when no guideline results exist and hidden once a
     * page with items arrives.
     */
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private SearchGuidelinePresenter presenter;

    /**
     * Cast of getActivity() taken in initViews, so the host must be SearchActivity; its
     * searchEditText gives both the query and the text passed to adapter.setData.
     */
    private SearchActivity searchActivity;
    /**
     * Built on each initRecyclerView call, which happens once per inflated root view.
     */
    private SearchGuideAdapter adapter;
    //页码
    private int page = 2;
    //加载到的数据，展示在列表中
    private List dataList = new ArrayList();
    //是否登录，获取登录的token；null 为未登录，有值为已登录
    private boolean isLogin = false;
    /**
     * Refreshed in onResume; isLogin is true only when this token is non-empty.
     */
    private String token;

    /**
     * Cached root: onCreateView inflates and initialises only while this is null, keeping the
     * adapter and dataList across view recreation.
     */
    private View rootView;
    /**
     * Lazy-load gates: visibility follows setUserVisibleHint, isViewCreated is set after
     * initViews, and isDataInitiated limits the lazy load to one run.
     */
    public boolean isVisibleToUser = true;
    public boolean isViewCreated = false;
    public boolean isDataInitiated = false;

    /**
     * With page starting at 2, a lazy load caused by an empty seed requests page 2, and the first
     * load-more then asks for page 3.
     */
    private void lazyFetchDataIfPrepared() {
        if (isViewCreated && !isDataInitiated && isVisibleToUser) {
            isDataInitiated = true;
            if (dataList.size()==0)
                requestData(); // 这里加载数据
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchGuideAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SearchGuideAdapter.OnGuideClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.GuideBean guideBean, int index) {
                // isLogin comes from the last onResume; a logged-out tap opens the
                // "SearchGuidelineFragment" route for a result with request code 1, and nothing
                // opens if the router returns null.
                if (!isLogin) {
                    Intent loginIntent = IntentRouter.buildIntent(getContext(), "SearchGuidelineFragment", null,
                            null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    Map<String, String> guideMapNew = new HashMap<>();
                    Map<String, Object> guideMapParamsNew = new HashMap<>();
                    guideMapNew.put("detail", "指南");
                    guideMapNew.put("detail_form", "搜索结果-指南");
                    guideMapParamsNew.put("tab_type", "指南");
                    // Location is 1-based, so the row at index 0 is logged as 1; biz_id records
                    // the guideline's sub_type.
                    guideMapParamsNew.put("location", index + 1);
                    guideMapParamsNew.put("title", guideBean.getTitle());
                    guideMapParamsNew.put("product_id", guideBean.getId()+"");
                    guideMapParamsNew.put("biz_id", guideBean.getSub_type());
                    guideMapParamsNew.put("detail", "指南");
                    StatService.onEvent(getContext(), AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, guideMapNew);
                    AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", guideMapParamsNew);
                    Intent intent = new Intent(getActivity(), GuidelineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is turned into text and parsed back to a long, so a non-numeric id
                    // throws NumberFormatException here.
                    bundle.putLong("guideline_id", Long.parseLong(guideBean.getId()+""));
                    bundle.putString("source", "search");
                    // The detail screen gets the id, a "search" source tag and the sub_type.
                    bundle.putInt("sub_type",guideBean.getSub_type());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends the current page, starting from 2.
     */
    private void requestData() {
        presenter.searchGuidelines(searchActivity.searchEditText.getText().toString(),page);
    }

    /**
     * 初始化 View
     */
    private void initViews(View rootView) {
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        recyclerView = rootView.findViewById(ResourceIds.rv_list);
        refreshLayout = rootView.findViewById(ResourceIds.srl_layout);

        searchActivity = (SearchActivity) getActivity();
        // 初始化recyclerView
        initRecyclerView();
        // 下拉刷新
        initRefreshLayout();

        // An absent value yields the empty default and shows the empty layout without filling the
        // list.
        String searchResult=PrefsStore.userConfig.getString("search_result", "");

        if (TextUtils.isEmpty(searchResult)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            Gson gson = new Gson();
            SearchAllBean.DataBeanX dataBeanX = gson.fromJson(searchResult, SearchAllBean.DataBeanX.class);
            if(dataBeanX!=null){
                // A null guide list leaves dataList empty, which shows the empty layout and lets
                // the lazy load request page 2.
                List<SearchAllBean.DataBeanX.GuideBean> guide = dataBeanX.getGuide();
                if (guide != null) {
                    dataList.addAll(guide);
                }
                if(dataList!=null&&dataList.size()>0){
                    adapter.setData(dataList,searchActivity.searchEditText.getText().toString());
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFailure(String error) {
        // Steps page back after a failed request so the next load-more asks for the same page;
        // e.g. a request for page 3 fails, page returns to 2, and load-more asks for 3 again.
        page--;
        if(refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGuidelineSearchSuccess(SearchGuidelineBean guidelineBean) {
        if(refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
        // Only err_code 0 counts as data; other codes stop the footer but leave the list
        // unchanged.
        if(guidelineBean.getErr_code()==0){
            List<SearchAllBean.DataBeanX.GuideBean> data = guidelineBean.getData();
            // Appends the new page and resends the whole accumulated list to the adapter.
            dataList.addAll(data);
            if(dataList!=null&&dataList.size()>0){
                emptyLayout.setVisibility(View.GONE);
                adapter.setData(dataList,searchActivity.searchEditText.getText().toString());
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化刷新组建
     */
    void initRefreshLayout() {
        // 禁止加载下拉刷新
        refreshLayout.setEnableRefresh(false);
        // 设置footer经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout content) {
                // Advances page before requesting it; onFailure undoes the step on failure.
                page++;
                presenter.searchGuidelines(searchActivity.searchEditText.getText().toString(),page);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialisation runs only on first inflation; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_search_guideline, container, false);
            presenter = new SearchGuidelinePresenter(this);
            initViews(rootView);
            isViewCreated = true;
            // Placed after isViewCreated is set so the check can pass when the fragment is already
            // visible.
            lazyFetchDataIfPrepared();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login finished in the screen opened for a result takes
        // effect on return.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this on show or hide, possibly before onCreateView; the lazy check then
        // waits for the view.
        this.isVisibleToUser = isVisibleToUser;
        lazyFetchDataIfPrepared();
    }

}
