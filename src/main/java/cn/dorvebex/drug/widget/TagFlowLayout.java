/*
 * Builds one child view per adapter item and rebuilds all of them whenever the adapter reports a
 * change. setAdapter registers this layout as the adapter's listener and draws the first set at
 * once. Each tag's click goes to the current OnTagClickListener with that tag's index.
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.adapter.FlowAdapter;
import cn.dorvebex.search.widget.FlowLayout;

/**
 * A flow of tags made by a FlowAdapter. The tags are rebuilt when the adapter reports a change;
 * a tap on a tag goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements FlowAdapter.OnChangedListener {

    private FlowAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnChangedListener(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onChanged() {
        // Removing every child first means a change from three items to two leaves exactly two
        // tags, with no stale ones.
        removeAllViews();
        for (int i = 0; i < adapter.size(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index: tag 0
            // reports 0 and tag 1 reports 1.
            final int position = i;
            View tag = adapter.createView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after the tags are
                    // built still gets clicks; the boolean it returns is ignored here.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
