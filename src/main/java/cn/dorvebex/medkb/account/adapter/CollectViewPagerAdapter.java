/*
 * Supplies one CollectAllFragment per category string, building a fresh one in getItem. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop and recreate
 * every page. currentFragment holds only the fragment built most recently.
 */
package cn.dorvebex.medkb.account.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.dorvebex.medkb.account.fragment.CollectAllFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectViewPagerAdapter extends FragmentStatePagerAdapter {


    private List categories = new ArrayList();

    private CollectAllFragment currentFragment;


    protected CollectViewPagerAdapter() {
        super(null);

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = new CollectAllFragment((String)categories.get(position));
        return currentFragment;
    }
    @Override
    public int getItemPosition(Object object) {
        System.out.println("返回位置");
        return POSITION_NONE;
    }
}
