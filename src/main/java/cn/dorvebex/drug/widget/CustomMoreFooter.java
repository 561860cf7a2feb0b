/*
 * Inflates the list footer layout into itself and gives its load-more label the fixed text
 * "正在加载..." (loading).
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Footer shown by an XRecyclerView while its next page loads.
 */
public class CustomMoreFooter extends LinearLayout {

    public CustomMoreFooter(Context context) {
        super(context);
        // Passing true attaches the inflated views to this LinearLayout, which lets findViewById
        // on this view find the label.
        LayoutInflater.from(context).inflate(LayoutIds.list_footer, this, true);
        ((TextView) findViewById(ResourceIds.tv_load_more)).setText("正在加载...");
    }
}
