/*
 * Shows purchase records in two swipeable tabs, one for the joint membership and one for the
 * knowledge base membership, each backed by its own fragment. initViews finds the views and builds
 * the pager, then fills the static titles list and links the TabLayout to the ViewPager, whose tab
 * labels come from the adapter reading titles by page index.
 */
package cn.dorvebex.medkb.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.fragment.GoodsBuyKnowledgeVipFragment;
import cn.dorvebex.medkb.account.fragment.GoodsBuyUniteVipFragment;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

//购买记录
public class GoodsBuyRecordActivity extends BaseActivity {
    ImageView imageBack;
    TextView titleView;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static, so it is shared by every instance; initViews clears it before adding, so it holds
     * the two labels in the same order as the fragments added in setupViewPager.
     */
    public static List titles = new ArrayList();
    private TabPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_goods_buy_record);
        initViews();
        onInitComplete();
    }

    private void onInitComplete() {
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new GoodsBuyUniteVipFragment());
        pagerAdapter.addFragment(new GoodsBuyKnowledgeVipFragment());
        viewPager.setAdapter(pagerAdapter);
        // Opens on the first tab, the joint membership records.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int pos, float offsetFloat, int offSetInt) {
            }

            @Override
            public void onPageSelected(int pos) {
                viewPager.setCurrentItem(pos);
            }
        });
    }

    private void initViews(){
        imageBack = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        tabLayout = findViewById(ResourceIds.xTablayout);
        viewPager = findViewById(ResourceIds.view_pager);
        titleView.setText("购买记录");
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setupViewPager();
        // Titles are filled before setupWithViewPager, which builds the tabs from getPageTitle.
        titles.clear();
        titles.add("联合会员");
        titles.add("诊疗知识库会员");
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments in tab order; getItem returns them by index, so tab 0 is
         * GoodsBuyUniteVipFragment.
         */
        private final List fragments = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return (Fragment) fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Indexes the shared titles list by page position, so it needs an entry for every
            // added fragment.
            return (CharSequence) GoodsBuyRecordActivity.titles.get(pos);
        }
    }
}
