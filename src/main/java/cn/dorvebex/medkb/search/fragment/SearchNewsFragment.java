/*
 * Lists news results for the current search and loads more pages on pull-up. initViews seeds the
 * list with the news part of the stored "search_result" JSON. loadIfVisible then asks
 * SearchNewsPresenter for the page in pageIndex, but only once, only after the view exists and the
 * page is visible, and only if that seed was empty. Load-more requests pass the search box text
 * and "cms". onNewsSearchSuccess appends each page to newsList and redraws the whole list, while
 * onFailure steps pageIndex back. A tap on an item opens NewsDetailActivity for its content id.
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
import app.constants.AnalyticsEvents;
import views.SearchNewsView;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchNewsAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.bean.SearchNewsBean;
import cn.dorvebex.medkb.search.presenter.SearchNewsPresenter;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsFragment extends BaseFragment implements SearchNewsView {
    LinearLayout emptyLayout;
    RecyclerView listView;
    SmartRefreshLayout refreshLayout;
    private SearchNewsPresenter presenter;
    private SearchActivity searchActivity;
    private SearchNewsAdapter adapter;
    /**
     * Kept across onCreateView calls; a second call returns it without inflating or reloading, so
     * setup runs once per fragment instance.
     */
    private View rootView;
    /**
     * Starts at 2 because page 1 is already in the stored search result. Each load-more increments
     * it before requesting, and a failed request takes it back.
     */
    private int pageIndex = 2;//初始化加载
    /**
     * Grows for the life of the fragment, holding the stored seed plus every appended page, and is
     * always passed whole to the adapter.
     */
    private List newsList = new ArrayList<>();
    //Fragment懒加载
    public boolean visibleToUser = true;
    /**
     * These three flags gate loadIfVisible. visibleToUser starts true, so a fragment that never
     * gets a hint still loads; viewCreated is set after initViews; dataLoaded stops a second load.
     */
    public boolean viewCreated = false;//view初始化结束
    public boolean dataLoaded = false;//只加载一次数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // viewCreated is set only after initViews, so loadIfVisible already sees the seeded
        // newsList and skips the request when the seed has items.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_news,
                    container, false);
            presenter = new SearchNewsPresenter(this);
            initViews(rootView);
            //rootView显示后，loadDataAndShow
            viewCreated = true;
            loadIfVisible();
        }
        return rootView;
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(ResourceIds.layout_empty);
        listView = view.findViewById(ResourceIds.rv_list);
        refreshLayout = view.findViewById(ResourceIds.srl_layout);
        searchActivity = (SearchActivity) getActivity();
        setupList();
        setupRefresh();
        String resultString = PrefsStore.userConfig.getString("search_result", "");//搜索结果
        if (TextUtils.isEmpty(resultString)) {
            //show empty
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            SearchAllBean.DataBeanX bean = new Gson().fromJson(resultString, SearchAllBean.DataBeanX.class);
            if (bean != null) {
                List<SearchAllBean.DataBeanX.NewsBean> listdata = bean.getNews();
                // A missing news array leaves newsList empty, which shows the empty layout here
                // and makes the first loadIfVisible ask the server.
                if (listdata != null) {
                    newsList.addAll(listdata);
                }
                if (newsList != null && newsList.size() > 0) {
                    adapter.setItems(newsList, searchActivity.searchEditText.getText().toString());//解析搜索新闻
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint may come before or after onCreateView; whichever call first finds all three
        // conditions true does the single load.
        visibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    //懒加载
    private void loadIfVisible() {
        if (viewCreated && !dataLoaded && visibleToUser) {
            // Set before the request is sent, so a later hint or view creation never sends it
            // again, even if this request fails.
            dataLoaded = true;
            //loadData and show
            if (newsList.size() == 0) {
                loadNews();
            }
        }
    }


    void setupRefresh() {
        // Pull-down refresh is off; only load-more at the bottom is active, with a classic footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Incremented before the request. The new page is appended in onNewsSearchSuccess.
                pageIndex++;
                presenter.searchNews(searchActivity.searchEditText.getText().toString(), "cms", pageIndex);//加载下一页
            }
        });
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new SearchNewsAdapter(getActivity());
        listView.setAdapter(adapter);

        adapter.setClickListener(new SearchNewsAdapter.NewsClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.NewsBean bean, int position) {
                HashMap<String, String> attr_code = new HashMap<>();
                HashMap attr_detail = new HashMap<>();
                attr_code.put("detail","资讯");
                attr_code.put("detail_form","搜索结果-资讯");
                attr_detail.put("tab_type","资讯");
                // location is one-based: the item at adapter position 0 is reported as 1.
                attr_detail.put("location",position +1);
                attr_detail.put("title",bean.getTitle());
                attr_detail.put("product_id",bean.getContentid()+"");
                attr_detail.put("detail","资讯");
                StatService.onEvent(getContext(), AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击",1,attr_code);
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击",attr_detail);
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into a string and parsed as a long; a value that is not a whole
                // number throws NumberFormatException before the detail page opens.
                long contentId = Long.parseLong(bean.getContentid() + "");
                bundle.putLong("content_id", contentId);
                bundle.putString("article_type", "research");
                bundle.putString("source","search");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载搜索资讯
     *
     * @param bean SearchNewsBean
     */
    @Override
    public void onNewsSearchSuccess(SearchNewsBean bean) {
        if (refreshLayout != null) {
            // The footer is closed before the error check, so a response with a non-zero code
            // still ends the loading state.
            refreshLayout.finishLoadMore();
        }
        if (bean.getErr_code() == 0) {
            List<SearchAllBean.DataBeanX.NewsBean> listdata = bean.getData();
            // Pages are appended, not replaced; for example, a seed of 10 items plus a 10-item
            // page shows 20 items.
            newsList.addAll(listdata);
            if (newsList != null && newsList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                adapter.setItems(newsList, searchActivity.searchEditText.getText().toString());//解析搜索新闻
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadNews() {
        // Uses pageIndex without incrementing it, so this first fetch asks for page 2.
        presenter.searchNews(searchActivity.searchEditText.getText().toString(), "cms", pageIndex);
    }

    @Override
    public void onFailure(String message) {
        // Undoes the increment from onLoadMore so that the next pull-up asks for the same page
        // again; for example, a failed page 3 puts pageIndex back to 2, and the retry increments
        // it to 3 again.
        pageIndex--;
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }
}
