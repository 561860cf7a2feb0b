/*
 * Shows drug search results for a keyword on two swipeable pages, instructions and notices, each
 * held by a DrugsSearchResultHomeFragment. onCreate reads the keyword extra, the stored user id
 * and the user DAO. initViews then fills the search box and builds the pager, and only after that
 * does bindListeners wire the controls, so the adapter exists by the time any listener fires. A
 * new search from the keyboard search action or the search button trims the text, records it
 * through saveSearchLog and passes it to both fragments by their page position. The tab labels and
 * the pager drive each other: a tab click restyles the tabs and moves the pager, and a swipe
 * clicks the matching tab.
 */
package cn.dorvebex.search.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.medkb.common.widget.ClearableEditText;
import cn.dorvebex.drug.fragment.DrugsSearchResultHomeFragment;
import cn.dorvebex.search.model.SearchLog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrugsSearchResultHomeActivity extends BaseActivity {

    /**
     * Search text. It starts as the "keyword" extra, which is null when absent, and is overwritten
     * with the trimmed box text on each new search.
     */
    private String keyword;
    private Context mContext;
    private InputMethodManager inputMethodManager;
    private ClearableEditText searchEditText;
    private TextView searchButton;
    private TextView instructionsTab;//说明书
    private TextView noticeTab;//须知
    private ViewPager viewPager;
    /**
     * A fixed-size list view over tabTitles, built in onCreate.
     */
    private List titleList;//标题
    private String[] tabTitles = {"说明书", "须知"};
    private TabPagerAdapter pagerAdapter;

    //fragment
    private FragmentManager fragmentManager;
    /**
     * Read from the user_id preference, with an empty string when unset; it is stored on each
     * search log.
     */
    private String userId;
    /**
     * Stays null if opening the database throws in onCreate, and saveSearchLog then records
     * nothing.
     */
    private UserDao userDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.drugs_search_result_home_list);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("keyword");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        userId = PrefsStore.userConfig.getString("user_id", "");
        // A database failure is only logged, so the screen still opens; searches then go
        // unrecorded.
        try {
            userDao = DataBaseContext.getUserDaoInstance(getApplicationContext());
        } catch (Exception e) {
            Log.e(className, e.toString());
        }
        titleList = Arrays.asList(tabTitles);
        // Captured before initViews, because setupViewPager builds the pager adapter on this
        // manager.
        fragmentManager = getSupportFragmentManager();
        initViews();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        // Back hides the soft keyboard and finishes without calling the default handler.
        hideKeyboard(inputMethodManager);
        finish();
    }

    // 初始化view
    private void initViews() {
        // title bar
        searchEditText = findViewById(ResourceIds.et_search_content);
        // With a keyword passed in, the box is prefilled with the caret at the end and loses
        // focus, so results show without the keyboard. With no keyword, the box is left as laid
        // out.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            searchEditText.clearFocus();
            // 隐藏键盘
            hideKeyboard(inputMethodManager);
        }
        searchButton = findViewById(ResourceIds.tv_search);
        instructionsTab = findViewById(ResourceIds.tv_instructions);
        noticeTab = findViewById(ResourceIds.tv_notice);
        viewPager = findViewById(ResourceIds.view_pager);

        // Runs after keyword is read, since both fragments are created with it.
        setupViewPager(viewPager);
    }

    // 绑定事件
    private void bindListeners() {

        ImageView backButton = findViewById(ResourceIds.app_header_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(inputMethodManager);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning false leaves the event
                // unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchEditText.clearFocus();
                        hideKeyboard(inputMethodManager);
                        saveSearchLog(keyword);
                        ((DrugsSearchResultHomeFragment) (pagerAdapter.getItem(0))).updateSearch("detail", keyword);
                        ((DrugsSearchResultHomeFragment) (pagerAdapter.getItem(1))).updateSearch("notice", keyword);
                    }
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEditText.getText().toString().trim();
                // Same search flow as the keyboard action above. Blank or whitespace-only text
                // does nothing, but the click is still tracked.
                if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
                    searchEditText.clearFocus();
                    hideKeyboard(inputMethodManager);
                    saveSearchLog(keyword);
                    ((DrugsSearchResultHomeFragment) (pagerAdapter.getItem(0))).updateSearch("detail", keyword);
                    ((DrugsSearchResultHomeFragment) (pagerAdapter.getItem(1))).updateSearch("notice", keyword);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        instructionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styling and page are set together, so the tab look matches the shown page.
                highlightInstructionsTab();
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        noticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightNoticeTab();
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds a drugs-type search record stamped with the current time in milliseconds and the
     * stored user id, and hands it to the DAO; the id field is left unset. Empty queries are
     * skipped, as are searches when the DAO could not be obtained.
     */
    private void saveSearchLog(String query) {
        if (!TextUtils.isEmpty(query) && userDao != null) {
            SearchLog log = new SearchLog();
            log.q = query;
            log.userid = userId;
            log.time = System.currentTimeMillis();
            log.type = SearchLog.TYPE_DRUGS;
            userDao.saveSearchLog(log);
        }
    }

    /**
     * Marks the instructions tab selected (16sp, bold, selected color, white rounded background)
     * and resets the notice tab to 14sp, normal weight, on the grey background. highlightNoticeTab
     * is its mirror, so a style change here needs the same change there.
     */
    private void highlightInstructionsTab() {
        instructionsTab.setTextSize(16);
        instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        instructionsTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
        instructionsTab.setBackgroundResource(DrawableIds.shape_white_none_round20_bg);
        noticeTab.setTextSize(14);
        noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        noticeTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
        noticeTab.setBackgroundResource(DrawableIds.shape_f7f8fa_round20_bg);
    }

    private void highlightNoticeTab() {
        noticeTab.setTextSize(16);
        noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        noticeTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
        noticeTab.setBackgroundResource(DrawableIds.shape_white_none_round20_bg);
        instructionsTab.setTextSize(14);
        instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        instructionsTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
        instructionsTab.setBackgroundResource(DrawableIds.shape_f7f8fa_round20_bg);
    }

    /**
     * Keeps the tab labels in step with swipes by clicking the matching tab. That click also calls
     * setCurrentItem on the page already shown and reports a click to the analytics helper.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int page) {
            if (page == 0) {
                instructionsTab.performClick();
            } else if (page == 1) {
                noticeTab.performClick();
            }
        }
    }

    /**
     * The order of the addFragment calls fixes the page indexes used by the tab handlers and the
     * search code: 0 is detail and 1 is notice.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        pagerAdapter.addFragment(DrugsSearchResultHomeFragment.newInstance("detail", keyword), "detail");
        pagerAdapter.addFragment(DrugsSearchResultHomeFragment.newInstance("notice", keyword), "notice");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener());
    }

    /**
     * Pager adapter over a list of fragments built up front. getItem returns the stored instance
     * for a position rather than creating a new one, and addFragment keeps titles in step with
     * fragments.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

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
        public Fragment getItem(int arg) {
            return (Fragment) fragments.get(arg);
        }

        @Override
        public CharSequence getPageTitle(int arg) {
            return (CharSequence) titles.get(arg);
        }
    }
}
