/*
 * The root is a single TextView returned by getRoot, so this binding has no child views to bind.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuidelineDetailTitleBinding implements ViewBinding {

    private TextView root;

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }
}
