/*
 * Drills down through a drug category hierarchy as a row of tabs over a ViewPager. onCreate reads
 * the start code, name and leaf flag from the extras and builds the first tab. Each pick in a
 * tab's fragment calls updateTabTitleOf and then openNextTab. Together they drop every tab after
 * the picked one, rename it, and append a tab for the next level. The titles and fragments lists
 * run in parallel with one entry per tab, and each new tab rebuilds the pager adapter over the
 * whole fragments list.
 */
package cn.dorvebex.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.drug.adapter.CatFragmentPagerAdapter;
import cn.dorvebex.drug.fragment.CatDrugCorporationsFragment;
import cn.dorvebex.drug.fragment.CatDrugListFragment;
import cn.dorvebex.drug.fragment.DrugCatTabListFragment;
import cn.dorvebex.drug.fragment.HerbFormulaeListFragment;
import cn.dorvebex.drug.model.DrugCategoryTree;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.search.activity.DrugsSearchHomeActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 药物分类 tab
 */

public class CatDrugTabActivity extends BaseActivity {

    private ViewPager viewPager;
    private MyHorizontalScrollTabView tabView;
    private ImageView searchIcon;
    private CatFragmentPagerAdapter adapter;
    /**
     * Tab titles, index-matched to fragments; a new tab shows the placeholder "请选择" until
     * something is picked in it.
     */
    private ArrayList titles;
    /**
     * Tab fragments in display order; a fragment's index here is the fragmentIndex its listener
     * reports back.
     */
    private List fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cat_drug_tab);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes at once.
        if (extras == null) {
            finish();
            return;
        }
        String code = extras.getString("code");
        //检查参数
        if (code == null) {
            // With extras but no code, no tab is built and the activity stays open.
            return;
        }
        String name = extras.getString("name");
        if (name != null) {
            setHeaderTitle(name);
        }
        // getBoolean gives false when the key is absent, so a missing flag opens a category list
        // rather than a drug list.
        boolean isLeaf = extras.getBoolean("isLeaf");
        setupHeaderBack();

        titles = new ArrayList();

        searchIcon = findViewById(ResourceIds.app_header_right);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setBackgroundResource(DrawableIds.ic_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //药品搜索页
                Intent intent = new Intent(context,DrugsSearchHomeActivity.class);
                startActivity(intent);
                // Finishing here means Back from the search page does not return to this tab
                // screen.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewPager = findViewById(ResourceIds.view_pager);
        tabView = findViewById(ResourceIds.scroll_view);
        tabView.setViewPager(viewPager);
        tabView.setShowIndicator(true);
        tabView.setAnim(true);

        // The start code also serves as the title argument, which only the corporations tab uses.
        addCategoryTab(code, isLeaf, false, code);
    }

    /**
     * Appending to both lists together keeps titles and fragments the same length.
     */
    private void addTab(Fragment fragment) {
        titles.add("请选择");
        fragments.add(fragment);
    }

    private void addCategoryTab(String categoryCode, boolean isLeaf, boolean isFactoryList, String title) {
        if (isLeaf) {
            //可能为中药方剂
            if (!TextUtils.isEmpty(categoryCode) && categoryCode.contains("Z03") || !TextUtils.isEmpty(categoryCode) && categoryCode.contains("Z01")) {//方剂
                HerbFormulaeListFragment fragment = HerbFormulaeListFragment.newInstance(categoryCode);
                addTab(
                        fragment
                );
            } else {
                // fragments.size() is read before addTab, so it equals the index the new tab will
                // take; with two tabs already shown the new one gets 2.
                CatDrugListFragment fragment = CatDrugListFragment.newInstance(
                        categoryCode, fragments.size()
                );
                addTab(
                        fragment
                );
                // Picking a drug opens a corporations tab for its code, with queryKey passed on as
                // that tab's title.
                fragment.setListener(
                        new CatDrugListFragment.OnDrugChosenListener() {
                            @Override
                            public void onDrugChosen(String drugName, String drugCategoryCode, int fragmentIndex, String queryKey) {
                                //更新现有 tab 标题
                                updateTabTitleOf(CatDrugTabActivity.this, fragmentIndex, drugName);
                                //打开下一级列表
                                openNextTab(
                                        CatDrugTabActivity.this,
                                        drugCategoryCode,
                                        false,
                                        true,
                                        queryKey);
                            }
                        }
                );
            }
        } else {
            if (isFactoryList) {
                CatDrugCorporationsFragment fragment = CatDrugCorporationsFragment.newInstance(
                        categoryCode, title
                );
                addTab(
                        fragment
                );
            } else {
                // The category code is upper-cased only for the category list, not for the leaf or
                // corporations fragments.
                DrugCatTabListFragment fragment = DrugCatTabListFragment.newInstance(
                        categoryCode.toUpperCase(), fragments.size()
                );
                addTab(
                        fragment
                );
                // The picked node's own isLeaf decides whether the next tab is another category
                // list or a drug list.
                fragment.setOnCategorySelectedListener(
                        new DrugCatTabListFragment.OnCategorySelectedListener() {
                            @Override
                            public void onCategorySelected(DrugCategoryTree drugCategory, int fragmentIndex) {
                                //更新现有 tab 标题
                                updateTabTitleOf(CatDrugTabActivity.this, fragmentIndex, drugCategory.dctDrugCategoryName);
                                //打开下一级列表
                                openNextTab(
                                        CatDrugTabActivity.this,
                                        drugCategory.dctDrugCategoryTreeCode,
                                        drugCategory.isLeaf,
                                        false,
                                        drugCategory.dctDrugCategoryTreeCode
                                );
                            }
                        }
                );
            }
        }
        // Titles and adapter are rebuilt from the full lists every time, which also applies any
        // truncation done by updateTabTitle.
        tabView.setAllTitle(titles, 0, 0);
        adapter = new CatFragmentPagerAdapter(
                getSupportFragmentManager(), fragments
        );
        viewPager.setAdapter(adapter);
        //显示最后一个标签
        tabView.setCurrent(
                fragments.size() - 1
        );
        // Posting defers the scroll until the tab strip has laid out the new titles, so fullScroll
        // can reach the new last tab.
        tabView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        getTabView(CatDrugTabActivity.this).fullScroll(View.FOCUS_RIGHT);
                    }
                }
        );
    }

    /**
     * Must run before openNextTab: it renames the picked tab and cuts the lists back so the next
     * tab lands right after it.
     */
    private void updateTabTitle(int fragmentIndex, String tabTitle) {

        titles.set(fragmentIndex, tabTitle);
        //删除之后的 tabTitle 和 fragment
        for (int i = fragments.size() - 1; i > 0; i--) {
            if (i > fragmentIndex) {
                titles.remove(i);
                fragments.remove(i);
            }
        }
    }

    /**
     * Static accessor used by the posted Runnable to reach the tab strip.
     */
    static MyHorizontalScrollTabView getTabView(CatDrugTabActivity ctx) {
        return ctx.tabView;
    }

    /**
     * Static entry point the fragment listeners use to append the next level's tab.
     */
    static void openNextTab(
            CatDrugTabActivity catDrugTabActivity,
            String categoryCode,
            boolean isLeaf,
            boolean isFactoryList,
            String title) {

        catDrugTabActivity
                .addCategoryTab(
                        categoryCode,
                        isLeaf,
                        isFactoryList,
                        title
                );
    }

    /**
     * Static entry point the fragment listeners use to rename a tab and drop the tabs after it.
     */
    static void updateTabTitleOf(CatDrugTabActivity catDrugTabActivity, int fragmentIndex, String tabTitle) {
        catDrugTabActivity.updateTabTitle(fragmentIndex, tabTitle);
    }

}
