package com.zhy.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 封装了通用的ViewHolder的Adapter
 */
public class b_2<T> extends BaseAdapter
{
    protected Context b;
    protected List<T> c;
    private com.zhy.a.a.a.b_2 a;

    public b_2(Context context, List<T> datas)
    {
        this.b = context;
        this.c = datas;
        this.a = new com.zhy.a.a.a.b_2<>();
    }

    public b_2 a(com.zhy.a.a.a.a_2<T> itemViewDelegate)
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
        c_2 viewHolder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(b).inflate(layoutId, parent, false);
            viewHolder = new c_2(b, itemView, parent, position);
            viewHolder.b = layoutId;
            // Runs once per newly inflated row, before its first bind.
            a(viewHolder, viewHolder.a());
        } else {
            viewHolder = (c_2) convertView.getTag();
            // A reused holder is given the new position before binding.
            viewHolder.a = position;
        }

        a(viewHolder, getItem(position), position);

        return viewHolder.a();
    }

    protected void a(c_2 holder, T item, int position) {
        a.a(holder, item, position);
    }

    // holder创建后的回调，子类可重写
    public void a(c_2 holder,View itemView){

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
