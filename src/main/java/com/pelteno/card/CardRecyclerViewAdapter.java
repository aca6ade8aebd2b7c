/*
 * RecyclerView adapter that owns a list of card items. Each mutator changes the list, sends the
 * matching notify call and then runs refreshPositions so that every item's position equals its
 * index; removeItem and removeItemByCardType depend on this. getItemViewType returns an item's
 * card type, the factory builds a view for that type, and each view gets the adapter's listener.
 * bindViewHolder also writes the position into the item before binding.
 */
package com.pelteno.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView的卡片列表
 * <p>当希望适配器自己管理列表数据的时候,使用此类来构造列表</p>
 */
public class CardRecyclerViewAdapter<D extends CardDataItem, P extends CardPresenter> extends RecyclerView.Adapter implements com.pelteno.card.CardDataSource<D> {

    protected List<D> items;
    protected CardEventListener<D, P> listener;
    protected Context context;
    protected CardItemViewFactory<D, P> factory;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 事件拦截
     * @param factory  卡片的视图工厂不能为null
     */
    public CardRecyclerViewAdapter(Context context, CardEventListener<D, P> listener, CardItemViewFactory<D, P> factory) {
        this.context = context;
        this.factory = factory;

        // The factory is required because every view holder is created through it.
        if (this.factory == null) {
            throw new IllegalArgumentException("ICardItemViewFactory must be not null");
        }

        this.listener = listener;
        items = new ArrayList<D>(32);
    }

    @Override
    public void addItem(D data) {
        insertItem(data, false);
    }

    /**
     * 重置列表
     */
    public void replaceItems(List<D> data) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not affect it; null or empty input leaves the adapter empty.
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
        refreshPositions();
    }

    @Override
    public void insertItem(D data, boolean atTheHeader) {
        if (data != null) {
            if (atTheHeader) { // 添加到列表头部
                items.add(0, data);
            } else {
                items.add(data);
            }
            // Inserting at the head shifts every index, so the whole list is invalidated; a tail
            // insert notifies only the new last index.
            if (atTheHeader) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(items.size() - 1);
            }
            refreshPositions();
        }
    }

    /**
     * 在index处插入数据项
     * <h1>特别注意：</h1>
     * index很重要，它是列表上下文的一部分,所以需要从数据模型的position开始
     */
    @Override
    public void insertItemAt(D data, int index) {
        if (data != null) {
            // index must be between 0 and size, otherwise ArrayList throws before any
            // notification. For example, with size 3, index 2 leads to notifyItemRangeInserted(2,
            // 1).
            items.add(index, data);
            if (index == 0) {
                notifyDataSetChanged();
            } else if (items.size() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(index, 1);
            }
            refreshPositions();
        }
    }

    @Override
    public void insertItems(List<D> data, boolean atTheHeader) {
        if (data != null && !data.isEmpty()) {
            if (atTheHeader) { // 添加到列表头部
                items.addAll(0, data);
            } else {
                items.addAll(data);
            }
            if (atTheHeader) {
                notifyDataSetChanged();
            } else if (items.size() == data.size()) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(items.size() - data.size(), data.size());
            }
            refreshPositions();
        }
    }

    @Override
    public void addItems(List<D> data) {
        insertItems(data, false);
    }

    @Override
    public void insertItemsAt(List<D> data, int index) {

    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public CardEventListener<D, P> getCardEventListener() {
        return listener;
    }

    @Override
    public void clearItems() {
        // No positions need refreshing because nothing remains.
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void clearQuietly() {
        if (!items.isEmpty()) {
            // Clears without notifying, so the caller must notify before RecyclerView next reads
            // the count.
            items.clear();
        }
    }

    @Override
    public D findItemByCardType(int cardType) {
        D data = null;
        // Returns the first item in list order with a matching type, or null if none matches.
        for (D d : items) {
            if (d.getCardType() == cardType) {
                data = d;
                break;
            }
        }
        return data;
    }

    @Override
    public List<D> getItems() {
        // Returns the live list, so changes made through it skip both notifications and position
        // updates.
        return items;
    }

    @Override
    public void removeItemByCardType(int cardType) {
        D data = findItemByCardType(cardType);
        if (data != null) {
            // Removes by index and relies on the position stored by the last refreshPositions or
            // bind.
            int position = data.getPosition();
            items.remove(position);
            notifyItemRemoved(position);
            refreshPositions();
        }
    }

    @Override
    public void removeItem(D data) {
        if (data != null) {
            int position = data.getPosition();
            // Removes the first equal element, but notifies using the position the item stored
            // earlier.
            items.remove(data);
            notifyItemRemoved(position);
            refreshPositions();
        }
    }


    /**
     * 由于列表会出现变化，所以需要调用此方法来更新数据结构的索引
     */
    protected void refreshPositions() {
        // Runs in linear time after every mutation.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPosition(i);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes when items move.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     * <p>目前用于RecyclerView适配器的onCreateViewHolder</p>
     */
    public RecyclerViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        CardView2<D, P> view = factory.createView(context, viewType);
        // Every created view shares the adapter's listener, which may be null.
        view.setCardEventListener(listener);
        return new RecyclerViewHolder<D, P>(view.getView());
    }


    /**
     * 拿到数据项绑定到对应的View
     * <p>目前用于RecyclerView适配器的onBindViewHolder</p>
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        D data = items.get(position);
        // Stored again here, so the item knows its current slot even for binds between refreshes.
        data.setPosition(position);
        holder.cardView.bindCardData(data, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The card type doubles as the view type, so onCreateViewHolder passes it to
        // factory.createView.
        return items.get(position).getCardType();
    }

    public static class RecyclerViewHolder<Di extends CardDataItem, Pi extends CardPresenter> extends RecyclerView.ViewHolder {
        CardView2<Di, Pi> cardView;

        public RecyclerViewHolder(View view) {
            super(view);
            // Unchecked cast: the root view must itself be the CardView2, which holds when getView
            // returns this, as it does in the base card classes.
            cardView = (CardView2<Di, Pi>) view;
        }

    }

    public boolean isItemsEmpty() {
        return items == null || items.isEmpty();
    }

}
