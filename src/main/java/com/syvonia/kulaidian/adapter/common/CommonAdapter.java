package com.syvonia.kulaidian.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView adapter over the caller's list (kept, not copied), one layout for every item;
 * subclasses fill an item in convert. A tap on an item goes to the item click listener.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHodler> {

    protected Context context;
    private final int layoutId;
    private final List<T> data;
    private ItemClickListener itemClickListener;
    private boolean paused;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    protected abstract void convert(ViewHodler holder, T model, int position);

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds back the image loads of this adapter's screen; the next bind lets them run again.
     */
    public void pause() {
        paused = true;
        Glide.with(context).pauseRequests();
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHodler holder = new ViewHodler(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        if (paused) {
            paused = false;
            Glide.with(context).resumeRequests();
        }
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The position, for callers that turn on stable ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called with the tapped item; screens implement it under either name.
     */
    public interface ItemClickListener {
        default void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            onCommonItemClick(view, holder, position);
        }

        default void onCommonItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }
    }

    /**
     * Finds an item's views by id once and keeps them.
     */
    public static class ViewHodler extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHodler(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            this.<TextView>getView(id).setText(text);
        }

        public void setTextColor(int id, int color) {
            this.<TextView>getView(id).setTextColor(color);
        }

        public void setImageResource(int id, int resId) {
            this.<ImageView>getView(id).setImageResource(resId);
        }

        public void setVisible(int id, boolean visible) {
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setTag(int id, Object tag) {
            getView(id).setTag(tag);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
