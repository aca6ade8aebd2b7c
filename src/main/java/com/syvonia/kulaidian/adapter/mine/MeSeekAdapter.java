/*
 * Binds "seek" entries to rows of a BaseRecyclerAdapter: song title and artist, a user nickname,
 * like and view counts formatted by CountFormatter, a month-day date label, and a header text
 * shown only for selected entries. Row creation and the data list live in BaseRecyclerAdapter;
 * this class supplies only convert.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.utils.CountFormatter;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.view.BaseRecyclerAdapter;
import com.syvonia.kulaidian.view.BaseRecyclerViewHolder;

import java.util.List;

public class MeSeekAdapter extends BaseRecyclerAdapter<com.syvonia.kulaidian.entity.mine.MineSeekEntity> {

    public MeSeekAdapter(Context context, int layoutId, List<com.syvonia.kulaidian.entity.mine.MineSeekEntity> datas) {
        super(context, layoutId, datas);
        Logger.error("数据" + datas);
        this.context = context;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, com.syvonia.kulaidian.entity.mine.MineSeekEntity entity) {
        Logger.error("名字" + entity.getU_nickname());
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvArtist = (TextView) holder.getView(R.id.tvArtist);
        TextView tvCallCount = (TextView) holder.getView(R.id.tvCallCount);
        TextView tvPlayCount = (TextView) holder.getView(R.id.tvPlayCount);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView date = (TextView) holder.getView(R.id.seek_date);
        TextView view_header = (TextView) holder.getView(R.id.view_header);
        // The header text appears only when getI returns 0; any other value collapses it with
        // GONE, so it takes no space.
        if (entity.getI() == 0) {
            view_header.setVisibility(View.VISIBLE);
        } else {
            view_header.setVisibility(View.GONE);
        }
        tvName.setText(entity.getU_nickname());
        Logger.error("日期"+entity.getTsk_cdate());
        // Expects a string shaped like yyyy-MM-dd...: characters 5–6 are the month and 8–9 the
        // day, giving text such as "MM月DD日". Shorter strings skip this and leave the date view's
        // text unchanged.
        if (entity.getTsk_mdate().length()>=10){
            String month = entity.getTsk_mdate().substring(5, 7);
            String day = entity.getTsk_mdate().substring(8, 10);
            date.setText(month+"月"+day+"日");
        }


        tvTitle.setText(entity.getTsk_song_name());
        tvArtist.setText(entity.getTsk_song_artist());
        // Like and view counts go through CountFormatter rather than being shown raw.
        tvCallCount.setText(CountFormatter.formatCount(entity.getTsk_count_like()));
        tvPlayCount.setText(CountFormatter.formatCount(entity.getTsk_count_v()));
    }
}
