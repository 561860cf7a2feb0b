/*
 * Hosts the two drug search result pages, specification and notice, in a ViewPager backed by
 * getChildFragmentManager(). Both pages are created with the query text read from SearchActivity's
 * searchEditText when the view is built. Two tab TextViews and the pager stay in step both ways:
 * tapping a tab restyles both tabs and moves the pager, and a page reached by swiping replays the
 * matching tab's click. SearchDrugPagerAdapter keeps the child fragments and their titles in
 * parallel lists.
 */
package cn.dorvebex.medkb.search.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.search.activity.SearchActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDrugFragment extends BaseFragment {
    LinearLayout layoutEmpty;
    TextView instructionsTab;
    TextView noticeTab;
    ViewPager viewPager;

    private SearchDrugPagerAdapter pagerAdapter;
    private View rootView;

    private SearchActivity searchActivity;

    /**
     * These are the same visibility and creation flags the sibling search fragments use, so
     * tryLoad acts at most once after the view exists while visible.
     */
    public boolean userVisible = true, viewCreated = false, dataLoaded = false;

    private void tryLoad() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
            if (fragments.size()==0)
                loadData();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        tryLoad();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the sibling fragments, the view is inflated on every call, so setupPager builds a
        // new adapter and new child pages each time.
        rootView = inflater.inflate(LayoutIds.fragment_search_drug, container, false);
        // This must be assigned before initViews, since setupPager passes it to the adapter; using
        // the child manager ties the pages to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
        initViews(rootView);
        viewCreated = true;
        tryLoad();

        return rootView;
    }

    
    @Override
    public void onResume() {
        super.onResume();
    }
    private void initViews(View view) {
        layoutEmpty = view.findViewById(ResourceIds.layout_empty);
        instructionsTab = view.findViewById(ResourceIds.tv_instructions);
        noticeTab = view.findViewById(ResourceIds.tv_notice);
        viewPager = view.findViewById(ResourceIds.view_pager);
        // The host must be a SearchActivity; the query text is taken from it now, so later edits
        // reach the pages only when the view is rebuilt.
        searchActivity= (SearchActivity) getActivity();
        setupPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        //启用ViewPager适配器
        pagerAdapter = new SearchDrugPagerAdapter(fragmentManager);
        //添加详情页内容
        pagerAdapter.addPage(SearchDrugSpecificationFragment.newInstance(searchActivity.searchEditText.getText().toString()),"detail");
        // The order of addPage calls fixes the positions: 0 is the specification page
        // (instructionsTab) and 1 is the notice page (noticeTab). The click handlers and
        // onPageSelected depend on this order.
        pagerAdapter.addPage(SearchDrugNoticeFragment.newInstance(searchActivity.searchEditText.getText().toString()), "notice");
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab styling in step when the user swipes instead of tapping.
        viewPager.addOnPageChangeListener(new DrugPageChangeListener());
        // 点击不同的Tab切换内容
        instructionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightDetailTab();
                // Restyles the tabs first, then moves the pager, then records the click through
                // the analytics helper.
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        noticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightNoticeTab();
                // Position 1 matches the notice page, which was added second in setupPager.
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Assigned in onCreateView before setupPager runs.
     */
    private FragmentManager fragmentManager;

    /**
     * The chosen tab gets 16sp text in the selected colour on the white rounded background, and
     * the other tab gets 14sp normal text in the unselected colour on its own rounded background.
     */
    private void highlightDetailTab() {
        instructionsTab.setTextSize(16);
        // Bold, matching highlightNoticeTab.
        instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        instructionsTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
        instructionsTab.setBackgroundResource(DrawableIds.shape_white_none_round20_bg);

        noticeTab.setTextSize(14);
        noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        noticeTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
        noticeTab.setBackgroundResource(DrawableIds.shape_f7f8fa_round20_bg);
    }

    /**
     * This mirrors highlightDetailTab with the two tabs swapped.
     */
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

    private void loadData() {
    }

    //ViewPager的OnPageChangeListener，页面被选中时切换到对应的Tab
    private class DrugPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // performClick runs the tab's own click listener, so a swipe restyles the tabs and
            // records a click the same way a tap does. Positions other than 0 and 1 are ignored.
            if (position == 0) {
                instructionsTab.performClick();
            } else if (position == 1) {
                noticeTab.performClick();
            }
        }
    }

    /**
     * Serves pages from the fragments list in insertion order, and getCount is the number of pages
     * added.
     */
    class SearchDrugPagerAdapter extends FragmentPagerAdapter {
        //维护两个List，保存要显示的Fragment和Tab标签
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public SearchDrugPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //添加要显示的内容
        public void addPage(Fragment fragment, String title) {
            // Both lists are appended together, so the same index always gives a page and its
            // title.
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the label given to addPage, "detail" or "notice" here.
            return titles.get(position);
        }
    }
}
