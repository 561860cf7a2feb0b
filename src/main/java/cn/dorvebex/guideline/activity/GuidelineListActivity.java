/*
 * Shows a paged list of clinical guidelines that the user narrows with three drop-down filters:
 * department, year and guideline type. Each filter choice, pull-to-refresh and load-more sends
 * branchId, year, filterType and offset to GuidelineListPresenter, and results come back through
 * the GuidelineListView callbacks showGuidelineList, showDepartments and showError. A filter
 * change or refresh resets offset to 0 and clears the accumulated guidelines list. Load-more
 * instead advances offset by pageSize, and showError rolls it back when that load fails. Opening a
 * guideline or the search screen needs a session token, which is re-read in onResume.
 */
package cn.dorvebex.guideline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.ui.SnackbarHelper;

import views.GuidelineListView;
import router.IntentRouter;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.guideline.adapter.GuidelineDepartmentsAdapter;
import cn.dorvebex.guideline.adapter.GuidelineListAdapter;
import cn.dorvebex.guideline.adapter.GuidelineOtherAdapter;
import cn.dorvebex.guideline.bean.GuidelineDepartmentsBean;
import cn.dorvebex.guideline.bean.GuidelineListBean;
import cn.dorvebex.guideline.model.GuidelineListOtherData;
import cn.dorvebex.guideline.presenter.GuidelineListPresenter;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 临床指南列表页
 */
