package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.zhy.adapter.abslistview.base.ItemViewDelegateManager;

import java.util.List;

/**
 * 封装了通用的ViewHolder的Adapter
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter
{
    protected Context b;
    protected List<T> c;
    private ItemViewDelegateManager a;

    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        this.b = context;
        this.c = datas;
        this.a = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter a(ItemViewDelegate<T> itemViewDelegate)
    {
        a.a(itemViewDelegate);
        return this;
    }

    private boolean a()
    {
        return a.a() > 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // With no delegate added, this falls back to BaseAdapter's single view type.
        return a() ? a.a() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return a() ? a.a(c.get(position), position) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // layoutId is used only when inflating; a recycled convertView keeps the layout it was
        // built with, so getItemViewType must give rows of different layouts different types.
        int layoutId = a.b(c.get(position), position).a();
        ViewHolder viewHolder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(b).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(b, itemView, parent, position);
            viewHolder.b = layoutId;
            // Runs once per newly inflated row, before its first bind.
            a(viewHolder, viewHolder.a());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A reused holder is given the new position before binding.
            viewHolder.a = position;
        }

        a(viewHolder, getItem(position), position);

        return viewHolder.a();
    }

    protected void a(ViewHolder holder, T item, int position) {
        a.a(holder, item, position);
    }

    // holder创建后的回调，子类可重写
    public void a(ViewHolder holder,View itemView){

    }

    @Override
    public int getCount()
    {
        return c.size();
    }

    @Override
    public T getItem(int position)
    {
        return c.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
