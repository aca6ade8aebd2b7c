package com.syvonia.uicomponents.call.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header views above its items. Each header takes a whole row, that is as many
 * positions as there are columns: with two headers and three columns the first item is at
 * position 6.
 */
public class HeaderGridView extends GridView {
    /** Each header in its own frame, kept for as long as the grid. */
    private final List<View> headers = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers are added before the adapter is set.
     */
    public void addHeaderView(View header) {
        FullWidthFrame frame = new FullWidthFrame(getContext());
        frame.addView(header);
        headers.add(frame);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /**
     * Holds a header and measures itself to the grid's full width, across its row.
     */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are never recycled.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : inner.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return inner.getView(position - headerCells(), convertView, parent);
            }
            if (position % columns() != 0) {
                // The rest of a header's row: an empty cell that the header covers, as tall as the
                // header, since the grid takes a row's height from its last cell.
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                empty.setMinimumHeight(headers.get(position / columns()).getMeasuredHeight());
                return empty;
            }
            return headers.get(position / columns());
        }
    }
}
