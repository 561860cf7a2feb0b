/*
 * Pages a fixed list of fragments, one fragment per page, in list order.
 */
package cn.dorvebex.medkb.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount and getItem read this list directly, so changing it changes the pages.
     */
    public List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int pos) {
        // pos must lie between 0 and size minus one, or List.get throws.
        return fragments.get(pos);
    }
}
