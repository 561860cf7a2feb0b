/*
 * Keeps a RelativeLayout root for this view binding and hands it back from getRoot; no child views
 * are bound.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDynamicBinding implements ViewBinding {

    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
