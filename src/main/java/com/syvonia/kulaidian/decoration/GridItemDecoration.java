/*
 * Item decoration that splits a fixed spacing between grid columns so every cell gives up the same
 * total width, and puts that spacing below every item.
 */
package com.syvonia.kulaidian.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Column index, assuming each item spans one column. With spanCount 3 and spacing 30,
        // columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0, so each cell gives up 20 and
        // every gap is 30.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view) % this.spanCount;
        rect.left = (this.spacing * childAdapterPosition) / this.spanCount;
        rect.right = this.spacing - (((childAdapterPosition + 1) * this.spacing) / this.spanCount);
        rect.bottom = this.spacing;
    }
}
