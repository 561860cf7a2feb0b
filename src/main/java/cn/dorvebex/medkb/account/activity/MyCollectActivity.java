/*
 * Shows the user's saved items in five tabs. Each tab is a CollectAllFragment given a category
 * string, with "" for the "all" tab, and the pages sit in a ViewPager that a horizontal tab strip
 * controls. The "manage" control flips a single managing flag and switches edit mode on or off in
 * all five fragments together. The search box sends its text to every fragment when the keyboard's
 * search action fires, and again whenever the text becomes empty. initViews must run before the
 * tab strip and pager are used, because it finds the views, fills tabTitles and then calls
 * initFragments.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.fragment.CollectAllFragment;
import cn.dorvebex.medkb.common.widget.ClearableEditText;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.search.adapter.ViewPagerStateAdapter;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.constants.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏主页面
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * This list is static, so it is shared by every instance of the activity. initViews clears and
     * refills it each time it runs. Its five titles must stay in the same order as the fragments
     * added in initFragments, with index 0 for all and index 4 for guide.
     */
    public static List tabTitles = new ArrayList();
    public static List selectedItems = new ArrayList();

    /**
     * Starts false. The edit-layout click toggles it, and the label then reads "取消" while managing
     * and "管理" otherwise.
     */
    private boolean managing;
    ImageView backButton;
    TextView titleView;
    public ClearableEditText searchEdit;
    LinearLayout editLayout;
    public TextView editText;
    MyHorizontalScrollTabView tabView;
    ViewPager viewPager;
    private InputMethodManager inputMethodManager;
    private CollectAllFragment allFragment;
    private CollectAllFragment informationFragment;
    private CollectAllFragment entryFragment;
    private CollectAllFragment drugFragment;
    private CollectAllFragment guideFragment;
    /**
     * The order in which fragments are added to this list sets the page order in the ViewPager.
     * That order has to match tabTitles.
     */
    private List fragments;
    private ViewPagerStateAdapter pagerAdapter;

    public LinearLayout emptyView;

    /**
     * The list is created here so it exists before onCreate runs.
     */
    public MyCollectActivity() {
        this.fragments = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_collect);

        initViews();
        initExtras();
    }

    private void initExtras() {
    }

    private void initFragments() {
        // Clearing first means a second call rebuilds the five pages instead of adding five more.
        this.fragments.clear();
        // The empty category string marks the tab that holds every category.
        this.allFragment = new CollectAllFragment("");
        this.fragments.add(this.allFragment);
        this.informationFragment = new CollectAllFragment("information");
        this.fragments.add(this.informationFragment);
        this.entryFragment = new CollectAllFragment("entry");
        this.fragments.add(this.entryFragment);
        this.drugFragment = new CollectAllFragment("drug");
        this.fragments.add(this.drugFragment);
        this.guideFragment = new CollectAllFragment("guide");
        this.fragments.add(this.guideFragment);
        this.pagerAdapter = new ViewPagerStateAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        // With five pages, a page has at most four others, so a limit of 5 keeps every fragment
        // that has been created attached. The edit-mode and search calls are sent to all five
        // fragments whichever page is showing.
        this.viewPager.setOffscreenPageLimit(5);
    }

    private void initViews() {
        this.backButton = findViewById(ResourceIds.img_back);
        this.titleView = findViewById(ResourceIds.tv_title);
        this.searchEdit = findViewById(ResourceIds.et_content);
        this.editLayout = findViewById(ResourceIds.layout_edit);
        this.editText = findViewById(ResourceIds.tv_edit);
        this.tabView = findViewById(ResourceIds.scroll_view);
        this.viewPager = findViewById(ResourceIds.view_pager);
        this.emptyView = findViewById(ResourceIds.layout_empty);
        this.titleView.setText("我的收藏");
        tabTitles.clear();
        tabTitles.add("全部");
        tabTitles.add("资讯");
        tabTitles.add("知识库");
        tabTitles.add("用药");
        tabTitles.add("指南");
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.tabView.setShowIndicator(true);
        this.tabView.setAnim(true);
        // The titles have to be filled in above before this call, which hands the shared list to
        // the tab strip.
        this.tabView.setAllTitle(tabTitles, 12, 42);
        this.tabView.setUnSelTextSize(15);
        this.tabView.setSelTextSize(16);
        // This is called with 0 here for the first tab, and with the tapped position in the click
        // listener below.
        this.tabView.setTabStyle(0);
        // The tab strip is linked to the pager here, before initFragments gives the pager its
        // adapter.
        this.tabView.setViewPager(this.viewPager);
        this.tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
            @Override
            public void onTabClick(int position) {
                // The analytics event is logged before the tab style changes to the tapped
                // position.
                StatService.onEvent(MyCollectActivity.this.context, AnalyticsEvents.collectTabClick, "我的收藏-tab点击");
                MyCollectActivity.this.tabView.setTabStyle(position);
            }
        });
        // This runs after the tab strip is fully set up. It creates the fragments, so the null
        // checks in the listeners below pass once it has run.
        initFragments();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatService.onEvent(MyCollectActivity.this.context, AnalyticsEvents.collectBackClick, "我的收藏-返回点击");
                MyCollectActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.editLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatService.onEvent(MyCollectActivity.this.context, AnalyticsEvents.collectEditClick, "我的收藏-编辑点击");
                // Each tap flips the flag and applies the new state to all five fragments. A
                // second tap therefore cancels edit mode everywhere, not just on the visible page.
                if (!MyCollectActivity.this.managing) {
                    MyCollectActivity.this.managing = true;
                    MyCollectActivity.this.editText.setText("取消");
                    if (MyCollectActivity.this.allFragment != null) {
                        MyCollectActivity.this.allFragment.setEditMode(true);
                    }
                    if (MyCollectActivity.this.informationFragment != null) {
                        MyCollectActivity.this.informationFragment.setEditMode(true);
                    }
                    if (MyCollectActivity.this.entryFragment != null) {
                        MyCollectActivity.this.entryFragment.setEditMode(true);
                    }
                    if (MyCollectActivity.this.drugFragment != null) {
                        MyCollectActivity.this.drugFragment.setEditMode(true);
                    }
                    if (MyCollectActivity.this.guideFragment != null) {
                        MyCollectActivity.this.guideFragment.setEditMode(true);
                    }
                } else {
                    MyCollectActivity.this.managing = false;
                    MyCollectActivity.this.editText.setText("管理");
                    if (MyCollectActivity.this.allFragment != null) {
                        MyCollectActivity.this.allFragment.setEditMode(false);
                    }
                    if (MyCollectActivity.this.informationFragment != null) {
                        MyCollectActivity.this.informationFragment.setEditMode(false);
                    }
                    if (MyCollectActivity.this.entryFragment != null) {
                        MyCollectActivity.this.entryFragment.setEditMode(false);
                    }
                    if (MyCollectActivity.this.drugFragment != null) {
                        MyCollectActivity.this.drugFragment.setEditMode(false);
                    }
                    if (MyCollectActivity.this.guideFragment != null) {
                        MyCollectActivity.this.guideFragment.setEditMode(false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    StatService.onEvent(MyCollectActivity.this.context, AnalyticsEvents.collectSearchClick, "我的收藏-搜索点击");
                    if (MyCollectActivity.this.allFragment != null) {
                        // The box's current text is read again for each fragment, so all five
                        // search the same query.
                        MyCollectActivity.this.allFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.informationFragment != null) {
                        MyCollectActivity.this.informationFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.entryFragment != null) {
                        MyCollectActivity.this.entryFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.drugFragment != null) {
                        MyCollectActivity.this.drugFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.guideFragment != null) {
                        MyCollectActivity.this.guideFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    // The keyboard is hidden only after all five fragments have been sent the
                    // query.
                    MyCollectActivity.this.hideKeyboard(MyCollectActivity.this.inputMethodManager);
                    // Returning true consumes the search action. Any other action returns false
                    // and gets the default handling.
                    return true;
                }
                return false;
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Typing does not search by itself; only the keyboard's search action does. When
                // the box becomes empty, for example after "abc" is deleted or cleared, every
                // fragment is searched again with the empty string.
                if (TextUtils.isEmpty(s.toString())) {
                    if (MyCollectActivity.this.allFragment != null) {
                        MyCollectActivity.this.allFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.informationFragment != null) {
                        MyCollectActivity.this.informationFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.entryFragment != null) {
                        MyCollectActivity.this.entryFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.drugFragment != null) {
                        MyCollectActivity.this.drugFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                    if (MyCollectActivity.this.guideFragment != null) {
                        MyCollectActivity.this.guideFragment.search(MyCollectActivity.this.searchEdit.getText().toString());
                    }
                }
            }
        });
    }
}
