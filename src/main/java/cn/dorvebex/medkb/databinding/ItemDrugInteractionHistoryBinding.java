/*
 * Stores a RelativeLayout as the binding's root and returns it from getRoot, without binding any
 * child views.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDrugInteractionHistoryBinding implements ViewBinding {

    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
