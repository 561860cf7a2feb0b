/*
 * Extends the search package's FlowLayout, which arranges the children, and only supplies the
 * tags. setViews clears the layout and adds one padded TextView per string, in list order. Each
 * tag's click handler reads itemClickListener when the tap happens. A listener set before or after
 * setViews therefore receives clicks, and with no listener a tap does nothing.
 */
package cn.dorvebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.res.DrawableIds;

/**
 * A flow of text tags, one per string given to setViews; a tap on a tag hands its view and text
 * to the OnItemClickListener.
 */
public class FlowLayout extends cn.dorvebex.search.widget.FlowLayout {

    private OnItemClickListener itemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViews(List<String> contents) {
        // Clearing first makes each call replace the tags instead of adding to them.
        removeAllViews();
        // 6dp in pixels; tags get twice this on the left and right and once on the top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (final String content : contents) {
            TextView tag = new TextView(getContext());
            tag.setText(content);
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setBackgroundResource(DrawableIds.shape_grey_none_round4_bg);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // content is captured per tag, so each tag reports its own string.
                        itemClickListener.onItemClick(v, content);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String content);
    }
}
