/*
 * Shows text cut to three lines with an end ellipsis and switches between that and full height on
 * each tap; setDesc puts it back in the folded state, so new text always starts collapsed.
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A description shown in three lines ending in "..."; a tap shows all of it, another tap folds it
 * again.
 */
public class CollapsibleTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Resetting expanded here keeps the flag in step with the three-line cap, so the first tap
     * after new text always expands.
     */
    public void setDesc(CharSequence desc) {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setText(desc);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
