package com.zhy.a.a;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的通用Adapter：每一行用同一个布局，子类在 a(holder, item, position) 里填充
 */
public abstract class a_2<T> extends b_2<T> {

    public a_2(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        a(new com.zhy.a.a.a.a_2<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(c_2 holder, T item, int position) {
                a_2.this.a(holder, item, position);
            }
        });
    }

    @Override
    protected abstract void a(c_2 holder, T item, int position);
}
