/*
 * Lays out six fixed GroupItemView tiles in three columns. The first row has a square at top-left
 * and a double-size tile spanning the right two columns and two rows. A second square sits under
 * the first, and a row of three squares runs along the bottom. setGroups binds groups to tiles in
 * index order and stores each group's ctMid as that tile's tag. onClick reads the tag to open the
 * group home page through ARouter and log a visit event. onMeasure and onLayout derive the same
 * item width from the view width, padding and 4dp of gaps.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.log.event.EventLogger;

import java.util.List;

public class GroupGridView extends ViewGroup implements View.OnClickListener{
    public GroupGridView(Context context) {
        this(context, null);
    }

    public GroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    /**
     * Exactly six children are added in index order. onMeasure and onLayout address them by
     * indexes 0 to 5, and setGroups maps list index i to child i.
     */
    private void initChildren(Context context) {
        GroupItemView itemView1 = new GroupItemView(context);
        GroupItemView itemView2 = new GroupItemView(context);
        GroupItemView itemView3 = new GroupItemView(context);
        GroupItemView itemView4 = new GroupItemView(context);
        GroupItemView itemView5 = new GroupItemView(context);
        GroupItemView itemView6 = new GroupItemView(context);

        itemView1.setId(R.id.group_item_id1);
        itemView2.setId(R.id.group_item_id2);
        itemView3.setId(R.id.group_item_id3);
        itemView4.setId(R.id.group_item_id4);
        itemView5.setId(R.id.group_item_id5);
        itemView6.setId(R.id.group_item_id6);

        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        itemView4.setOnClickListener(this);
        itemView5.setOnClickListener(this);
        itemView6.setOnClickListener(this);

        addView(itemView1);
        addView(itemView2);
        addView(itemView3);
        addView(itemView4);
        addView(itemView5);
        addView(itemView6);

    }

    @Override
    public void onClick(View view) {
        // A tile's tag is its group's ctMid as a String. Tiles without a group have a null tag, so
        // the tap does nothing.
        String ctMid = (String)view.getTag();
        if (!TextUtils.isEmpty(ctMid)) {
            ARouter.getInstance().build("/kuquan/grouphomepage").withString("GROUP_ID",ctMid).navigation();
            EventLogger.logEvent(getContext(), "circle_visit", "circle_recom_list");
        }
    }

    public void setGroups(List<KuquanGroup> groupList) {
        // Lists with fewer than three groups leave every tile as it was.
        if (groupList == null || groupList.size() < 3) {
            return;
        }
        setTag(groupList.size());
        // Tags are cleared first so tiles beyond the list, or with a null group, cannot open a
        // stale group. Their image and title are not reset.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(null);
        }
        // At most six groups are used, and extra entries are ignored.
        for (int i = 0; i < 6 && i < groupList.size(); i++) {
            KuquanGroup group = groupList.get(i);
            if (group != null) {
                GroupItemView itemView = (GroupItemView)getChildAt(i);
                itemView.setTag(group.getCtMid());
                int ratio = 1;
                if (i == 1) {
                    ratio = 2;
                }
                // The load size comes from the screen width, not this view's width. A 1080-pixel
                // screen at density 3 gives (1080 - 90) / 3 = 330, or 660 for the double tile at
                // index 1.
                int width = (int)((getScreenWidth() - dpToPx(30F)) / 3.0F);
                if (ratio != 2) {
                    // Only single-size tiles get the 7-character title cap, and it is set before
                    // bindData so the filter applies to the new title.
                    itemView.setTextMaxCount(7);
                }
                itemView.bindData(group.getCtCover(), group.getCtName(), width * ratio);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pixelPadding = dpToPx(1F);
        // With a width of 1080, density 3 and no padding, 4dp is 12 and 1dp is 3. That gives
        // itemWidth = (1080 - 12) / 3 = 356 and a double tile of (356 + 3) * 2 = 718.
        int itemWidth = (int)((width - dpToPx(4F) - getPaddingLeft() - getPaddingRight())  / 3.0F);
        for (int i = 0; i < 3; i++) {
            View childView = getChildAt(i);
            if (i == 1) {
                childView.measure(MeasureSpec.makeMeasureSpec((itemWidth + pixelPadding) * 2, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec((itemWidth + pixelPadding) * 2, MeasureSpec.AT_MOST));
            } else {
                childView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST));
            }
        }
        int height1 = (itemWidth + pixelPadding) * 2;
        int height2 = itemWidth;
        for (int i = 3; i < 6; i++) {
            View childView = getChildAt(i);
            childView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST));
        }

        // Height is the double tile plus one single row plus two pixelPadding, e.g. 718 + 356 + 6
        // = 1080. With an AT_MOST spec, the default View measuring takes this as the measured
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + height1 + height2 + pixelPadding * 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pixelPadding = dpToPx(1F);
        int width = r - l;
        int itemWidth = (int)((width - dpToPx(4F) - getPaddingLeft() - getPaddingRight())  / 3.0F);

        View childView1 = getChildAt(0);
        childView1.layout(getPaddingLeft(),getPaddingTop(), getPaddingLeft() + itemWidth,
                getPaddingTop() + itemWidth);

        View childView2 = getChildAt(1);
        // Neighbouring tiles are separated by 2 * pixelPadding. In the example, the double tile
        // spans x 362 to 1080 and y 0 to 718.
        childView2.layout(pixelPadding * 2 + itemWidth + getPaddingLeft(),getPaddingTop(), itemWidth + pixelPadding * 2 + (itemWidth + pixelPadding) * 2 + getPaddingLeft(),
                getPaddingTop() + (itemWidth + pixelPadding) * 2);

        View childView3 = getChildAt(2);
        childView3.layout(getPaddingLeft(),getPaddingTop() + itemWidth + pixelPadding * 2, getPaddingLeft() + itemWidth,
                getPaddingTop() + itemWidth * 2 + pixelPadding * 2);

        View childView4 = getChildAt(3);
        // The bottom row starts below the double tile, at y 356 * 2 + 12 = 724 in the example, and
        // ends at 1080.
        childView4.layout(getPaddingLeft(),getPaddingTop() + itemWidth * 2 + pixelPadding * 4, getPaddingLeft() + itemWidth,
                getPaddingTop() + itemWidth * 3 + pixelPadding * 4);

        View childView5 = getChildAt(4);
        childView5.layout(getPaddingLeft() + itemWidth + pixelPadding * 2,getPaddingTop() + itemWidth * 2 + pixelPadding * 4, itemWidth * 2 + pixelPadding * 2 + getPaddingLeft(),
                getPaddingTop() + itemWidth * 3 + pixelPadding * 4);

        View childView6 = getChildAt(5);
        childView6.layout(getPaddingLeft() + itemWidth * 2 + pixelPadding * 4, getPaddingTop() + itemWidth * 2 + pixelPadding * 4, itemWidth * 3 + pixelPadding * 4 + getPaddingLeft(),
                getPaddingTop() + itemWidth * 3 + pixelPadding * 4);

    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 1dp at density 2.75
        // becomes 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        // System display metrics give the full screen width, regardless of this view's size or
        // padding.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
