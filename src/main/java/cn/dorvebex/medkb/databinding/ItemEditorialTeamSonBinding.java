/*
 * Holds a LinearLayout as the root of this view binding and returns that field from getRoot; no
 * child views are bound here.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 编辑团儿子级成员布局
 */
public final class ItemEditorialTeamSonBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
