/*
 * Guideline search screen: the typed query, a page number and the stored user id go to the
 * presenter, and each page comes back through showSearchResult or showError. The fields page and
 * results are shared by every request path. A new search from the keyboard, the search button or
 * pull-to-refresh sets page to 1 and clears results before asking. Load-more asks for the next
 * page, and showError steps back after a failed one. Tapping a result opens the login screen when
 * no token was found at the last onResume, or the detail screen otherwise.
 */
package cn.dorvebex.guideline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.res.LayoutIds;

import app.constants.AnalyticsEvents;
import app.auth.UserSession;
import app.storage.PrefsStore;
import app.util.WebViewUtils;
import app.ui.SnackbarHelper;
import views.GuidelineSearchView;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.guideline.adapter.GuidelineSearcgAdapter;
import cn.dorvebex.guideline.bean.GuidelineSearchResultBean;
import cn.dorvebex.guideline.presenter.GuidelineSearchPresenter;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南搜索页
 */
public class GuidelineSearchActivity extends BaseActivity implements GuidelineSearchView, View.OnClickListener {

    /**
     * These views are bound in initViews, after setContentView, and are null before that.
     */
    RelativeLayout emptyLayout;
    ImageView backButton;
    EditText searchEdit;
    TextView searchButton;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private GuidelineSearcgAdapter adapter;
    private InputMethodManager inputMethodManager;

    /**
     * This is the 1-based number of the last requested page. It is reset to 1 for a new query,
     * raised by load-more and lowered again by showError.
     */
    private int page = 1;

    /**
     * Read once in initViews and sent with every search request.
     */
    private String userId;

    private GuidelineSearchPresenter presenter;
    /**
     * Pages pile up here across load-more calls, and the whole list is handed to the adapter after
     * each page.
     */
    private List<GuidelineSearchResultBean.DataBean> results = new ArrayList<>();

    private String token;
    /**
     * Recomputed in every onResume, so coming back from the login screen picks up a new token.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_guide_line_search);

        // Created before initViews so it exists before any listener set up there can fire.
        this.presenter = new GuidelineSearchPresenter(this);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取用户的登录信息，如果token为空，则判断为未登录状态
        token = UserSession.getUserToken();
        // TextUtils.isEmpty is true for both null and "", so either case counts as logged out.
        if (!TextUtils.isEmpty(token)) {
            this.loggedIn = true;
        } else {
            this.loggedIn = false;
        }
    }

    /**
     * Fetches the input method service only once; the hideKeyboard calls in search handling use
     * this instance.
     */
    private void ensureInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * 搜索结果列表
     */
    private void initResultList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter is attached empty; setDataList fills it when results arrive.
        adapter = new GuidelineSearcgAdapter(GuidelineSearchActivity.this);

