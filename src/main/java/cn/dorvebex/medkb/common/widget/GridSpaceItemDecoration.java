/*
 * Adds gaps between grid cells of a RecyclerView: each item's horizontal gap is split by column so
 * adjacent cells sit spacing apart while every cell loses the same width, and rows after the first
 * get a top gap of verticalSpacing.
 */
package cn.dorvebex.medkb.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int verticalSpacing;
    private int spacing;
    private final String tag = "GridSpaceItemDecoration";

    /**
     * @param spanCount       列数
     * @param verticalSpacing 每行间距
     * @param spacing         边距
     */
    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int spacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull  Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spanCount 3 and spacing 30: columns get left/right 0/20, 10/10 and 20/0, so
        // each seam totals 30 and each cell loses 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
