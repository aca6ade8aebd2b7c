package com.syvonia.kulaidian.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Puts a list's item at the top of its RecyclerView.
 */
public class RecyclerHelper {

    public static void scrollToPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