public class GuidelineListActivity extends BaseActivity
        implements GuidelineListView, View.OnClickListener {

    // 标题 返回
    ImageView backImage;
    TextView titleText;
    // 筛选
    LinearLayout leftLayout, rightLayout, centerLayout;
    TextView leftText, rightText, centerText;
    ImageView leftArrow, rightArrow, centerArrow;
    RecyclerView leftList, centerList, rightList;
    /**
     * Holds a 全部 entry followed by the server's departments; the selection listener flips each
     * entry's select flag in place and hands the same list back to departmentAdapter.
     */
    private List<GuidelineDepartmentsBean.DataListBean> departments = new ArrayList<>();
    /**
     * 0 means no year filter; any other value is a year parsed from the chosen entry in the year
     * drop-down.
     */
    private int year;
    /**
     * Rebuilt by buildYearList and scanned by the year listener to mark which entry is selected.
     */
    private List<GuidelineListOtherData> years = new ArrayList<>();
    private List<GuidelineListOtherData> filterTypes = new ArrayList<>();

    // 搜索
    ImageView rightImage;

    // 列表
    RecyclerView guidelineList;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;

    // 分页
    private int offset, pageSize = 20;
    /**
     * filterType is the position in filterTypes, so 0 is 全部 and 4 is 中文指南; branchId comes from the
     * chosen department entry.
     */
    private int branchId, filterType;

    /**
     * Accumulates every page loaded so far; it is cleared before any reload that starts from
     * offset 0, so each new page appends to it.
     */
    private List<GuidelineListBean.DataListBean> guidelines = new ArrayList<>();
    private GuidelineDepartmentsAdapter departmentAdapter;
    private GuidelineOtherAdapter yearAdapter;
    private GuidelineOtherAdapter rightFilterAdapter;
    private GuidelineListAdapter guidelineAdapter;

    private GuidelineListPresenter presenter;

    /**
     * Derived from userToken in onResume, so it reflects a login completed on another screen once
     * this activity resumes.
     */
    private boolean loggedIn = false;
    private String userToken;

    /**
     * Finds the views, registers this activity as click listener and creates all four adapters;
     * loadData relies on yearAdapter and rightFilterAdapter existing, so this must run first.
     */
    protected void initViews() {
        backImage = findViewById(ResourceIds.img_back);
        rightImage = findViewById(ResourceIds.img_right);
        leftArrow = findViewById(ResourceIds.img_screen_left);
        centerArrow = findViewById(ResourceIds.img_screen_center);
        rightArrow = findViewById(ResourceIds.img_screen_right);
        titleText = findViewById(ResourceIds.tv_title);
        titleText.setText("临床指南");
        leftLayout = findViewById(ResourceIds.layout_left);
        rightLayout = findViewById(ResourceIds.layout_right);
        centerLayout = findViewById(ResourceIds.layout_center);
        leftText = findViewById(ResourceIds.tv_left);
        rightText = findViewById(ResourceIds.tv_right);
        centerText = findViewById(ResourceIds.tv_center);
        leftList = findViewById(ResourceIds.left_list);
        centerList = findViewById(ResourceIds.center_list);
        rightList = findViewById(ResourceIds.right_list);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        guidelineList = findViewById(ResourceIds.rv_list);
        rightImage.setVisibility(View.VISIBLE);
        emptyLayout = findViewById(ResourceIds.layout_empty);

        backImage.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        initGuidelineList();
        initDepartmentList();
        initYearList();
        initFilterTypeList();
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_guide_line_list);
        // The presenter must exist before loadData runs, and the listeners set up in initViews
        // also call it when the user interacts.
        presenter = new GuidelineListPresenter(this);
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats a null token the same as an empty one, so both count as logged
        // out.
        userToken = UserSession.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    /**
     * Produces 11 entries: 全部 followed by the current year and the nine years before it, newest
     * first; for a current year Y the list is 全部, Y, Y-1, ... Y-9.
     */
    private List buildYearList() {
        int toYear = Calendar.getInstance().get(Calendar.YEAR);

        // The shared field is cleared and refilled rather than replaced, because the year listener
        // iterates this same list.
        years.clear();
        GuidelineListOtherData yearData = new GuidelineListOtherData();
        yearData.setName("全部");
        years.add(yearData);

        for (int i = 0; i < 10; i++) {
            yearData = new GuidelineListOtherData();
            yearData.setName("" + (toYear - i));
            years.add(yearData);
        }

        return years;
    }

    /**
     * The order here defines the filterType values sent to the presenter, since the listener
     * stores the tapped position; reordering entries changes the requested type.
     */
    private List buildFilterTypeList() {
        filterTypes.clear();
        filterTypes.add(new GuidelineListOtherData("全部"));
        filterTypes.add(new GuidelineListOtherData("指南"));
        filterTypes.add(new GuidelineListOtherData("解读"));
        filterTypes.add(new GuidelineListOtherData("翻译"));
        filterTypes.add(new GuidelineListOtherData("中文指南"));
        return filterTypes;
    }

    /**
     * Collapses all three drop-downs and restores the default text colour and down arrow, so that
     * opening one panel closes whichever was open before.
     */
    private void resetFilters() {
        leftList.setVisibility(View.GONE);
        centerList.setVisibility(View.GONE);
        rightList.setVisibility(View.GONE);
        leftText.setTextColor(getResources().getColor(ColorResIds.color222));
        centerText.setTextColor(getResources().getColor(ColorResIds.color222));
        rightText.setTextColor(getResources().getColor(ColorResIds.color222));
        leftArrow.setImageDrawable(
                getResources().getDrawable(MipmapIds.ic_guideline_down));
        centerArrow.setImageDrawable(
                getResources().getDrawable(MipmapIds.ic_guideline_down));
        rightArrow.setImageDrawable(
                getResources().getDrawable(MipmapIds.ic_guideline_down));
    }

    private void initYearList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        centerList.setLayoutManager(manager);
        yearAdapter = new GuidelineOtherAdapter(this);
        centerList.setAdapter(yearAdapter);
        yearAdapter.setListener(new GuidelineOtherAdapter.OtherSelectListener() {
            @Override
            public void onOtherSelected(GuidelineListOtherData data, int position) {
                // Every entry other than 全部 was built from an integer year, so parseInt only
                // receives numeric text.
                if (data.getName().equals("全部")) {
                    year = 0;
                } else {
                    year = Integer.parseInt(data.getName());
                }
                centerText.setText(data.getName());
                // Entries are matched by name, leaving exactly one year marked selected because
                // the names are unique.
                for (GuidelineListOtherData d : years) {
                    if (data.getName().equals(d.getName())) {
                        d.setSelect(true);
                    } else {
                        d.setSelect(false);
                    }
                }
                yearAdapter.setDataList(years);
                centerList.setVisibility(View.GONE);
                centerText.setTextColor(getResources().getColor(ColorResIds.color222));
                centerArrow.setImageDrawable(getResources().getDrawable(
                        MipmapIds.ic_guideline_down));
                // Reloading from the first page after a filter change; without clearing guidelines
                // the new results would be appended to the old filter's rows.
                offset = 0;
                guidelines.clear();
                presenter.loadGuidelineList(branchId, year, filterType, offset);
            }
        });
    }

    private void initDepartmentList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        leftList.setLayoutManager(manager);
        departmentAdapter = new GuidelineDepartmentsAdapter(this);
        leftList.setAdapter(departmentAdapter);
        departmentAdapter.setListener(new GuidelineDepartmentsAdapter.DepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(GuidelineDepartmentsBean.DataListBean dataListBean) {
                branchId = dataListBean.getBranch_id();
                leftText.setText(dataListBean.getName());
                for (GuidelineDepartmentsBean.DataListBean d : departments) {
                    // Entries are matched by branch id rather than by object identity, so the 全部
                    // entry and the server entries are compared the same way.
                    if (dataListBean.getBranch_id() == d.getBranch_id()) {
                        d.setSelect(true);
                    } else {
                        d.setSelect(false);
                    }
                }
                departmentAdapter.setDataList(departments);
                leftList.setVisibility(View.GONE);
                leftText.setTextColor(getResources().getColor(ColorResIds.color222));
                leftArrow.setImageDrawable(getResources().getDrawable(
                        MipmapIds.ic_guideline_down));
                offset = 0;
                guidelines.clear();
                presenter.loadGuidelineList(branchId, year, filterType, offset);
            }
        });
    }

    private void initGuidelineList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        guidelineList.setLayoutManager(manager);
        guidelineAdapter = new GuidelineListAdapter(this);
        guidelineList.setAdapter(guidelineAdapter);
        guidelineAdapter.setListener(new GuidelineListAdapter.ListItemSelectListener() {
            @Override
            public void onListItemSelected(GuidelineListBean.DataListBean dataBean) {
                // app 未登录
                if (!loggedIn) {
                    Intent loginIntent = IntentRouter.getLoginIntent(GuidelineListActivity.this,
                            "GuidelineListActivity", null, null, null);
                    if (loginIntent != null) {
                        startActivityForResult(loginIntent, 1);
                    }
                } else {
                    // 先统计，再跳转
                    StatService.onEvent(GuidelineListActivity.this,
                            AnalyticsEvents.GUIDELINE_DETAIL_CLICK, "指南-指南详情点击");
                    Intent intent = new Intent(GuidelineListActivity.this, GuidelineDetailActivity.class);

                    Bundle bundle = new Bundle();
                    // The id is turned into text and parsed as a long, so a value that does not
                    // read as a whole number would throw NumberFormatException here.
                    bundle.putLong("guideline_id", Long.parseLong("" + dataBean.getId()));
                    bundle.putString("source", "classify");
                    bundle.putInt("sub_type", dataBean.getSub_type());
                    bundle.putString("branch_name", dataBean.getBranch_name());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void initFilterTypeList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rightList.setLayoutManager(manager);
        rightFilterAdapter = new GuidelineOtherAdapter(this);
        rightList.setAdapter(rightFilterAdapter);
        rightFilterAdapter.setListener(new GuidelineOtherAdapter.OtherSelectListener() {
            @Override
            public void onOtherSelected(GuidelineListOtherData data, int position) {
                // The adapter position is stored directly, matching the order set in
                // buildFilterTypeList, for example position 2 for 解读.
                filterType = position;
                rightText.setText(data.getName());
                for (GuidelineListOtherData d : filterTypes) {
                    if (data.getName().equals(d.getName())) {
                        d.setSelect(true);
                    } else {
                        d.setSelect(false);
                    }
                }
                rightFilterAdapter.setDataList(filterTypes);
                rightList.setVisibility(View.GONE);
                rightText.setTextColor(getResources().getColor(ColorResIds.color222));
                rightArrow.setImageDrawable(getResources().getDrawable(
                        MipmapIds.ic_guideline_down));
                offset = 0;
                guidelines.clear();
                presenter.loadGuidelineList(branchId, year, filterType, offset);
            }
        });
    }

    /**
     * Pull-to-refresh restarts paging from offset 0 with the current filters, while load-more
     * keeps the filters and only moves the offset.
     */
    void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                offset = 0;
                guidelines.clear();
                presenter.loadGuidelineList(branchId, year, filterType, offset);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The offset is advanced before the request; if it fails, showError subtracts
                // pageSize again so the next load-more asks for the same page.
                offset += pageSize;
                presenter.loadGuidelineList(branchId, year, filterType, offset);
            }
        });
    }

    /**
     * The first request uses the default field values: branchId, year, filterType and offset are
     * all 0. Departments arrive asynchronously through showDepartments, while the year and type
     * lists are built locally.
     */
    protected void loadData() {
        presenter.loadDepartments();
        presenter.loadGuidelineList(branchId, year, filterType, offset);
        yearAdapter.setDataList(buildYearList());
        rightFilterAdapter.setDataList(buildFilterTypeList());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each filter header resets all panels and then opens its own, so tapping an already open
        // header leaves it open rather than closing it.
        int id = v.getId();
        if (id == ResourceIds.img_back) {
            // 返回
            finish();
        } else if (id == ResourceIds.layout_left) {
            // 科室
            StatService.onEvent(GuidelineListActivity.this, AnalyticsEvents.GUIDELINE_FILTER_CLICK, "指南-筛选点击");
            resetFilters();
            leftList.setVisibility(View.VISIBLE);
            leftText.setTextColor(getResources().getColor(ColorResIds.color53C));
            leftArrow.setImageDrawable(getResources().getDrawable(MipmapIds.ic_guideline_up));
        } else if (id == ResourceIds.layout_center) {
            // 时间
            StatService.onEvent(GuidelineListActivity.this, AnalyticsEvents.GUIDELINE_FILTER_CLICK, "指南-筛选点击");
            resetFilters();
            centerList.setVisibility(View.VISIBLE);
            centerText.setTextColor(getResources().getColor(ColorResIds.color53C));
            centerArrow.setImageDrawable(
                    getResources().getDrawable(MipmapIds.ic_guideline_up));
        } else if (id == ResourceIds.layout_right) {
            // 筛选
            StatService.onEvent(GuidelineListActivity.this, AnalyticsEvents.GUIDELINE_FILTER_CLICK, "指南-筛选点击");
            resetFilters();
            rightList.setVisibility(View.VISIBLE);
            rightText.setTextColor(getResources().getColor(ColorResIds.color53C));
            rightArrow.setImageDrawable(getResources().getDrawable(MipmapIds.ic_guideline_up));
        } else if (id == ResourceIds.img_right) {
            // 搜索
            if (!loggedIn) {
                Intent loginIntent = IntentRouter.getLoginIntent(GuidelineListActivity.this, "GuidelineListActivity", null, null, null);
                if (loginIntent != null) {
                    startActivityForResult(loginIntent, 1);
                }
            } else {
                StatService.onEvent(GuidelineListActivity.this, AnalyticsEvents.GUIDELINE_SEARCH_CLICK, "指南-搜索按钮点击");
                // Search is reached only when logged in; a guest gets the same login redirect as
                // when tapping a list item.
                presenter.recordButtonClick("guide_search");
                Intent searchIntent = new Intent(GuidelineListActivity.this, GuidelineSearchActivity.class);
                startActivity(searchIntent);
            }
        }
        // Runs after every branch, including back, so each click on a registered view is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showGuidelineList(GuidelineListBean bean) {
        String errMsg = bean.getErr_msg();
        if (!TextUtils.isEmpty(errMsg)) {
            // On a server error message the code is passed to the shared handler, and showError
            // shows the message as for a failed request. The list itself is left as it was.
            SessionErrorHandler.handleErrorCode(bean.getResult_code());
            showError(errMsg);
        } else {
            // Both finish calls are made whichever gesture started the load, so neither the header
            // nor the footer stays spinning.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            List<GuidelineListBean.DataListBean> dataList = bean.getData_list();
            // A null data list leaves the list and the empty view as they were. An empty page
            // after a refresh shows emptyLayout because guidelines was cleared first, while an
            // empty load-more page keeps the existing rows visible.
            if (dataList != null) {
                guidelines.addAll(dataList);
                guidelineAdapter.setDataList(guidelines);
                if (guidelines.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showDepartments(GuidelineDepartmentsBean bean) {
        List<GuidelineDepartmentsBean.DataListBean> dataList = bean.getData_list();
        // The department list is only replaced when the server returns at least one entry, so a
        // null or empty reply keeps whatever was shown before.
        if (dataList != null && dataList.size() > 0) {
            // The 全部 entry is placed first, ahead of the server entries, and the whole list is
            // rebuilt on each call so repeated loads do not duplicate it.
            GuidelineDepartmentsBean.DataListBean dataBean = new GuidelineDepartmentsBean.DataListBean(0, "全部",
                    true);
            departments.clear();
            departments.add(dataBean);
            departments.addAll(dataList);
            departmentAdapter.setDataList(departments);
        }
    }

    @Override
    public void showError(String message) {
        if (refreshLayout != null) {
            // Only a failed load-more changes the offset; for example, a failure at offset 40
            // returns it to 20, and the next load-more requests 40 again. A failed refresh leaves
            // offset at 0.
            if (refreshLayout.isLoading()) {
                offset -= pageSize;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // With an empty or null message, the spinners still stop but no snackbar is shown.
        if (!TextUtils.isEmpty(message)) {
            SnackbarHelper.showInfo(GuidelineListActivity.this, message);
        }
    }
}
