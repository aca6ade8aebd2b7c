/*
 * A RecyclerView adapter that lists Audio items with the item_music_select row layout and allows a
 * single selection. setAudios replaces the list, sets each of its indices to false in selectedMap
 * and refreshes. Each bound row keeps its position as the view tag, and the adapter is the click
 * listener for every row. On a click, when a listener is set, onClick reads that tag, selectItem
 * marks only that position selected and redraws, and then the listener receives the view and
 * position.
 */
package com.syvonia.kulaidian.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.audio.Audio;
import com.syvonia.kulaidian.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private OnItemClickListener onItemClickListener = null;
    /**
     * Keys are list positions. setAudios does not remove keys left over from a longer earlier
     * list, but selectItem resets every stored key to false.
     */
    private final HashMap<Integer, Boolean> selectedMap;
    private List<Audio> audios;
    private Resources resources;
    private LayoutInflater inflater;
    private Context context;

    public AudioListAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.selectedMap = new HashMap<>();
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
        if(audios != null) {
            for(int i=0; i<audios.size(); i++) {
                this.selectedMap.put(i, false);
            }
        }
        this.notifyDataSetChanged();
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Every row shares this adapter as its listener. The position is read from the tag at click
     * time rather than captured here, because holders are recycled across positions.
     */
    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View itemview = inflater.inflate(R.layout.item_music_select, parent, false);
        itemview.setOnClickListener(this);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    /**
     * Requires a non-null list, which holds because getItemCount reports 0 for a null list, so no
     * rows are bound.
     */
    public void bindViewHolder(final MyViewHolder holder, int position) {
        final Audio audio = audios.get(position);
        Logger.error("歌名" + audios);
        Log.e("=====", audio.getPath());
        // onClick casts this tag back to int, so the tag must be set on every bind before the row
        // can be clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return audios == null ? 0 : audios.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 点击事件触发后的代码
    @Override
    public void onClick(View v) {
        //判断是否传入了点击的处理
        if (onItemClickListener != null) {
            // The Integer tag comes from bindViewHolder and always reflects the most recent
            // position bound to this row.
            int position = (int) v.getTag();
            //选中当前位置，其余位置取消选中
            this.selectItem(position);
            //回调点击事件，传入View和position
            onItemClickListener.onItemClick(v, position);

        }
    }

    //选中指定位置
    public void selectItem(int position) {
        //遍历一遍，把之前全部的都设置为不选中
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            // For example, after setAudios with three items and selectItem(1), the map is
            // {0:false, 1:true, 2:false}; a later selectItem(2) turns 1 back to false.
            entry.setValue(false);
        }
        //存入传过来的位置，并把状态改为选中
        selectedMap.put(position, true);
        //根据以上的数据，更新界面
        notifyDataSetChanged();
    }

    /**
     * Called after selectItem has updated the selection, with the clicked row view and its
     * position.
     */
    public interface OnItemClickListener {
        //这个方法是当点击事件被触发时的动作   传入两个参数：一个是View，一个是position
        void onItemClick(View view, int position);
    }
}
