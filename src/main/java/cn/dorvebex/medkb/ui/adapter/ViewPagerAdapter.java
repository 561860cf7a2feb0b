/*
 * Serves fragments from a list to a ViewPager by position, with the page count equal to the list
 * size.
 */
package cn.dorvebex.medkb.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List fragments;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List fragments) {
        // Only the current page's fragment is resumed and the others stop at STARTED. The caller's
        // list is stored directly, so addFragment mutates that list too.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
