/*
 * Supplies list rows for LocalVideo items, each showing a duration text and a cover image.
 * setVideos swaps the backing list and asks the attached list to redraw. getView then reuses
 * recycled rows through a holder kept in the row's tag, so view lookups run only when a row is
 * first inflated.
 */
package com.syvonia.kulaidian.adapter.diy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {
    private List<LocalVideo> videos;
    private Context context;

    public LocalVideoAdapter(Context context) {
        this.context = context;
        this.videos = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up on the next
     * redraw. The list must not be null, because getCount calls size on it.
     */
    public void setVideos(List<LocalVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LocalVideoHolder holder;
        // Logs every row request, once per scroll step for each visible row.
        Logger.error("==TAG==", "position " + i);

        // A null view means there is no recycled row to reuse: inflate one, find its two children
        // once and store them in a holder in the tag for later calls.
        if (view == null) {
            holder = new LocalVideoHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_local_video, null);
            holder.cover = (ImageView) view.findViewById(R.id.item_local_cover);
            holder.duration = (TextView) view.findViewById(R.id.item_local_duration);
            view.setTag(holder);
        } else {
            holder = (LocalVideoHolder) view.getTag();
        }

        final LocalVideo video = videos.get(i);
        holder.duration.setText(video.getDuration());

        // Glide cancels any earlier load on the same cover view, so a recycled row does not keep
        // showing the previous item's image.
        Glide.with(context)
                .load(video.getData())
                .into(holder.cover);

        return view;
    }

    static class LocalVideoHolder {
        TextView duration;
        ImageView cover;
    }
}
