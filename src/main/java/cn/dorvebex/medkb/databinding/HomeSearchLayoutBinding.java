/*
 * Keeps a RelativeLayout as the binding's root and returns it from getRoot; no child view fields
 * exist here.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// 搜索模块
public final class HomeSearchLayoutBinding implements ViewBinding {
    private RelativeLayout root;
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
