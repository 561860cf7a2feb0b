/*
 * Wraps its visible children into rows that fill the width, optionally all sized alike, and can
 * fold the content after a set number of rows. onMeasure measures the children, decides the row
 * breaks and the folding, and reports the result to an OnFoldChangedListener. onLayout applies the
 * same break rule to place the children, starting from the left edge when gravity is NO_GRAVITY
 * and from the right edge otherwise. Both passes read the fold, foldLines, equally and spacing
 * fields, so they must change together. setFold switches folding at runtime.
 */
package cn.dorvebex.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.res.WidgetStyleables;

public class FlowLayout extends ViewGroup {
    /**
     * When true, rows past foldLines are neither counted in the height nor laid out.
     */
    protected boolean fold;
    /**
     * When true, every child is remeasured to one shared width and to the tallest child's height.
     */
    private boolean equally;
    private int horizontalSpacing;
    /**
     * Number of rows kept when folding. A value of zero or less makes a folded layout hide itself
     * entirely.
     */
    private int foldLines = 1;
    /**
     * Any value other than NO_GRAVITY lays rows out right to left.
     */
    private int gravity = Gravity.NO_GRAVITY;
    private int verticalSpacing;
    /**
     * Fixed number of equal-width items per row. Zero lets onMeasure fit as many as the width
     * allows.
     */
    private int equallyCount;

