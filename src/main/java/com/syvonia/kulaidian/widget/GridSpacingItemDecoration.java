/*
 * Adds spacing to the items of a GridLayoutManager grid, splitting the horizontal gap among the
 * columns so each item gets about the same total side inset.
 */
package com.syvonia.kulaidian.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast requires GridLayoutManager params; a view laid out by any other manager throws
        // ClassCastException.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int position = parent.getChildAdapterPosition(view);
        int column = layoutParams.getSpanIndex();
        int span = layoutParams.getSpanSize();
        if (span == 1) {                // 仅在 spanSize 为 1 时设置间距
            // Example with spacing 12 and spanCount 3: columns 0, 1 and 2 get left/right 12/4, 8/8
            // and 4/12. Each gap between neighbours is then 4 + 8 = 12, the same as the outer
            // edges.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        }
    }
}
