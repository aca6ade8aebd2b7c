/*
 * Fills rows of a MineCallEntity list through BaseRecyclerAdapter, whose convert callback receives
 * a holder and one entity. convert looks up each view by id, shows or hides a header view, builds
 * a month/day label from the like date, and sets the song name, artist and formatted like and play
 * counts.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.mine.MineCallEntity;
import com.syvonia.kulaidian.utils.CountFormatter;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.view.BaseRecyclerAdapter;
import com.syvonia.kulaidian.view.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WormLiveAdapter extends BaseRecyclerAdapter<MineCallEntity> {
    private List<MineCallEntity> entities = new ArrayList<>();

    /**
     * datas must be non-null, because its size is logged right after the base constructor runs.
     */
    public WormLiveAdapter(Context context, int layoutId, List<MineCallEntity> datas) {
        super(context, layoutId, datas);
        Logger.error("数据" + datas.size());
        this.context = context;
        this.entities = datas;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, MineCallEntity entity) {
        Logger.error("位置" + entity.getTsk_song_name());

        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvArtist = (TextView) holder.getView(R.id.tvArtist);
        TextView tvCallCount = (TextView) holder.getView(R.id.tvCallCount);
        TextView tvPlayCount = (TextView) holder.getView(R.id.tvPlayCount);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvCallDate = (TextView) holder.getView(R.id.call_date);
        TextView tvViewHeader = (TextView) holder.getView(R.id.view_header);
        String count = "星星数量" + entity.getTsk_count_like() + "播放数量" + entity.getTsk_count_v();
        Logger.error(count);
        // The header shows only when getI() is 0, and both branches set visibility, so a holder
        // bound again for another entity keeps no earlier state.
        if (entity.getI() == 0) {
            tvViewHeader.setVisibility(View.VISIBLE);
        } else {
            tvViewHeader.setVisibility(View.GONE);
        }

        // Show month and day taken from the like date string
        if (entity.getLike_date().length() >= 10) {
            // Characters 5–6 and 8–9 are taken, so a "YYYY-MM-DD…" value gives "MM月DD日", and the
            // length check keeps substring(8, 10) in bounds.
            tvCallDate.setText(entity.getLike_date().substring(5, 7) + "月" + entity.getLike_date().substring(8, 10) + "日");
        } else {
            // Shorter dates clear the label, so no text from an earlier entity remains.
            tvCallDate.setText("");
        }

        tvTitle.setText(entity.getTsk_song_name());
        tvArtist.setText(entity.getTsk_song_artist());
        // Counts are formatted the same way as in MineSeekAdapter, through CountFormatter.
        tvCallCount.setText(CountFormatter.formatCount(entity.getTsk_count_like()));
        tvPlayCount.setText(CountFormatter.formatCount(entity.getTsk_count_v()));

    }
}
