package com.zhy.a.a.a;

import com.zhy.a.a.c_2;

/**
 * One kind of row of a {@link com.zhy.a.a.b_2} list: its layout ({@code a()}), which items it
 * shows ({@code a(item, position)}) and how it binds one ({@code a(holder, item, position)}).
 */
public interface a_2<T> {

    int a();

    boolean a(T item, int position);

    void a(c_2 holder, T item, int position);
}
