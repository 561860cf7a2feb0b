/*
 * Feeds a ViewPager from the fragment list given at construction, creating each page with getItem
 * and saving its state through the state-saving pager base class.
 */
package cn.dorvebex.medkb.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerStateAdapter extends FragmentStatePagerAdapter {

    private List fragments;

    public ViewPagerStateAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override  //每次都会刷新界面
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every current page as gone, so each notifyDataSetChanged
        // destroys all pages and rebuilds them from getItem.
        return POSITION_NONE;
    }
}
