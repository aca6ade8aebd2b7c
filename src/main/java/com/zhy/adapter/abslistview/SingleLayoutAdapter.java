package com.zhy.adapter.abslistview;

import android.content.Context;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * 单一布局的通用Adapter：每一行用同一个布局，子类在 convert(holder, item, position) 里填充
 */
public abstract class SingleLayoutAdapter<T> extends MultiItemTypeAdapter<T> {

    public SingleLayoutAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                SingleLayoutAdapter.this.convert(holder, item, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, T item, int position);
}
