/*
 * Holds a RelativeLayout as the root of this view binding and returns it from getRoot; this class
 * binds no child views.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 中草药详情
 */
public final class HerbCrudeDrugBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
