/*
 * Holds a LinearLayout as the binding's root and returns it from getRoot without binding any child
 * views.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideGroupItemBinding implements ViewBinding {

    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
