/*
 * Backs a RecyclerView of call entries held in an internal list. setCalls replaces the contents
 * and triggers a full redraw. onCreateViewHolder inflates the seek-row layout and binds its views
 * into a ClassifyHolder through ButterKnife. onBindViewHolder passes each holder and position to
 * bindHolder, and getItemCount reports the list size.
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
import com.syvonia.kulaidian.entity.mine.MineCallEntity;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MineCallAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Owned by the adapter and never replaced; setCalls copies into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<MineCallEntity> calls;


    public MineCallAdapter() {
        calls = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClassifyHolder) holder, position);
    }

    /**
     * Clears first and then copies all given entries, so the list is emptied before the copy. A
     * null argument makes ArrayList.addAll throw after the clear.
     */
    public void setCalls(List<MineCallEntity> datas) {
        calls.clear();
        calls.addAll(datas);
        Logger.error("call"+datas);
        notifyDataSetChanged();
    }

    public ClassifyHolder createHolder(ViewGroup parent, int viewType) {
        // Records the parent's Context on every inflation.
        context = parent.getContext();
        ClassifyHolder holder = new ClassifyHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_mine_seek, parent, false));
        return holder;
    }

    public void bindHolder(ClassifyHolder holder, int position) {
        Logger.error("求电数据");
        // The size check stops get from running on an empty list; with a non-empty list, position
        // is within range because getItemCount bounds it.
        if (calls.size() > 0) {
            MineCallEntity entity = calls.get(position);

        }

    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills the six fields when the
     * holder is built.
     */
    public static class ClassifyHolder extends RecyclerView.ViewHolder {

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
            ButterKnife.bind(this, itemView);
        }
    }
}
