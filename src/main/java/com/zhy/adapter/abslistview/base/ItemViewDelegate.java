package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

/**
 * One kind of row of a {@link com.zhy.adapter.abslistview.MultiItemTypeAdapter} list: its layout
 * ({@code a()}), which items it shows ({@code a(item, position)}) and how it binds one
 * ({@code a(holder, item, position)}).
 */
public interface ItemViewDelegate<T> {

    int a();

    boolean a(T item, int position);

    void a(ViewHolder holder, T item, int position);
}
