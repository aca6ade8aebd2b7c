package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

/**
 * One kind of row of a {@link com.zhy.adapter.abslistview.MultiItemTypeAdapter} list: its layout
 * ({@code getItemViewLayoutId()}), which items it shows ({@code isForViewType(item, position)}) and how it binds one
 * ({@code convert(holder, item, position)}).
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
