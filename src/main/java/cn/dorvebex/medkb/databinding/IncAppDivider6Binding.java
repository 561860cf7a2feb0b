/*
 * Holds a single plain View as the root, returned from getRoot; this binding has no child views.
 */
package cn.dorvebex.medkb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncAppDivider6Binding implements ViewBinding {

    @NonNull
    private View root;

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
