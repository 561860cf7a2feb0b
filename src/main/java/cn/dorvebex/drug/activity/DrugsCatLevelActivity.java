/*
 * Shows a tabbed drill-down picker over a drug category tree. The first tab holds a middle-level
 * fragment built from the intent's "cat" code and "data" tree, and later tabs appear only when a
 * fragment broadcasts a selection. A level-select broadcast does four things: it records the
 * chosen tree code, renames that tab, drops every deeper tab, then appends a middle-level tab
 * after level 0 or a last-level tab after level 1 and jumps to it. A last-select broadcast only
 * records a detail id and renames the tab. The receivers, the adapter and the tab listener all
 * share titles, fragments and codes, which must stay index-aligned.
 */
package cn.dorvebex.drug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragmentActivity;
import cn.dorvebex.drug.fragment.DrugsCatLastLevelFragment;
import cn.dorvebex.drug.fragment.DrugsCatMiddleLevelFragment;
import cn.dorvebex.drug.model.DrugsCategoryTree;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrugsCatLevelActivity extends BaseFragmentActivity {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels, one per level, kept the same length as fragments; getCount reads its size, so
     * the number of pages comes from here.
     */
    private List titles;
    private MyFragmentPageAdapter pagerAdapter;

    private String tag = DrugsCatLevelActivity.class.getSimpleName();

    private String catCode;
    private DrugsCategoryTree categoryTree;
    /**
     * Pages by level: after each receiver trims the list, the new fragment is appended at index
     * level+1, which is also the level passed to its newInstance.
     */
    private List fragments = new ArrayList();

    /**
     * Chosen code per level, keyed by the level as a String (for example "0" mapped to a tree
     * code). A present key makes onTabSelected push that code back into the page.
     */
    private HashMap codes = new HashMap();

    //广播接收者
    private CatLevelSelectReceiver levelSelectReceiver;
    private CatLastSelectReceiver lastSelectReceiver;
    /**
     * Pairs onPause with onResume so unregistering happens only after a registration.
     */
    private boolean receiversRegistered = false;

    /**
     * Builds the single starting tab, titled "请选择", with a level-0 middle fragment over the whole
     * categoryTree. It must run after onCreate reads catCode and categoryTree, because both go
     * into that fragment.
     */
    private void initViews() {
        if (categoryTree != null) {
            setHeaderTitle(categoryTree.categoryName);
        } else {
            // Fallback title when the intent carried no tree.
            setHeaderTitle("用药参考");
        }
        setupHeaderBack();

        // GONE frees the collect button's space, while INVISIBLE keeps the more button's space in
        // the header.
        findViewById(ResourceIds.app_header_collect).setVisibility(View.GONE);
        findViewById(ResourceIds.app_header_more).setVisibility(View.INVISIBLE);

        tabLayout = findViewById(ResourceIds.tab_layout);
        viewPager = findViewById(ResourceIds.view_pager);

        titles = new ArrayList();
        titles.add("请选择");
        DrugsCatMiddleLevelFragment middleLevelFragment = DrugsCatMiddleLevelFragment.newInstance(catCode, categoryTree, 0);
        fragments.add(middleLevelFragment);

        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs take their labels from getPageTitle, that is, from titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.drugs_cat_level);

        context = this;

        //解析意图传递值
        Intent intent = getIntent();
        // Without extras, catCode and categoryTree stay null and the level-0 fragment receives
        // nulls.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            catCode = bundle.getString("cat");
            categoryTree = (DrugsCategoryTree) bundle.getSerializable("data");
        }
        // initViews must come first, since setupTabListener uses the tabLayout it assigns.
        initViews();
        setupTabListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiversRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(levelSelectReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(lastSelectReceiver);
            receiversRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New receivers are registered on each resume with the app-wide LocalBroadcastManager, so
        // selections from the pages are handled only between onResume and onPause.
        levelSelectReceiver = new CatLevelSelectReceiver();
        lastSelectReceiver = new CatLastSelectReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(levelSelectReceiver, new IntentFilter("cn.dorvebex.android.broadcase.DRUGS_CAT_LEEEVEL_SELECT_BROADCAST"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(lastSelectReceiver, new IntentFilter("cn.dorvebex.android.broadcase.DRUGS_CAT_LAST_SELECT_BROADCAST"));
        receiversRegistered = true;
    }

    public void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Only already-chosen levels have a code. A tab that was just appended has none,
                // because the trim loop removed its key, so its programmatic selection only
                // reaches the tracking call.
                if (codes.containsKey(String.valueOf(position))) {
                    Fragment fragment = (Fragment) fragments.get(position);
                    // Middle pages get the stored code through updateSelectedName and last-level
                    // pages through setFilterText; other page types are ignored.
                    if (fragment instanceof DrugsCatMiddleLevelFragment) {
                        ((DrugsCatMiddleLevelFragment) fragment).updateSelectedName((String) codes.get(String.valueOf(position)));
                    } else if (fragment instanceof DrugsCatLastLevelFragment) {
                        ((DrugsCatLastLevelFragment) fragment).setFilterText((String) codes.get(String.valueOf(position)));
                    }
                }
                // Reports the tab selection to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Expects extras "subData" (the chosen subtree) and "level". Any exception is caught and
     * logged, so a failure leaves the lists as far as the steps got.
     */
    private class CatLevelSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    DrugsCategoryTree subTree = (DrugsCategoryTree) extras.getSerializable("subData");
                    int level = extras.getInt("level");
                    // Example: choosing code X at level 0 with tabs [A, B, C] gives codes "0"
                    // mapped to X and titles [X, B, C] before trimming.
                    codes.put(String.valueOf(level), subTree.treeCode);
                    if (titles.size() >= level) {
                        titles.set(level, subTree.categoryName);
                    }
                    // Walks from the last index down to level+1, so removals never shift an index
                    // still to be visited. For the example above it removes index 2, then index 1,
                    // leaving [X]; codes for those levels go too.
                    for (int i = titles.size() - 1; i >= level + 1; i--) {
                        titles.remove(i);
                        fragments.remove(i);

                        if (codes.containsKey(String.valueOf(i))) {
                            codes.remove(String.valueOf(i));
                        }
                    }
                    // Level 0 opens another middle level and level 1 opens the last level; for the
                    // example, the tabs become [X, 选择] with a level-1 middle fragment over
                    // subTree.
                    if (level == 0) {
                        titles.add("选择");

                        DrugsCatMiddleLevelFragment middleLevelFragment = DrugsCatMiddleLevelFragment.newInstance(catCode, subTree, level + 1);
                        fragments.add(middleLevelFragment);
                    } else if (level == 1) {
                        titles.add("选择");

                        DrugsCatLastLevelFragment lastLevelFragment = DrugsCatLastLevelFragment.newInstance(catCode, subTree, level + 1);
                        fragments.add(lastLevelFragment);
                    }
                    // Because getItemPosition returns POSITION_NONE, every page is recreated, so a
                    // page replaced at the same position is picked up.
                    pagerAdapter.notifyDataSetChanged();

                    // Rebuilds the tabs from the adapter's titles before moving to the newly
                    // appended page.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setCurrentItem(level + 1);
                    // Selecting the tab also fires onTabSelected for position level+1.
                    tabLayout.getTabAt(level + 1).select();
                }
            } catch (Exception e) {
                Log.e(tag, e.toString());
            }
        }
    }

    /**
     * Handles a leaf choice by storing "detailId" under "level" and showing "name" as that tab's
     * title. It adds no tabs and does not change the page.
     */
    private class CatLastSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String detailId = bundle.getString("detailId");
                    String name = bundle.getString("name");
                    int level = bundle.getInt("level");
                    codes.put(String.valueOf(level), detailId);
                    if (titles.size() >= level) {
                        titles.set(level, name);
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.e(tag, e.toString());
            }
        }
    }

    /**
     * Serves pages and titles straight from the activity's fragments and titles lists and holds no
     * state of its own.
     */
    public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged drops and re-instantiates
            // them all.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
