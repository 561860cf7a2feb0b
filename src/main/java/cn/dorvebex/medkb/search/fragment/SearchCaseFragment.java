/*
 * Shows the case results of a search in a load-more list inside SearchActivity. The first screen
 * comes from search JSON cached under "search_result" in PrefsStore.userConfig, using its
 * classical list. Further pages come from SearchCasePresenter, which reports back through
 * onCaseSearchSuccess or onFailure. The query text is read from the activity's searchEditText each
 * time it is needed. pageIndex is shared by the first load, the load-more listener and the failure
 * handler, and tapping a row needs the login token that onResume checks.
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

import app.auth.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.knowledge.bean.AllCaseBean;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchCaseAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.presenter.SearchCasePresenter;
import cn.dorvebex.medkb.ui.bean.SearchCase;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import router.IntentRouter;

import app.util.IntentUtils;
import app.storage.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import views.SearchCaseView;

/**
 * Implements SearchCaseView so the presenter can hand search results and failures back to this
 * fragment.
 */
public class SearchCaseFragment extends BaseFragment implements SearchCaseView{
    LinearLayout layoutEmpty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * 分页加载，当前页页码
     */
    private int pageIndex = 2;
    /**
     * Holds the cached items plus every page loaded later, and the adapter is always given this
     * whole list rather than only the newest page.
     */
    private List<SearchCase> caseList = new ArrayList<>();
    private SearchCaseAdapter adapter;
    private View rootView;
    private SearchCasePresenter presenter;
    private SearchActivity searchActivity;
    private String token;
    /**
     * Refreshed in onResume from the user token, and it decides whether a row tap opens content or
     * the login screen.
     */
    private boolean loggedIn = false;

    /**
     * These flags let tryLoad fire at most once, and only after the view exists while the fragment
     * is visible; userVisible starts true, so a fragment that never gets a visibility hint still
     * loads.
     */
    public boolean userVisible = true, viewCreated = false, dataLoaded = false;

    /**
     * Called from both setUserVisibleHint and onCreateView, so whichever comes second completes
     * the condition. dataLoaded is set even when cached items already fill caseList, so in that
     * case no network request is made.
     */
    private void tryLoad() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
            if (caseList.size()==0)
                loadData();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists; the value is stored here and tryLoad waits
        // for viewCreated.
        this.userVisible = isVisibleToUser;
        tryLoad();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept, so a later onCreateView returns the same view without
        // building a new presenter or loading again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_news, container, false);
            presenter = new SearchCasePresenter(this);
            // initViews runs before viewCreated is set because loadData, reached through tryLoad,
            // needs the presenter and searchActivity.
            initViews(rootView);
            viewCreated = true;
            tryLoad();
        }
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from the login screen enables row taps
        // without rebuilding the view.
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
        // The host must be a SearchActivity, whose searchEditText supplies the query text.
        searchActivity= (SearchActivity) getActivity();
        // The adapter must exist before the cached JSON below is read, because that branch calls
        // adapter.setData.
        initRecyclerView();
        initRefresh();
        // An empty string means nothing is cached, which shows the empty layout; tryLoad will then
        // request the first page.
        String searchJson = PrefsStore.userConfig.getString("search_result", "");
        if(TextUtils.isEmpty(searchJson)){
            layoutEmpty.setVisibility(View.VISIBLE);
        }else{
            Gson gson = new Gson();
            SearchAllBean.DataBeanX dataBeanX = gson.fromJson(searchJson,SearchAllBean.DataBeanX.class);
            if(dataBeanX != null){
                List<SearchCase> dataBeanList= dataBeanX.classical;
                if (dataBeanList != null) {
                    caseList.addAll(dataBeanList);
                }
                if(caseList != null && caseList.size()>0){
                    // The adapter receives the current query text together with the list.
                    adapter.setData(caseList,searchActivity.searchEditText.getText().toString());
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
        adapter  = new SearchCaseAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new SearchCaseAdapter.CaseClickListener() {
            @Override
            public void onItemClick(SearchCase bean) {
                // Without a login, the login screen opens with request code 1 and the row itself
                // is not opened.
                if(!loggedIn) {
                    Intent loginIntent = IntentRouter.createLoginIntent(getContext(), "SearchCaseFragment", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    // A typeid of 33 opens the item's h5_url; every other type opens
                    // NewsDetailActivity by contentid, tagged as a classical article from search.
                    if(bean.typeid ==33){
                        Intent intent = IntentUtils.createIntent(activity, bean.h5_url);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putLong("content_id", bean.contentid);
                        b.putString("article_type", "classical");
                        b.putString("source", "search");
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadData() {
        // Sends pageIndex unchanged, so the first automatic load asks for page 2, its starting
        // value.
        presenter.searchCases(searchActivity.searchEditText.getText().toString(),pageIndex);

    }
    @Override
    public void onFailure(String error) {
        // Undoes the increment made in onLoadMore so the next pull asks for the same page again;
        // for example a pull raises 2 to 3, and a failure brings it back to 2.
        pageIndex--;
        // The footer spinner is stopped whether the request succeeded or not.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }
    @Override
    public void onCaseSearchSuccess(AllCaseBean bean) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        // A nonzero err_code leaves the list and the empty layout as they were.
        if (bean.err_code == 0) {
            if(bean.data != null && bean.data.size()>0){
                caseList.addAll(bean.data);
                layoutEmpty.setVisibility(View.GONE);
                adapter.setData(caseList,searchActivity.searchEditText.getText().toString());
            }else if(caseList.isEmpty()){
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
                // The page number is raised before the request, so each pull asks for the page
                // after the current one.
                pageIndex++;
                presenter.searchCases(searchActivity.searchEditText.getText().toString(),pageIndex);
            }
        });
    }

}
