/*
 * Shows MineSeekEntity items in a RecyclerView, one row inflated from item_mine_seek per entity.
 * setEntities replaces the adapter's own list and asks for a full refresh. onCreateViewHolder and
 * onBindViewHolder hand off to createClassifyHolder and bindClassifyHolder, which build a
 * ClassifyHolder and fill its avatar, name, title, artist and counts from the entity at the bound
 * position. Only one view type exists, so each holder can be cast to ClassifyHolder.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.utils.CountFormatter;
import com.syvonia.kulaidian.utils.ImageUtils;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MineSeekAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Adapter-owned list: setEntities copies into it, so later changes to the caller's list show
     * up only after another setEntities call.
     */
    private List<MineSeekEntity> entities = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createClassifyHolder is the only source of holders.
        bindClassifyHolder((ClassifyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassifyHolder(parent, viewType);
    }

    public void setEntities(List<MineSeekEntity> entities) {
        Logger.error("求电数据");
        // Clearing first drops old rows, and an empty argument leaves the list showing nothing.
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public ClassifyHolder createClassifyHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        context = parent.getContext();
        Logger.error("求电数据");
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ClassifyHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_mine_seek, parent, false));
    }

    public void bindClassifyHolder(ClassifyHolder holder, int position) {
        Logger.error("求电数据");
        // With an empty list no row is filled, and getItemCount then reports zero anyway.
        if (entities.size() > 0) {
            MineSeekEntity entity = entities.get(position);
            ImageUtils.setImageUrl(holder.ivAvatar2, entity.getU_avatar());
            holder.tvName2.setText(entity.getU_nickname());
            holder.tvTitle.setText(entity.getTsk_song_name());
            holder.tvArtist.setText(entity.getTsk_song_artist());
            // Like and play counts pass through CountFormatter before display.
            holder.tvCallCount.setText(CountFormatter.formatCount(entity.getTsk_count_like()));
            holder.tvPlayCount.setText(CountFormatter.formatCount(entity.getTsk_count_v()));

        }
    }

    @Override
    public int getItemCount() {
        Logger.error("求电数据");
        // Row count follows the list size, which keeps the positions given to bindClassifyHolder
        // inside the list.
        return entities.size();
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvArtist)
        TextView tvArtist;
        @BindView(R.id.tvCallCount)
        TextView tvCallCount;
        @BindView(R.id.tvPlayCount)
        TextView tvPlayCount;
        @BindView(R.id.ivAvatar2)
        SimpleDraweeView ivAvatar2;
        @BindView(R.id.tvName2)
        TextView tvName2;

        ClassifyHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above through MineSeekAdapter$ClassifyHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
