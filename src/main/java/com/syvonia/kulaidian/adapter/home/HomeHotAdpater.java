/*
 * Feeds a RecyclerView of popular videos, where positions 0 and 1 are header rows and every later
 * position is a video card. Video cards show a cover loaded through AppGlideModule, a title, an
 * artist and play and download counts. Counts of 10000 or more are shown in units of 万 by
 * formatCount. Every inflated card's cover view is also kept in coverViews, so recycleImages can
 * later drop their bitmaps in bulk and put in a placeholder colour.
 */
package com.syvonia.kulaidian.adapter.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.home.VideoData;
import com.syvonia.kulaidian.utils.AppGlideModule;
import com.syvonia.kulaidian.utils.GlideUtils;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class HomeHotAdpater extends RecyclerView.Adapter {
    private List<VideoData> videos;
    Fragment fragment;
    private final int headerType = 0;
    private final int itemType = 1;

    /**
     * Grows by one entry for each video card inflated and is never cleared here, so recycleImages
     * reaches every cover created during the adapter's life.
     */
    private LinkedList<ImageView> coverViews = new LinkedList<>();

    public HomeHotAdpater(List<VideoData> videos, Fragment fragment) {
        // The list is shared with the caller: setVideos clears and refills this same instance.
        this.videos = videos;
        this.fragment = fragment;
    }

    @Override
    public HomeHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeHotViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == headerType) {
            // Both layouts are inflated without a parent, so layout params from the XML root are
            // not applied.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emty_fold_titlerecycler_header, null);

        } else if (viewType == itemType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video, null);
            ImageView cover = (ImageView) view.findViewById(R.id.ivPic);
            coverViews.add(cover);
        }
        return new HomeHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((HomeHotViewHolder) holder, position);
    }

    public void bindVideo(final HomeHotViewHolder holder, final int position) {
        // Header rows have no bound data. Videos are read at the same position index, so entries 0
        // and 1 of the list are not drawn as cards.
        if (getItemViewType(position) != headerType) {

            ImageView cover = (ImageView) holder.findView(R.id.ivPic);

            final VideoData video = videos.get(position);
            // Asks the image service for a small-cover style of the stored key through a URL query
            // parameter.
            AppGlideModule.load(fragment.getActivity(), video.getVt_oss_key_cover() + "?x-oss-process=style/smallcover", cover, AppGlideModule.ImageMode.COMPRESS_HALF);

            holder.setText2(R.id.tvTitle, video.getVt_title());
            holder.setText2(R.id.tvArtist, video.getVt_song_artist());

            // Example: 15000 plays gives formatCount 1.5 and shows " 1.5万次播放"; 9999 stays as "
            // 9999次播放".
            String playCount = video.getVt_count_play() >= 10000 ?
                    " " + formatCount(video.getVt_count_play()) + "万次播放" :
                    " " + video.getVt_count_play() + "次播放";
            String setCount = video.getVt_count_download() >= 10000 ?
                    formatCount(video.getVt_count_download()) + "万设置" :
                    video.getVt_count_download() + "设置";

            holder.setText2(R.id.item_home_video_play_count, playCount);
            holder.setText2(R.id.item_home_video_set_count, setCount);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * For each tracked cover that still has a drawable: detach it from the view and clear its
     * callback so the old drawable no longer refers back to the view, then load a plain
     * placeholder-colour drawable. The garbage-collection request that follows is only a hint to
     * the VM.
     */
    public void recycleImages() {
        if (coverViews != null) {
            for (ImageView view : coverViews) {
                if (view != null) {
                    Drawable d = view.getDrawable();
                    if (d != null) {
                        view.setImageDrawable(null);
                        view.setImageBitmap(null);
                        d.setCallback(null);

                        GlideUtils.getRequestManager(view.getContext()).load(new ColorDrawable(AppGlideModule.PLACEHOLDER_COLOR)).into(view);
                    }
                }
            }
            System.gc();
        }
    }


    /**
     * Divides by 10000. Exact multiples return an Integer, so 20000 gives 2, not 2.0. Other values
     * return a Double rounded half-up to one decimal place: 12345 gives 1.2345, then 1.2, and
     * 15500 gives 1.55, then 1.6.
     */
    public Object formatCount(int count) {
        double tenThousand = 10000.0;
        double temp = count / tenThousand;
        int realCount = count / 10000;
        if (temp == realCount)
            return realCount;
        else {
            BigDecimal decimal = BigDecimal.valueOf(temp);
            return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }


    class HomeHotViewHolder extends RecyclerView.ViewHolder {
        public HomeHotViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unchecked cast: the caller's target type must match the view found under the id, or a
         * ClassCastException follows at the assignment.
         */
        public <T> T findView(int id) {
            return (T) itemView.findViewById(id);
        }

        public void setText2(int id, String content) {
            TextView textView = findView(id);
            textView.setText(content);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position, so any list of fewer than three videos produces
        // no cards.
        if (position < 2) {
            return headerType;
        }
        return itemType;
    }

    /**
     * A null or empty list leaves the adapter empty; otherwise the entries are copied into the
     * existing list before the redraw.
     */
    public void setVideos(List<VideoData> list) {
        videos.clear();
        if (list != null && list.size() != 0) {
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<VideoData> getVideos() {
        return videos;
    }
}
