/*
 * Shows one paged list of results for the "keyword" extra: news, cases, guidelines or drugs,
 * chosen by the "cat" extra. onCreate binds the views, picks the adapter and tap handler for that
 * category, wires pull-to-refresh and load-more, then sends the first request through the
 * presenter. The presenter answers through the view callbacks. Each callback stops the spinner and
 * refresh animations, rolls the page counter back on error, and appends a non-empty page to that
 * category's list before handing it to the adapter. The page counter is shared state: load-more
 * raises it before a request, and refresh resets it to zero and clears every list.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.knowledge.adapter.AllGuideAdapter;
import cn.dorvebex.medkb.knowledge.adapter.AllNewCaseAdapter;
import cn.dorvebex.medkb.knowledge.adapter.AllNewsAndCaseAdapter;
import cn.dorvebex.medkb.knowledge.bean.AllGuideBean;
import cn.dorvebex.medkb.knowledge.bean.AllNewsBean;
import cn.dorvebex.medkb.knowledge.bean.DetailCaseBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeDetailSkipListPresenter;
import cn.dorvebex.medkb.search.adapter.SearchDrugAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.constants.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

import app.util.IntentUtils;

import views.KnowledgeDetailSkipListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class KnowledgeDetailSkipListActivity extends BaseActivity implements KnowledgeDetailSkipListView {

    /**
     * These view fields are bound in initViews, which has to run before initRefresh and
     * startLoading touch them.
     */
    ImageView backButton;
    TextView titleView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Only the adapter that matches the category is created; the other three stay null for the
     * life of the activity.
     */
    private AllNewsAndCaseAdapter newsAndCaseAdapter;
    private AllNewCaseAdapter caseAdapter;
    private AllGuideAdapter guideAdapter;
    private SearchDrugAdapter drugAdapter;
    /**
     * Read once from the intent; it picks the title, the adapter and the presenter call, so the
     * branches in initViews and requestData must stay in step.
     */
    private String category;
    private String keyword;
    /**
     * Zero-based page index passed to the presenter. Callbacks step it back on error, so a retried
     * load-more asks for the same page again. For example, with page 2 loaded, load-more sets 3;
     * if that fails, page returns to 2.
     */
    private int page = 0;
    private KnowledgeDetailSkipListPresenter presenter;
    /**
     * Rows gathered across pages, one list per category; they are raw lists, so each holds
     * whatever bean its callback adds.
     */
    private List newsList = new ArrayList();
    private List guideList = new ArrayList();
    private List caseList = new ArrayList();
    private List drugList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_knowledge_detail_skip_list);
        // The presenter must exist before startLoading, because requestData calls it right away.
        presenter = new KnowledgeDetailSkipListPresenter(this);
        initViews();
        // Runs after initViews, since requestData needs the category and the keyword read there.
        startLoading();
    }

    private void startLoading() {
        // The spinner is shown only for this first load; every callback, success or failure, hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        requestData();
    }

    private void initViews(){
        backButton = this.findViewById(ResourceIds.img_back);
        titleView = this.findViewById(ResourceIds.tv_title);
        refreshLayout = this.findViewById(ResourceIds.srl_layout);
        recyclerView = this.findViewById(ResourceIds.rv_list);
        progressBar = this.findViewById(ResourceIds.progress);
        Intent intent = getIntent();
        category = intent.getStringExtra("cat");
        keyword = intent.getStringExtra("keyword");
        // A category that matches none of these branches, the lit category included, keeps the
        // layout's title and gets no layout manager or adapter.
        if (category.equals(AnalyticsEvents.research)){
            titleView.setText("全部资讯");
            initNewsList();
        } else if (category.equals(AnalyticsEvents.classical)) {
            titleView.setText("全部病例");
            initCaseList();
        } else if (category.equals(AnalyticsEvents.guide)){
            titleView.setText("全部指南");
            initGuideList();
        }else if (category.equals(AnalyticsEvents.drug)){
            titleView.setText("全部用药");
            initDrugList();
        }
        // Refresh and load-more are wired for every category, even when no list was set up.
        initRefresh();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData(){
         // Same branch order as initViews; the lit category sends nothing, so no callback follows
         // for it.
         if (category.equals(AnalyticsEvents.research)){
             presenter.loadRelatedNews(keyword, category, page);
        }else if (category.equals(AnalyticsEvents.classical)){
            presenter.loadRelatedCases(keyword, category, page);
        } else if (category.equals(AnalyticsEvents.guide)){
             presenter.loadRelatedGuides(keyword, category, page);
        }else if (category.equals(AnalyticsEvents.drug)){
             presenter.loadRelatedDrugs(keyword, category, page);
        }else if (category.equals(AnalyticsEvents.lit)){
            // no request for this category
        }
    }

    /**
     * Vertical drug list; a tap opens the drug detail screen with the item's id and source
     * "entry".
     */
    private void initDrugList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        drugAdapter = new SearchDrugAdapter(this);
        recyclerView.setAdapter(drugAdapter);
        drugAdapter.setListener(new SearchDrugAdapter.DrugClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean item) {
                Bundle bundle = new Bundle();
                bundle.putString("detailId", item.getId());
                bundle.putString("source","entry");
                Intent intent = new Intent(KnowledgeDetailSkipListActivity.this, DrugsDetailMoreActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Vertical guideline list; a tap opens the guideline screen with the id, source and sub_type.
     */
    private void initGuideList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        guideAdapter = new AllGuideAdapter(this);
        recyclerView.setAdapter(guideAdapter);
        guideAdapter.setListener(new AllGuideAdapter.OnGuideClickListener() {
            @Override
            public void onGuideClick(AllGuideBean.DataBean guide) {
                Intent intent = new Intent(KnowledgeDetailSkipListActivity.this, GuidelineDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id string is built by concatenation, so any type getId returns is accepted;
                // parseLong throws NumberFormatException if that string is not a whole number.
                bundle.putLong("guideline_id", Long.parseLong(guide.getId()+""));
                bundle.putString("source", "entry");
                bundle.putInt("sub_type",guide.getSub_type());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Vertical case list; cases open as web pages built from the item id, not as a native screen.
     */
    private void initCaseList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        caseAdapter = new AllNewCaseAdapter(this);
        recyclerView.setAdapter(caseAdapter);
        caseAdapter.setListener(new AllNewCaseAdapter.OnCaseClickListener() {
            @Override
            public void onCaseClick(DetailCaseBean.ListBean item) {
                Intent intent;
                // Case types 3, 5 and 6 use the video page path; every other type uses the plain
                // case path. Both carry the same from parameter.
                if (item.case_type == 3 || item.case_type == 5 || item.case_type == 6) {
                    intent = IntentUtils.createIntent(context,
                            "https://case.portal.example/m/case/video/" + item.id + "?from=disease_detail");
                } else {
                    intent = IntentUtils.createIntent(context,
                            "https://case.portal.example/m/case/" + item.id + "?from=disease_detail");
                }
                // createIntent can return null, and in that case the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

    }

    private void initNewsList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsAndCaseAdapter = new AllNewsAndCaseAdapter(this);
        recyclerView.setAdapter(newsAndCaseAdapter);
        newsAndCaseAdapter.setListener(new AllNewsAndCaseAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(AllNewsBean.DataBean news) {
                Intent intent = new Intent(KnowledgeDetailSkipListActivity.this, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // parseLong throws NumberFormatException if the news id is not numeric.
                bundle.putLong("content_id", Long.parseLong(news.getId()));
                // article_type comes from the category; for any category not listed here it is
                // left out of the bundle.
                if (category.equals(AnalyticsEvents.research)){
                    bundle.putString("article_type", "research"); // 资讯
                }else if (category.equals(AnalyticsEvents.classical)){
                    bundle.putString("article_type", "classical"); // 病例
                }
                bundle.putString("source","entry");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRelatedCasesLoaded(DetailCaseBean data) {
        // The spinner is hidden and both refresh and load-more are finished before any check,
        // whichever gesture started the request, so neither an error nor an empty page leaves an
        // animation running.
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A non-zero error code or an empty page returns without touching the list. The items
        // already shown stay; a non-zero error code rolls page back.
        if (data.err_code!=0){
            if (page > 0) page--;
            return;
        }
        List<DetailCaseBean.ListBean> list = data.data;
        if (list == null || list.isEmpty()){
            return;
        }
        // The new page is appended to the gathered list and the whole list goes to the adapter, so
        // page n+1 shows below page n. Rows repeated across pages are not removed.
        caseList.addAll(list);
        caseAdapter.setItems(caseList);
    }

    @Override
    public void onRelatedDrugsLoaded(SearchDrugBean data) {
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (data.getErr_code()!=0){
            // The counter never drops below zero, so a failed first page leaves page at 0.
            if (page > 0) page--;
            return;
        }
        List<SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean> list = data.getData().getInstructionItems();
        // An empty page does not roll the counter back. If page 4 comes back empty, page stays 4
        // and the next load-more asks for page 5.
        if (list == null || list.size()<=0){
            return;
        }
        drugList.addAll(list);
        // The whole gathered drug list is passed with an empty string as the second argument.
        drugAdapter.setData(drugList,"");
    }

    @Override
    public void onRelatedGuidesLoaded(AllGuideBean data) {
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (data.getErr_code()!=0){
            if (page > 0) page--;
            return;
        }
        // Same flow as the case and drug callbacks: error means rollback, empty means no change,
        // otherwise append and hand the full list to the adapter.
        List<AllGuideBean.DataBean> list = data.getData();
        if (list == null || list.size()<=0){
            return;
        }
        guideList.addAll(list);
        guideAdapter.setItems(guideList);
    }

    @Override
    public void onRelatedNewsLoaded(AllNewsBean data) {
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (data.getErr_code()!=0){
            if (page > 0) page--;
            return;
        }
        List<AllNewsBean.DataBean> list = data.getData();
        if (list == null || list.size()<=0){
            return;
        }
        // News rows build up here only when the category was research, the only branch that
        // creates this adapter.
        newsList.addAll(list);
        newsAndCaseAdapter.setItems(newsList);
    }

    @Override
    public void onRequestFailed(String msg) {
        // A failed request gets the same rollback and animation reset as an error code. The list
        // is left as it is, and msg is not shown.
        if (page > 0) page--;
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    void initRefresh() {
        // The classic header and footer draw the pull-to-refresh and load-more indicators on the
        // layout bound in initViews.
        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh starts over from page 0 and clears all four lists, not only the active
                // one. It then notifies whichever adapter is attached before asking for the first
                // page again.
                page = 0;
                newsList.clear();
                guideList.clear();
                drugList.clear();
                caseList.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                requestData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The counter goes up before the request is sent, and the callbacks undo the step
                // if the response is an error.
                page ++;
                requestData();
            }
        });
    }
}
