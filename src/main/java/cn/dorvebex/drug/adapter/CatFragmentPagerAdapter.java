/*
 * Pages through a fixed list of fragments without using a fragment pager adapter. On first display
 * each fragment is added to the FragmentManager with no container, the add is forced to run at
 * once, and its view is then attached to the pager by hand. Pages leaving the pager only have
 * their view detached; the fragment stays added and keeps its view for the next display. The view
 * itself is the page key, which isViewFromObject checks by identity.
 */
package cn.dorvebex.drug.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CatFragmentPagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;

    private List fragments;

    public CatFragmentPagerAdapter(FragmentManager fm, List fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the fragment stays added, so instantiateItem later skips the
        // transaction and reattaches this same view.
        container.removeView(((Fragment) fragments.get(position)).getView());//移出viewpager两边之外的page布局
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) fragments.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有added
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }
        // Relies on the fragment having a view by now. The parent check avoids adding a view that
        // is still attached, which Android rejects with an exception.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());//将page布局填充至viewpager
        }
        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
