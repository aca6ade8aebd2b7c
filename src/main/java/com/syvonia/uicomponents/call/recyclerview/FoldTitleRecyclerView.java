package com.syvonia.uicomponents.call.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The home feed's list, above which the title strip folds away on a scroll down and comes back on
 * a scroll up. {@link #foldState} is the strip's state, shared by the screens that move it: 1
 * folded, 2 shown; a {@link FoldEvent} tells them to fold (1) or show (2) it.
 */
public class FoldTitleRecyclerView extends SwipeMenuRecyclerView {

    /**
     * The strip starts shown.
     */
    public static int foldState = 2;

    public FoldTitleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class FoldEvent {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The scroll direction is the event's type: 1 fold, 2 show.
         */
        public void setDirection(int direction) {
            this.type = direction;
        }
    }
}