        recyclerView.setAdapter(adapter);
        adapter.setListener(new GuidelineSearcgAdapter.SearchResultSelectListener() {
            @Override
            public void onSearchResultSelected(GuidelineSearchResultBean.DataBean bean) {

                // 当前用户登录信息
                if (!loggedIn) {

                    // 通过路由跳转到登录页面
                    Intent intent = IntentRouter.buildLoginIntent(GuidelineSearchActivity.this, "GuidelineSearchActivity", null, null, null);
                    // Uses request code 1. The login state is read again in onResume when this
                    // screen comes back.
                    if (intent != null)
                        startActivityForResult(intent, 1);
                } else {

                    // 统计搜索结果点击
                    StatService.onEvent(GuidelineSearchActivity.this, AnalyticsEvents.guideSearchresultDetail, "指南-搜索结果-详情点击");

                    // 打开指南详情页面
                    Intent intent = new Intent(GuidelineSearchActivity.this, GuidelineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id goes through its string form, so an id of 42 becomes "42" and then
                    // 42L.
                    bundle.putLong("guideline_id", Long.parseLong(bean.getId() + ""));
                    bundle.putInt("sub_type", bean.getSub_type());
                    bundle.putString("source", "classify");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showSearchResult(GuidelineSearchResultBean data) {

        // 结束刷新
        if (refreshLayout != null) {
            // One callback serves both refresh and load-more requests, so both are ended and
            // whichever was running stops.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        // 判断是否搜索结果返回异常
        if (data.getErr_code() == 0) {
            List<GuidelineSearchResultBean.DataBean> pageResults = data.getData();
            if (pageResults != null && pageResults.size() > 0) {
                // Pages are appended, not replaced. Every new search clears results first, so page
                // 1 starts a fresh list: 10 items on page 1 plus 10 on page 2 gives 20.
                results.addAll(pageResults);
                adapter.setDataList(results);
            }

            // 当前列表不为空，显示搜索结果区域，隐藏空控件
            if (results.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {

                // 显示搜索结果为空
                SnackbarHelper.showInfo(this, "\u6682\u65e0\u641c\u7d22\u7ed3\u679c");

                // 隐藏搜索区域，显示空界面
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {

            // 显示错误信息
            SnackbarHelper.showInfo(this, data.getErr_msg());

            // 隐藏搜索区域，显示空界面
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {

        // A failed load-more steps the page back so the same page is requested again.
        if (page > 1) {
            // Page 1 is never lowered, so page stays at least 1.
            page--;
        }

        // 当前上拉控件不为空，则进行相应的更新控件状态
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 初始化刷新相关控件
     */
    void initRefreshLayout() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh reruns the current text from page 1. Clearing results first keeps
        // showSearchResult's append from repeating old items.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                results.clear();
                presenter.searchGuidelines(searchEdit.getText().toString(), page, userId);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so the presenter gets the next page; for example, 2
                // becomes 3, and a failure puts it back to 2.
                page++;
                presenter.searchGuidelines(searchEdit.getText().toString(), page, userId);
            }
        });
    }

    protected void initViews() {
        emptyLayout = findViewById(ResourceIds.layout_empty);
        backButton = findViewById(ResourceIds.img_back);
        searchEdit = findViewById(ResourceIds.et_content);
        searchButton = findViewById(ResourceIds.tv_search);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        recyclerView = findViewById(ResourceIds.rv_list);

        // Done before the editor listener is set, since that listener hides the keyboard through
        // this manager.
        ensureInputMethodManager();

        // 搜索框默认直接获取焦点
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        // 当前用户的ID
        userId = PrefsStore.userConfig.getString("user_id", "0");

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        initResultList();
        initRefreshLayout();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Unlike the search button, an
                // empty text is still sent here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 统计搜索事件
                    StatService.onEvent(GuidelineSearchActivity.this, AnalyticsEvents.guideSearchEvents, "指南-搜索-搜索事件");
                    page = 1;
                    results.clear();
                    presenter.searchGuidelines(searchEdit.getText().toString(), page, userId);

                    // 隐藏搜索框的键盘显示
                    WebViewUtils.hideKeyboard(inputMethodManager, searchEdit);
                }
                // Returning false lets the editor's own handling of the action run as well.
                return false;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();

        // One listener serves both the back and search buttons, so the view id picks the branch.
        if (id == ResourceIds.img_back) {

            // 结束当前页面
            finish();
        } else if (id == ResourceIds.tv_search) {

            // 判断当前搜索框是否为空
            if (!searchEdit.getText().toString().isEmpty()) {

                // 统计搜索事件
                StatService.onEvent(GuidelineSearchActivity.this, AnalyticsEvents.guideSearchEvents, "指南-搜索-搜索事件");
                page = 1;
                results.clear();

                // 隐藏搜索框的键盘显示
                WebViewUtils.hideKeyboard(inputMethodManager, searchEdit);

                // 请求搜索结果列表
                presenter.searchGuidelines(searchEdit.getText().toString(), page, userId);
            }
        }
        // Runs for every click this listener gets, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
