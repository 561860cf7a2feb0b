/*
 * Calls onFirstVisible at most once per instance: onResume and every visibility-hint change both
 * check the user-visible hint, and whichever call first finds it set triggers the load while the
 * loaded flag blocks any later call.
 */
package cn.dorvebex.drug.fragment;

import cn.dorvebex.android.base.BaseFragment;

public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean loaded;

    private void tryLoadData() {
        if (getUserVisibleHint()) {
            if (!loaded) {
                loaded = true;
                onFirstVisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoadData();
    }

    protected abstract void onFirstVisible();

    // 监听ViewPager里面的Fragment getUserVisibleHint
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }
}
