/*
 * Keeps a LinearLayout as the binding's root and returns it from getRoot; no child views are bound
 * here.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemConcernedTopicShrinkBinding implements ViewBinding {

    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
