/*
 * Lists local videos for the ring screen, each with a background image from its picture path and
 * either a set or a cancel action. bindHolder compares each item's multimedia id with the ring id
 * stored in KuCallPrefs to choose the visible action. Taps go to an OnItemActionListener with the
 * current adapter position, and the row's two buttons are then swapped at once without a rebind.
 * Items start as null and count as zero rows until setItems supplies a list.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.storage.KuCallPrefs;

import java.util.List;

public class MineRingAdapter extends RecyclerView.Adapter {

    private Context context;

    private Resources resources;

    /**
     * Null until the first non-null setItems; getItemCount treats null as no rows.
     */
    private List<MultimediaInfo> items;

    /**
     * Optional. Without a listener, taps on set and cancel do nothing, not even swap the buttons.
     */
    OnItemActionListener listener;


    /**
     * Created once from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private boolean selectionMode = false;


    public interface OnItemActionListener {
        void onSet(int position);
        void onCancel(int position);
    }

    public MineRingAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored, so the previous list and display stay in place. Otherwise the
     * caller's list is kept by reference and the whole list is redrawn.
     */
    public void setItems(List<MultimediaInfo> datas) {
        if (datas != null){
            items = datas;
            notifyDataSetChanged();
        }
    }
    public void setSelectionMode(boolean select) {
        selectionMode = select;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor's Context with the RecyclerView's own.
        context = parent.getContext();
        return new ViewHolder(inflater.inflate(R.layout.item_mine_ring, parent, false));
    }
    public void bindHolder(ViewHolder holder, int position) {
        // Uses the item's picture path as the video view's background before playback.
        holder.local_video.setBackgroundLocalImage(items.get(position).getPicturePath());
        // The video that is the current ring offers cancel, any other offers set.
        boolean isRing = KuCallPrefs.getRingId().equals(items.get(position).getMultimediaId());
        holder.local_set.setVisibility(isRing ? View.GONE : View.VISIBLE);
        holder.local_cancel.setVisibility(isRing ? View.VISIBLE : View.GONE);

        // New listeners are set on every bind, so a recycled row's clicks report its current item.
        holder.local_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so it follows moves after the bind;
                    // it can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onSet(holder.getAdapterPosition());
                    // Only this row's buttons change here. Other rows keep their state until they
                    // are bound again and read the ring id once more.
                    holder.local_set.setVisibility(View.GONE);
                    holder.local_cancel.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.local_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // After onCancel, this row shows set again; whether the stored ring id changes
                    // is left to the listener.
                    listener.onCancel(holder.getAdapterPosition());
                    holder.local_set.setVisibility(View.VISIBLE);
                    holder.local_cancel.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Guards the time before setItems has run.
        return null != items ? items.size() : 0;
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; ButterKnife fills the
     * four public fields in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.local_video)
        public KuVideoView local_video;
        @BindView(R.id.local_set)
        public TextView local_set;
        @BindView(R.id.local_cancel)
        public TextView local_cancel;
        @BindView(R.id.local_play)
        public ImageView local_play;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
