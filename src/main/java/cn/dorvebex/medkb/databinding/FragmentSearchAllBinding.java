/*
 * Exposes a JudgeNestedScrollView as the root of this view binding, returned by getRoot; no child
 * views are bound here.
 */
package cn.dorvebex.medkb.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.dorvebex.drug.widget.JudgeNestedScrollView;

public final class FragmentSearchAllBinding implements ViewBinding {

    @NonNull
    private JudgeNestedScrollView root;

    @NonNull
    @Override
    public JudgeNestedScrollView getRoot() {
        return root;
    }
}
