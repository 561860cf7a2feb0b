/*
 * Lighter activity base for fragment hosts that applies the same API 35 edge-to-edge content setup
 * after every setContentView and offers header back and title helpers. Unlike BaseActivity it has
 * no loading dialog, no lifecycle statistics and no status-bar setup. Its back button finishes
 * without setting a result code.
 */
package cn.dorvebex.android.base;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.res.ResourceIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 公共 FragmentActivity 父类
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyEdgeToEdge(true);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        applyEdgeToEdge(true);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyEdgeToEdge(true);
    }

    /**
     * From API 35 the root content child fits system windows and stops clipping to its padding.
     * Nothing happens on older versions or before content is set.
     */
    private void applyEdgeToEdge(boolean applySystemInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup contentLayout = findViewById(android.R.id.content);
            if (contentLayout != null && contentLayout.getChildCount() > 0) {
                View contentView = contentLayout.getChildAt(0);
                contentView.setFitsSystemWindows(applySystemInsets);
                if (contentView instanceof ViewGroup) {
                    ((ViewGroup) contentView).setClipToPadding(false);
                }
            }
        }
    }

    protected void setupHeaderBack() {
        android.view.View headerLeft = findViewById(ResourceIds.app_header_left);
        if (headerLeft != null) {
            headerLeft.setVisibility(android.view.View.VISIBLE);
            headerLeft.setOnClickListener(this::onBackClicked);
        }
    }

    /**
     * Records the click with the auto-track helper after finishing, and no result code is set.
     */
    private void onBackClicked(android.view.View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void setHeaderTitle(String title) {
        TextView headerTitle = findViewById(ResourceIds.app_header_title);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

}
