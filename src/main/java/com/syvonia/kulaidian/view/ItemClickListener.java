package com.syvonia.kulaidian.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taps on a BaseRecyclerAdapter item: a tap opens the item's task; a long press is consumed only
 * when shouldConsumeLongClick returns true.
 */
public interface ItemClickListener<T> {

    void openSeekTask(ViewGroup parent, View view, T itemData, int position);

    boolean shouldConsumeLongClick(ViewGroup parent, View view, T itemData, int position);
}
