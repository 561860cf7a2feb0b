/*
 * Shows a drug reference screen with a search entry and two swipeable category lists, chemical
 * ("chem") and herbal ("herb"), each a DrugsCatListFragment in a ViewPager inside a
 * pull-to-refresh scroll view. onCreate reads the user's id and token from PrefsStore, finds the
 * views, wires the listeners, builds the pager and then clicks the first tab. Tab clicks and page
 * swipes both keep selectedTab matched to the visible page, and onResumeFragments replays that
 * choice by clicking the matching tab again. A pull refresh reloads both lists, and a resume may
 * start a profile check task that onDestroy cancels.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.constants.AnalyticsEvents;
import cn.dorvebex.android.base.BaseFragmentActivity;
import cn.dorvebex.drug.fragment.DrugsCatListFragment;
import cn.dorvebex.drug.widget.JudgeNestedScrollView;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.R;
import cn.dorvebex.search.activity.DrugsSearchHomeActivity;
import app.storage.PrefsStore;
import cn.dorvebex.drug.task.CheckUserInfoCompleteTask;
import tracking.Tracker;

import com.baidu.mobstat.StatService;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DrugsCatHomeActivity extends BaseFragmentActivity {

    private Context context;

    private JudgeNestedScrollView scrollView;
    private TextView westernTab;
    private TextView chineseTab;

    /**
     * Holds only the task started by the latest onResume; onDestroy cancels it.
     */
    private CheckUserInfoCompleteTask profileTask;

    private String userId;
    private String userToken;
    private SmartRefreshLayout refreshLayout;
    private TextView searchText;
    //数据统计
    private Tracker tracker;

    private TabPagerAdapter pagerAdapter;
    /**
     * Either "chem" or "herb", written by the tab click handlers and by onPageSelected, and read
     * in onResumeFragments.
     */
    private String selectedTab;
    private ViewPagerForScrollView viewPager;

    /**
     * Keeps fragments and titles in two parallel lists at the same index, so a page position
     * follows add order: 0 is the chem list and 1 the herb list, as added in setupViewPager.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment rather than building a new one, which
            // lets the refresh listener fetch both lists by position.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drugs_cat_home);
        tracker = new Tracker();
        context = this;
        SharedPreferences sp = PrefsStore.userConfig;
        // Missing keys read as an empty string.
        userId = sp.getString("user_id", "");
        userToken = sp.getString("user_token", "");

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
        }

        // 初始化视图
        initViews();
        // initViews must run first, since the listeners attach to the views it looks up.
        bindClickListeners();
        // The pager must be built before the tab click below, because the click handler calls
        // setCurrentItem. The click also sets selectedTab, so it is non-null before
        // onResumeFragments switches on it.
        setupViewPager();

        // 默认选中第一个tab
        westernTab.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTask != null) {
            // cancel(true) asks the task to stop, and clearing the field drops the reference to
            // it.
            profileTask.cancel(true);
            profileTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PrefsStore.userConfig;
        // A missing flag reads as 0 and counts as an incomplete profile.
        int isUserProfileComplete = sp.getInt("is_user_profile_complete", 0);

        // 已登录但资料未完善时启动资料任务
        if (!sp.getString("user_id", "0").equals("0") && isUserProfileComplete == 0) {
            // A missing user_id reads as "0", so users who are not logged in never start the task.
            // While the flag stays 0, every resume starts a new task and replaces this field.
            profileTask = new CheckUserInfoCompleteTask(context, null);
            profileTask.execute();
        }
    }

    @Override
    protected void onResumeFragments() {
        // A switch on a null string throws, so this relies on onCreate having set selectedTab. A
        // value other than "chem" or "herb" matches no case and leaves the tab as it is.
        super.onResumeFragments();
        // 在 Fragment 恢复后选中之前的 tab
        switch (selectedTab) {
            case "chem":
                westernTab.performClick();
                break;
            case "herb":
                chineseTab.performClick();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindClickListeners() {
        // 搜索框点击
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(DrugsCatHomeActivity.this, AnalyticsEvents.DRUG_SEARCH_CLICK, "用药-搜索点击");
                tracker.track("drug_search");
                Intent searchIntent = new Intent(context, DrugsSearchHomeActivity.class);
                Bundle extras = new Bundle();
                // The search screen gets an empty extras bundle.
                searchIntent.putExtras(extras);
                startActivity(searchIntent);
            }
        });

        // Moves the pager to page 0 and records "chem". If the page changes, onPageSelected also
        // restyles the tabs.
        westernTab.setOnClickListener(v -> {
            StatService.onEvent(DrugsCatHomeActivity.this, AnalyticsEvents.DRUG_TAB_CHEM_CLICK, "用药-中药点击");
            viewPager.setCurrentItem(0);
            selectedTab = "chem";
        });

        chineseTab.setOnClickListener(v -> {
            StatService.onEvent(DrugsCatHomeActivity.this, AnalyticsEvents.DRUG_TAB_HERB_CLICK, "用药-西药点击");
            viewPager.setCurrentItem(1);
            selectedTab = "herb";
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout ref) {
                // Reloads the token from preferences on each refresh, so a change since onCreate
                // is picked up.
                userToken = PrefsStore.userConfig.getString("user_token", "");
                // The casts hold because setupViewPager adds exactly two DrugsCatListFragment
                // pages, at index 0 (chem) and index 1 (herb).
                DrugsCatListFragment catListFragment = (DrugsCatListFragment) pagerAdapter.getItem(0);
                DrugsCatListFragment catHerbListFragment = (DrugsCatListFragment) pagerAdapter.getItem(1);

                // 刷新两个分类列表
                catListFragment.reloadData();
                catHerbListFragment.reloadData();
                // The refresh header closes as soon as both reloadData calls return.
                refreshLayout.finishRefresh();

            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change, whatever its direction or distance, sets needScroll to
                // true.
                scrollView.setNeedScroll(true);
            }
        });
    }

    private void initViews() {
        // 初始化标题栏
        setupHeaderBack();
        setHeaderTitle("用药参考");

        refreshLayout = findViewById(R.id.layout_refresh);
        // Gives the pull-down gesture a ClassicsHeader as its visible indicator.
        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        scrollView = findViewById(R.id.scroll_view);
        searchText = findViewById(R.id.tv_search);
        westernTab = findViewById(R.id.tv_header_tab_western);
        chineseTab = findViewById(R.id.tv_header_tab_chinese);
        viewPager = findViewById(R.id.view_pager);
    }

    private void setupViewPager() {
        try {
            // An exception anywhere in this setup is only printed, and the screen carries on
            // without a working pager.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // 创建西药分类Fragment
            DrugsCatListFragment westernFragment = DrugsCatListFragment.newInstance(viewPager, "chem", 0);
            // 创建中药分类Fragment
            DrugsCatListFragment chineseFragment = DrugsCatListFragment.newInstance(viewPager, "herb", 1);


            // 添加Fragment
            pagerAdapter.addFragment(westernFragment, "西药");
            pagerAdapter.addFragment(chineseFragment, "中药");
            viewPager.setAdapter(pagerAdapter);

            // 添加页面变化监听
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Calls resizeForPosition for the new page first, then restyles the tabs. Any
                // position other than 0 is treated as the herb page; for example, position 1 gives
                // bold herb and normal chem.
                @Override
                public void onPageSelected(int position) {
                    // 页面切换时通知 ViewPager 当前页
                    viewPager.resizeForPosition(position);
                    // 更新Tab样式
                    if (position == 0) {
                        updateTabStyles(0);
                        selectedTab = "chem";
                    } else {
                        updateTabStyles(1);
                        selectedTab = "herb";
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab becomes 16 sp bold with the focus dot drawn below its text. The other tab
     * becomes 14 sp normal, and its drawable is cleared by passing 0. A position other than 0 or 1
     * changes nothing.
     */
    private void updateTabStyles(int position) {
        if (position == 0) {
            // 选中西药tab样式
            westernTab.setTextSize(16);
            westernTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            westernTab.setTextColor(getResources().getColor(R.color.header_tab_text_color_s));
            westernTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.eclass_tab_point_focused);

            // 未选中中药tab样式
            chineseTab.setTextSize(14);
            chineseTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            chineseTab.setTextColor(getResources().getColor(R.color.header_tab_text_color_n));
            chineseTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (position == 1) {
            // 选中中药tab样式
            chineseTab.setTextSize(16);
            chineseTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chineseTab.setTextColor(getResources().getColor(R.color.header_tab_text_color_s));
            chineseTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.eclass_tab_point_focused);

            // 未选中西药tab样式
            westernTab.setTextSize(14);
            westernTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            westernTab.setTextColor(getResources().getColor(R.color.header_tab_text_color_n));
            westernTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