    private OnFoldChangedListener foldListener;
    /**
     * Last autoHide value reported while content overflowed, or null until the first such report.
     * It stops repeat notices for an unchanged state.
     */
    private Boolean lastFoldState;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute defaults are no folding, one fold row, left placement, equal sizing on, and
        // 4dp spacing in both directions.
        TypedArray array = context.obtainStyledAttributes(attrs, WidgetStyleables.FlowLayout);
        fold = array.getBoolean(WidgetStyleables.FlowLayout_flow_fold, false);
        foldLines = array.getInt(WidgetStyleables.FlowLayout_flow_foldLines, 1);
        gravity = array.getInt(WidgetStyleables.FlowLayout_flow_gravity, Gravity.NO_GRAVITY);
        equally = array.getBoolean(WidgetStyleables.FlowLayout_flow_equally, true);
        equallyCount = array.getInt(WidgetStyleables.FlowLayout_flow_equally_count, 0);
        horizontalSpacing = array.getDimensionPixelOffset(WidgetStyleables.FlowLayout_flow_horizontalSpacing, dpToPx(4));
        verticalSpacing = array.getDimensionPixelOffset(WidgetStyleables.FlowLayout_flow_verticalSpacing, dpToPx(4));
        array.recycle();
    }

    /**
     * Calls the listener only when no state is stored yet or autoHide differs from the stored one,
     * and stores the state only when there is more content than fits. FoldLayout relies on this:
     * inserting its fold-up view triggers another measure that reports the same folded state, and
     * this check keeps the listener from firing again.
     */
    private void notifyFoldChanged(boolean hasMore, boolean autoHide, int hiddenIndex, int parentWidth) {
        if (lastFoldState == null || lastFoldState != autoHide) {
            if (hasMore) {
                lastFoldState = autoHide;
            }
            if (foldListener != null) {
                foldListener.onFoldChanged(hasMore, autoHide, hiddenIndex, parentWidth);
            }
        }
    }

    /**
     * Truncates toward zero; for example, at density 2.75, 4dp gives 11px.
     */
    private int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Returns the largest measured width and the largest measured height among non-GONE children,
     * taken separately, so they may come from different children. Both are 0 when no child is
     * visible.
     */
    private int[] getMaxChildSize() {
        int max_width = 0;
        int max_height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                max_width = Math.max(max_width, child.getMeasuredWidth());
                max_height = Math.max(max_height, child.getMeasuredHeight());
            }
        }

        return new int[]{max_width, max_height};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content width; a layout with no room places nothing.
        int h_space = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (h_space <= 0) {
            return;
        }

        int start_x = getPaddingLeft();
        int start_y = getPaddingTop();
        int max_child[] = getMaxChildSize();

        // Left placement: each row starts at the left padding, and children run rightward with
        // horizontalSpacing between them.
        if (gravity == Gravity.NO_GRAVITY) { // left
            int cur_x = start_x;
            int cur_y = start_y;
            int cur_line_height = 0;
            int count = getChildCount();
            int line_no = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    int child_width;
                    int child_height;
                    if (equally) {
                        child_width = max_child[0];
                        child_height = max_child[1];
                    } else {
                        child_width = child.getMeasuredWidth();
                        child_height = child.getMeasuredHeight();
                    }
                    // The child at index 0 opens the first row without a spacing gap.
                    if (i == 0) {
                        child.layout(cur_x, cur_y, cur_x + child_width, cur_y + child_height);
                        cur_line_height = child_height;
                    } else {
                        // A child that would pass the right content edge starts a new row below
                        // the tallest child of the current row. With folding on, reaching
                        // foldLines rows stops placement, so later children get no position in
                        // this pass.
                        if (cur_x + horizontalSpacing + child_width > h_space + getPaddingLeft()) {
                            line_no++;
                            if (fold && line_no >= foldLines) {
                                //fold
                                break;
                            }
                            cur_x = getPaddingLeft();
                            cur_y = cur_y + verticalSpacing + cur_line_height;
                            cur_line_height = child_height;
                        } else {
                            cur_x = cur_x + horizontalSpacing;
                            cur_line_height = Math.max(cur_line_height, child_height);
                        }
                        child.layout(cur_x, cur_y, cur_x + child_width, cur_y + child_height);
                    }
                    cur_x += child_width;
                }
            }
        } else { //right
            // Right placement mirrors the left case: rows start at the right content edge and each
            // child sits left of the previous one, so the first child is rightmost.
            int cur_x = getPaddingLeft() + h_space;
            int cur_y = start_y;
            int cur_line_height = 0;
            int count = getChildCount();
            int line_no = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    int child_width;
                    int child_height;
                    if (equally) {
                        child_width = max_child[0];
                        child_height = max_child[1];
                    } else {
                        child_width = child.getMeasuredWidth();
                        child_height = child.getMeasuredHeight();
                    }
                    if (i == 0) {
                        child.layout(cur_x - child_width, cur_y, cur_x, cur_y + child_height);
                        cur_line_height = child_height;
                    } else {
                        // Breaks to a new row when the child would cross the left padding.
                        if (cur_x - child_width - horizontalSpacing < getPaddingLeft()) {
                            line_no++;
                            if (fold && line_no >= foldLines) {
                                //fold
                                break;
                            }
                            cur_x = getPaddingLeft() + h_space;
                            cur_y = cur_y + verticalSpacing + cur_line_height;
                            cur_line_height = child_height;
                        } else {
                            cur_x = cur_x - horizontalSpacing;
                            cur_line_height = Math.max(cur_line_height, child_height);
                        }
                        child.layout(cur_x - child_width, cur_y, cur_x, cur_y + child_height);
                    }
                    cur_x -= child_width;
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a default measured size first; it stands when the early returns below skip
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Folding to zero rows hides the view and reports hidden content at index 0 with no width
        // left.
        if (fold && foldLines <= 0) {
            setVisibility(GONE);
            notifyFoldChanged(true, true, 0, 0);
            return;
        }

        int w_spec_size = MeasureSpec.getSize(widthMeasureSpec);
        int w_spec_mode = MeasureSpec.getMode(widthMeasureSpec);
        int h_spec_size = MeasureSpec.getSize(heightMeasureSpec);
        int h_spec_mode = MeasureSpec.getMode(heightMeasureSpec);

        int parent_width = w_spec_size - getPaddingLeft() - getPaddingRight();

        if (parent_width <= 0) {
            return; // widget dont be visible
        }

        int max_width = getPaddingLeft() + getPaddingRight();
        int max_height = getPaddingTop() + getPaddingBottom();

        // Children get their natural sizes here. The equal-size branch reads these maxima and then
        // remeasures each child.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int cur_width = 0;
        int cur_height = 0;
        int line_no = 0;
        int count = getChildCount();
        int child_measure_spec_w = 0;
        int child_measure_spec_h = 0;

        int max_child[] = null;
        boolean hasHiden = false;
        int hiddenIndex = 0;
        // width left on the last shown line when folded
        int remainWidth = w_spec_size;
        // Index of the last non-GONE child, or -1 when every child is gone; reaching it closes the
        // final row.
        int lastVisible = count - 1;
        while (lastVisible >= 0 && getChildAt(lastVisible).getVisibility() == GONE) {
            lastVisible--;
        }
        for (int i = 0; i < count; i ++) {

            View child = getChildAt(i);
            int child_width;
            int child_height;

            if (child.getVisibility() == GONE) {
                continue;
            }

            if (equally) {
                if (max_child == null) {
                    max_child = getMaxChildSize();
                    int x_space = horizontalSpacing + max_child[0];
                    // The per-row count fits items of the widest width plus spacing into the
                    // content width, unless equallyCount fixes it, and the width is then split
                    // evenly. For example, content 300, spacing 10 and widest child 60 give
                    // (300+10)/70 = 4 per row and (300-30)/4 = 67 each.
                    int per_count = (parent_width + horizontalSpacing) / x_space;
                    if (equallyCount > 0) {
                        per_count = equallyCount;
                    }
                    max_child[0] = (parent_width - horizontalSpacing * (per_count - 1)) / (per_count);
                    child_measure_spec_w = MeasureSpec.makeMeasureSpec(max_child[0], MeasureSpec.EXACTLY);
                    child_measure_spec_h = MeasureSpec.makeMeasureSpec(max_child[1], MeasureSpec.EXACTLY);
                }
                child_width = max_child[0];
                child_height = max_child[1];

                getChildAt(i).measure(child_measure_spec_w, child_measure_spec_h);
            } else {
                child_width = child.getMeasuredWidth();
                child_height = child.getMeasuredHeight();
            }

            if (i == 0) {
                cur_width = getPaddingLeft() + getPaddingRight() + child_width;
            } else {
                // cur_width includes both paddings, so it is compared with the full spec width.
                if (cur_width + horizontalSpacing + child_width > w_spec_size) {
                    //summarize current max width
                    line_no++;
                    max_width = Math.max(cur_width, max_width);
                    // When folding cuts a row, line_no is bumped once more so it exceeds
                    // foldLines, the last kept row's height is added, and remainWidth records the
                    // space left after that row. For example, with spec width 200, no padding,
                    // spacing 10 and children 80 wide, the first two fill 170 and the third
                    // breaks. remainWidth is then 200-170-10 = 20, and hiddenIndex stays 1.
                    if (fold && line_no >= foldLines) {
                        line_no++;
                        max_height += cur_height;
                        remainWidth = w_spec_size - cur_width - horizontalSpacing;
                        hasHiden = true;
                        //fold
                        break;
                    }

                    cur_width = getPaddingLeft() + getPaddingRight() + child_width;
                    max_height += cur_height + verticalSpacing;
                } else {
                    cur_width = cur_width + horizontalSpacing + child_width;
                    // child_height carries the running row height, which is copied into cur_height
                    // at the end of the iteration.
                    child_height = Math.max(cur_height, child_height);
                }
            }

            // The last visible child closes its row, adding that row's height and width to the
            // totals.
            if (i == lastVisible) {
                line_no++;
                max_width = Math.max(max_width, cur_width);
                max_height += child_height;
            }
            // After the loop this holds the last child that was kept, since the fold break skips
            // this assignment.
            hiddenIndex = i;
            cur_height = child_height;
        }

        // EXACTLY specs take the spec size; any other mode uses the computed content size.
        max_width = w_spec_mode == MeasureSpec.EXACTLY ? w_spec_size : max_width;
        max_height = h_spec_mode == MeasureSpec.EXACTLY ? h_spec_size : max_height;
        setMeasuredDimension(max_width, max_height);
        // hasMore is true whenever rows outnumber foldLines, whether or not folding is on.
        // autoHide is true only when rows were actually cut.
        notifyFoldChanged(line_no > foldLines, hasHiden, hiddenIndex, remainWidth);
    }

    /**
     * With foldLines of zero or less, no measure would show anything, so the view is hidden or
     * shown directly and the listener is told. Otherwise requestLayout reruns onMeasure and
     * onLayout with the new flag.
     */
    public void setFold(boolean fold) {
        this.fold = fold;
        if (foldLines <= 0) {
            setVisibility(fold ? GONE : VISIBLE);
            notifyFoldChanged(true, fold, 0, 0);
        } else {
            requestLayout();
        }
    }

    public void setOnFoldChangedListener(OnFoldChangedListener listener) {
        this.foldListener = listener;
    }


    /**
     * parentWidth carries the width left on the last kept row, not the parent's width.
     */
    public interface OnFoldChangedListener {
        void onFoldChanged(boolean hasMore, boolean autoHide, int hiddenIndex, int parentWidth);
    }


}
