package com.syvonia.uicomponents.call.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid whose items span several columns and rows: each item takes the first free
 * place, in reading order, where its span fits. Cells are square times the aspect ratio (width /
 * height), with the spacing between them and the bottom space after the last row. A
 * LinearLayoutManager in type only, so that a list's load-more finds the last visible item; the
 * layout is all its own.
 */
public class SpannedGridLayoutManager extends LinearLayoutManager {

    public interface GridSpanLookup {
        /**
         * The span of the item at this position; null for one cell.
         */
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    private final GridSpanLookup lookup;
    private final int columns;
    private final float cellAspectRatio;
    private int horizontalSpacing, verticalSpacing, bottomSpace;
    private final List<Rect> itemRects = new ArrayList<>();
    private int contentHeight;
    private int scroll;

    public SpannedGridLayoutManager(GridSpanLookup lookup, int columns, float cellAspectRatio) {
        super(null);
        this.lookup = lookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    public void setSpacing(int horizontal, int vertical) {
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
        requestLayout();
    }

    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        requestLayout();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry registry) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Places every item in the grid and works out the content height.
     */
    private void computeRects(int itemCount) {
        itemRects.clear();
        List<boolean[]> taken = new ArrayList<>();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellWidth = (width - horizontalSpacing * (columns - 1)) / (float) columns;
        float cellHeight = cellWidth / cellAspectRatio;
        int rows = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanInfo span = lookup.getSpanInfo(position);
            int colSpan = span == null ? 1 : Math.max(1, Math.min(span.columnSpan, columns));
            int rowSpan = span == null ? 1 : Math.max(1, span.rowSpan);
            int row = 0, col = 0;
            search:
            for (row = 0; ; row++) {
                for (col = 0; col + colSpan <= columns; col++) {
                    if (fits(taken, row, col, rowSpan, colSpan)) {
                        break search;
                    }
                }
            }
            for (int r = row; r < row + rowSpan; r++) {
                while (taken.size() <= r) {
                    taken.add(new boolean[columns]);
                }
                for (int c = col; c < col + colSpan; c++) {
                    taken.get(r)[c] = true;
                }
            }
            rows = Math.max(rows, row + rowSpan);
            int left = getPaddingLeft() + Math.round(col * (cellWidth + horizontalSpacing));
            int top = getPaddingTop() + Math.round(row * (cellHeight + verticalSpacing));
            itemRects.add(new Rect(left, top,
                    left + Math.round(colSpan * cellWidth + (colSpan - 1) * horizontalSpacing),
                    top + Math.round(rowSpan * cellHeight + (rowSpan - 1) * verticalSpacing)));
        }
        contentHeight = getPaddingTop() + getPaddingBottom() + bottomSpace
                + Math.max(0, Math.round(rows * (cellHeight + verticalSpacing) - verticalSpacing));
    }

    private static boolean fits(List<boolean[]> taken, int row, int col, int rowSpan, int colSpan) {
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = col; c < col + colSpan; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            itemRects.clear();
            contentHeight = 0;
            scroll = 0;
            return;
        }
        computeRects(state.getItemCount());
        scroll = Math.max(0, Math.min(scroll, contentHeight - getHeight()));
        fill(recycler);
    }

    /**
     * Lays out the items that show at the current scroll.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect insets = new Rect();
        for (int position = 0; position < itemRects.size(); position++) {
            Rect rect = itemRects.get(position);
            if (rect.bottom <= scroll || rect.top >= scroll + getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            view.measure(View.MeasureSpec.makeMeasureSpec(rect.width() - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rect.height() - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, rect.left, rect.top - scroll, rect.right, rect.bottom - scroll);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scroll + dy, contentHeight - getHeight()));
        int consumed = target - scroll;
        if (consumed != 0) {
            scroll = target;
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < itemRects.size()) {
            scroll = itemRects.get(position).top;
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scroll;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(contentHeight, getHeight());
    }
}
