/*
 * A list adapter that picks each row's layout and binding through a delegate manager. Delegates
 * are registered with addItemViewDelegate, and the manager reports the view-type count and each
 * item's type. getView either inflates the chosen delegate's layout or reuses a recycled row's
 * ViewHolder, then hands binding to convert. Items are read straight from the list given to the
 * constructor.
 */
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
    protected Context context;
    protected List<T> datas;
    private ItemViewDelegateManager delegateManager;

    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        this.context = context;
        this.datas = datas;
        this.delegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Delegates should be added before the adapter is attached, since ListView reads
     * getViewTypeCount when the adapter is set.
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate)
    {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    private boolean useItemViewDelegateManager()
    {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // With no delegates this falls back to BaseAdapter's single type.
        return useItemViewDelegateManager() ? delegateManager.getItemViewDelegateCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return useItemViewDelegateManager() ? delegateManager.getItemViewType(datas.get(position), position) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Here the manager is asked for a delegate without the no-delegate fallback used above, so
        // every item must match a registered delegate.
        int layoutId = delegateManager.getItemViewDelegate(datas.get(position), position).getItemViewLayoutId();
        ViewHolder viewHolder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(context, itemView, parent, position);
            viewHolder.layoutId = layoutId;
            onViewHolderCreated(viewHolder, viewHolder.getConvertView());
        } else {
            // ListView hands back only rows of the same view type, so the holder found in the tag
            // was inflated from this layout; its position is refreshed for the new row.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.position = position;
        }

        // Runs on both new and reused rows, so binding must set every view state rather than rely
        // on values left from inflation.
        convert(viewHolder, getItem(position), position);

        return viewHolder.getConvertView();
    }

    protected void convert(ViewHolder holder, T item, int position) {
        delegateManager.convert(holder, item, position);
    }

    // holder创建后的回调，子类可重写
    public void onViewHolderCreated(ViewHolder holder,View itemView){

    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public T getItem(int position)
    {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }
}
