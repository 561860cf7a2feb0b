/*
 * Fills the flow layout from a FlowListAdapter. Setting an adapter registers this view as its
 * data-change listener, and each change discards all children and then creates and binds one view
 * per item again. Each item view is tagged with its data item, so the item can be read back from
 * the view.
 */
package cn.dorvebex.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FlowListView extends FlowLayout implements FlowListAdapter.DataChangeListener {
    protected FlowListAdapter adapter;

    public FlowListView(Context context) {
        super(context);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void rebuildViews() {
        removeAllViews();
        // Children are removed before the null check, so a failed call still leaves the layout
        // empty.
        if (adapter == null) {
            throw new RuntimeException("adapter cannot be empty");
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.onCreateView(this, adapter.getItem(i), i);
            item.setTag(adapter.getItem(i));
            adapter.onBindView(item, adapter.getItem(i), i);
            addView(item);
        }
    }


    @Override
    public void onDataChanged() {
        rebuildViews();
    }


    public void setAdapter(FlowListAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataChangeListener(this);
        rebuildViews();
    }
}
