/*
 * The constructor replaces the activity's whole content with the base layout, so it runs from the
 * activity's onCreate and before any setLayout call. The page's own layout is then inflated into
 * baseContent below the bar. When the app handed over a theme, that theme restyles the bar's
 * background, tints it and colours the status bar.
 */
package com.quick.core.baseapp.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quick.core.baseapp.theme.BaseThemeControl;
import com.quick.core.ui.app.ThemeBean;

import app.resource.IdResources;
import app.resource.LayoutResources;

/**
 * Builds a framework page: the top bar above the content holder baseContent (layout frm_base),
 * coloured by the app's theme. The bar's back button presses back.
 */
public class PageControl {

    private final Activity activity;
    private final NbBar nbBar;

    public PageControl(Activity activity) {
        this.activity = activity;
        // Every later findViewById here depends on this layout, and anything the activity set as
        // content before is discarded.
        activity.setContentView(LayoutResources.frm_base);
        View nbRoot = activity.findViewById(IdResources.nbRoot);
        nbBar = new NbBar(nbRoot);
        activity.findViewById(IdResources.nbLeftIv1).setOnClickListener(v -> activity.onBackPressed());

        ThemeBean theme = BaseThemeControl.getInstance().getSelectedTheme();
        if (theme != null) {
            // A zero resource means the field is unset, so each field is applied only when
            // non-zero. The tint needs a background drawable, so it is skipped when neither the
            // theme nor the layout gave one.
            if (theme.topbarImage != 0) nbRoot.setBackgroundResource(theme.topbarImage);
            if (theme.topbarFilterColor != 0 && nbRoot.getBackground() != null) {
                nbRoot.getBackground().setColorFilter(ContextCompat.getColor(activity, theme.topbarFilterColor), PorterDuff.Mode.SRC_ATOP);
            }
            if (theme.statusBarColor != 0) {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, theme.statusBarColor));
            }
        }
    }

    /** Inflates the page's own layout into baseContent. */
    public View setLayout(int layoutId) {
        ViewGroup content = activity.findViewById(IdResources.baseContent);
        // With attachToRoot true, inflate returns the baseContent container, not the root of the
        // inflated page.
        return LayoutInflater.from(activity).inflate(layoutId, content, true);
    }

    public NbBar getNbBar() {
        return nbBar;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }
}
