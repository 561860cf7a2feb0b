/*
 * Shows the drug-instruction results of a search as a paged vertical list inside SearchActivity.
 * When the view is first built, initViews seeds dataList from the drug instruction items in the
 * JSON stored under "search_result" in PrefsStore.userConfig. Further pages come from
 * SearchDrugPresenter, which calls back onDrugSearchSuccess or onFailure; each success appends to
 * dataList and hands the whole list to the adapter. Every request takes its query from the
 * activity's searchEditText plus the page field. A network load on first display runs only through
 * lazyFetchDataIfPrepared, once the view exists and is visible, and only if the seed produced no
 * items.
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
import views.SearchDrugView;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchDrugSpecificationAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;
import cn.dorvebex.medkb.search.presenter.SearchDrugPresenter;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SearchDrugSpecificationFragment extends BaseFragment implements SearchDrugView {

    /**
     * Bound in initViews; emptyLayout is made visible when no results are available and hidden
     * again once a page with items arrives.
     */
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private SearchDrugPresenter presenter;

    /**
     * Cast of getActivity() taken in initViews, so the fragment must be hosted by SearchActivity;
     * its searchEditText supplies the query for every request and the text passed to
     * adapter.setData.
     */
    private SearchActivity searchActivity;
    private SearchDrugSpecificationAdapter adapter;
    //页码
    private int page = 1;
    //加载到的数据，展示在列表中
    private List dataList = new ArrayList();
    //是否登录，获取登录的token；null 为未登录，有值为已登录
    private boolean isLogin = false;
    /**
     * Refreshed in onResume from UserSession; isLogin becomes true only when this token is
     * non-empty.
     */
    private String token;
    /**
     * Copied in initViews from the "keyword" argument that newInstance stores.
     */
    private String keyword;

    /**
     * Cached inflated view: onCreateView inflates and initialises only while this is null, so a
     * recreated view reuses the same hierarchy, adapter and dataList.
     */
    private View rootView;
    /**
     * Lazy-load gates: visibility starts true and follows setUserVisibleHint, isViewCreated is set
     * after initViews, and isDataInitiated limits the lazy load to one run per instance.
     */
    public boolean isVisibleToUser = true;
    public boolean isViewCreated = false;
    public boolean isDataInitiated = false;

    /**
     * Puts the query in the fragment arguments, which the system restores if it recreates the
     * fragment.
     */
    public static SearchDrugSpecificationFragment newInstance(String keyword) {
        SearchDrugSpecificationFragment fragment = new SearchDrugSpecificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from both onCreateView and setUserVisibleHint, so whichever comes last with all three
     * flags true triggers it; e.g. a false hint before creation keeps it waiting until the hint
     * turns true. The request is skipped when initViews already filled dataList from the stored
     * result.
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
        if(adapter==null){
            adapter = new SearchDrugSpecificationAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            adapter.setListener(new SearchDrugSpecificationAdapter.OnDrugClickListener() {
                @Override
                public void onItemClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean instructionItemsBean, int index) {
                    // isLogin reflects the token read at the last onResume; a logged-out tap opens
                    // the "Mainactivty" route for a result with request code 1, and nothing opens
                    // if the router returns null.
                    if (!isLogin) {
                        Intent loginIntent = IntentRouter.buildIntent(getContext(), "Mainactivty", null,
                                null, null);
                        if (loginIntent != null) {
                            startActivityForResult(loginIntent, 1);
                        }
                    } else {
                        // drugMap goes to the StatService event and drugMapParams to
                        // AnalyticsTracker; location is 1-based, so the row at index 0 is logged
                        // as 1.
                        Map<String, String> drugMap = new HashMap<>();
                        Map<String, Object> drugMapParams = new HashMap<>();
                        drugMap.put("detail", "用药");
                        drugMap.put("detail_form", "搜索结果-用药");
                        drugMapParams.put("tab_type", "用药");
                        drugMapParams.put("location", index + 1);
                        drugMapParams.put("title", instructionItemsBean.getGenericName());
                        drugMapParams.put("product_id", instructionItemsBean.getId()+"");
                        drugMapParams.put("detail", "说明书");
                        StatService.onEvent(getContext(), AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, drugMap);
                        AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", drugMapParams);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the instruction id and a "search" source tag.
                        bundle.putString("detailId", instructionItemsBean.getId());
                        bundle.putString("source", "search");
                        Intent intent = new Intent(getActivity(), DrugsDetailMoreActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Sends the current page, which stays 1 until load-more advances it.
     */
    private void requestData() {
        presenter.searchDrugs(searchActivity.searchEditText.getText().toString(),page);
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

        // getArguments() is null unless arguments were set, as newInstance does, in which case
        // this line throws.
        keyword = getArguments().getString("keyword");

        // An absent value yields the empty default, which shows the empty layout and leaves the
        // list unfilled.
        String searchResult=PrefsStore.userConfig.getString("search_result", "");

        if (TextUtils.isEmpty(searchResult)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            Gson gson = new Gson();
            SearchAllBean.DataBeanX dataBeanX = gson.fromJson(searchResult, SearchAllBean.DataBeanX.class);
            if(dataBeanX!=null){
                SearchAllBean.DataBeanX.DrugBean drug = dataBeanX.getDrug();
                // A missing drug section or item list leaves dataList empty, which shows the empty
                // layout and lets the lazy load request page 1.
                List<SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean> instructionItems = drug != null ? drug.getInstructionItems() : null;
                if (instructionItems != null) {
                    dataList.addAll(instructionItems);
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
        // Stops the footer spinner, then steps page back so the failed page is asked for again: a
        // load-more to page 2 that fails returns page to 1, and the next load-more asks for 2.
        // Page never drops below 1.
        if(refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
        if(page>1){
            page--;
        }
    }

    @Override
    public void onDrugSearchSuccess(SearchDrugBean searchDrugBean) {
        if(refreshLayout!=null){
            refreshLayout.finishLoadMore();
        }
        // Only err_code 0 is treated as data; any other code stops the footer but leaves the list
        // and page as they are.
        if(searchDrugBean.getErr_code()==0){
            List<SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean> instructionItems = searchDrugBean.getData().getInstructionItems();
            // New items are appended rather than replacing the list, and the whole accumulated
            // list is handed to the adapter again.
            dataList.addAll(instructionItems);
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
        // Advances page before requesting it; onFailure undoes the step if the request fails.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout content) {
                page++;
                presenter.searchDrugs(searchActivity.searchEditText.getText().toString(),page);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_search_drug_specification, container, false);
            presenter = new SearchDrugPresenter(this);
            initViews(rootView);
            isViewCreated = true;
            // Runs after isViewCreated is set so the check can pass when the fragment is already
            // visible.
            lazyFetchDataIfPrepared();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login made in the screen opened by startActivityForResult
        // takes effect when this fragment returns.
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this when the page is shown or hidden, possibly before onCreateView; the
        // lazy check then waits for the view.
        this.isVisibleToUser = isVisibleToUser;
        lazyFetchDataIfPrepared();
    }

}
