/*
 * Holds a RelativeLayout as the root of this view binding and returns that field from getRoot; no
 * child views are bound.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAllQuestionsBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
