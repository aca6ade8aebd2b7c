package com.zhy.adapter.abslistview;

import android.content.Context;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * 单一布局的通用Adapter：每一行用同一个布局，子类在 a(holder, item, position) 里填充
 */
public abstract class SingleLayoutAdapter<T> extends MultiItemTypeAdapter<T> {

    public SingleLayoutAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        a(new ItemViewDelegate<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(ViewHolder holder, T item, int position) {
                SingleLayoutAdapter.this.a(holder, item, position);
            }
        });
    }

    @Override
    protected abstract void a(ViewHolder holder, T item, int position);
}
