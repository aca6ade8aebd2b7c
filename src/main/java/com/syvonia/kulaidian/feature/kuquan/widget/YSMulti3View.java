/*
 * Arranges adapter-made child views in a grid of at most three columns, each cell one third of the
 * content width and four thirds as tall as it is wide. setAdapter stores the adapter and calls
 * setUrls, which creates any missing children, binds every index, records the grid shape and
 * requests layout. onMeasure then sizes the cells from the resolved width, and onLayout places the
 * first itemCount children row by row and hides the rest. Until setUrls accepts a non-negative
 * count, itemCount stays -1 and the view sets itself GONE while measuring.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.DisplayUtils;

public class YSMulti3View extends ViewGroup {
    private static final int DEFAULT_SPACING = 2;

    private Context context;
    private OnItemClickListener itemClickListener;

    private int rowCount;
    private int columnCount;
    private int spacing = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * -1 means no count has been accepted yet; setUrls never stores a negative value.
     */
    private int itemCount = -1;

    private ItemAdapter itemAdapter;

    public YSMulti3View(Context context) {
        super(context);
        init(context, null);
    }

    public YSMulti3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YSMulti3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YSMulti3View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The adapter is stored before the count so that setUrls can create and bind children in the
     * same call.
     */
    public void setAdapter(int count, ItemAdapter adapter) {
        this.itemAdapter = adapter;
        setUrls(count);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // DEFAULT_SPACING is in dp and is converted to pixels; it applies only when the attribute
        // is absent, and the float size read below is truncated to an int.
        int defaultSpacing = DisplayUtils.dip2px(context, DEFAULT_SPACING);
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LGNineGrideView);
        spacing = (int) a.getDimension(0, defaultSpacing);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (itemCount < 0) {
            setVisibility(GONE);
            return;
        }

        // Width comes only from the suggested minimum plus padding, resolved against the parent
        // spec, so under an EXACTLY spec the cells follow the parent's width.
        int maxWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int width = resolveSizeAndState(maxWidth, widthMeasureSpec, 0);
        // The divisor is always 3, while spacing counts columnCount - 1 gaps: with 306px of
        // content and 3px spacing, three items give (306 - 6) / 3 = 100 and two items give (306 -
        // 3) / 3 = 101.
        itemWidth = (width - getPaddingLeft() - getPaddingRight() - spacing * (columnCount - 1)) / 3;
        itemHeight = (int) (itemWidth * 4 / 3f);
        // For example, two rows of 133px cells (100 * 4 / 3) with 3px spacing and no padding give
        // 269.
        int height = rowCount * itemHeight + (rowCount - 1) * spacing + getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < itemCount; ++i) {
            View childView = getChildAt(i);
            if (childView != null) {
                childView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemCount == 0) {
            return;
        }
        int childLeft, childTop, childRight, childBottom;
        int columnSpace = itemWidth + spacing;
        int rowSpace = itemHeight + spacing;
        int maxChildCount = getChildCount();
        int childCount = Math.min(maxChildCount, itemCount);
        for (int i = 0; i < childCount; i++) {
            // Each child is cast to ViewGroup for layout, so createView must return a ViewGroup.
            View view = getChildAt(i);
            if (view != null) {
                // This resets visibility because an earlier, smaller count may have left this
                // child INVISIBLE.
                view.setVisibility(View.VISIBLE);
                // Index i goes to column i % columnCount and row i / columnCount; with 3 columns,
                // index 4 lands in column 1, row 1.
                childLeft = getPaddingLeft() + i % columnCount * columnSpace;
                childTop = getPaddingTop() + i / columnCount * rowSpace;
                childRight = childLeft + itemWidth;
                childBottom = childTop + itemHeight;
                ((ViewGroup) view).layout(childLeft, childTop, childRight, childBottom);
            }
        }

        // Every child is checked. Those at or beyond itemCount are made
        // INVISIBLE and stay attached, so later calls can reuse them.
        childCount = maxChildCount;
        for (int i = itemCount; i < childCount; ++i) {
            View view = getChildAt(i);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void computeGrid(int childCount) {
        // Examples: 3 items give 1 row and 3 columns; 4 give 2 rows and 3 columns; 5 give 2 rows
        // and 3 columns; 0 gives 1 row and 0 columns.
        rowCount = (childCount - 1) / 3 + 1;
        columnCount = Math.min(childCount, 3);
    }

    public void setUrls(int count) {
        if (count < 0) {
            setVisibility(GONE);
            return;
        }

        itemCount = count;

        setVisibility(VISIBLE);
        computeGrid(itemCount);

        // Existing children are reused by index. Because every earlier index already holds a
        // child, addView appends the new view at exactly index i.
        for (int i = 0; i < itemCount; i++) {
            View view = getChildAt(i);
            if (view == null) {
                if (itemAdapter != null) {
                    view = itemAdapter.createView(context);

                    addView(view);
                    // The position is fixed when the child is created; children are reused at the
                    // same index, so it still matches.
                    int position = i;
                    view.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, v);
                        }
                    });
                } else {
                    // Without an adapter, this exits before requestLayout, although itemCount and
                    // the grid shape are already updated.
                    return;
                }
            }
            // Reused children are bound again on every call, so bindView must overwrite whatever
            // the previous data set there.
            itemAdapter.bindView(context, view, i);
        }

        requestLayout();
    }

    public interface OnItemClickListener {
        /**
         * item被点击
         *
         * @param position
         * @param view
         */
        void onItemClick(int position, View view);
    }

    /**
     * createView runs only for indices that have no child yet; bindView runs for every index below
     * the count on each setUrls call.
     */
    public interface ItemAdapter {
        View createView(Context context);

        void bindView(Context context, View view, int index);
    }
}
