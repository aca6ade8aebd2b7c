/*
 * Feeds a RecyclerView with video tiles, three to a row by the padding math, where each tile shows
 * a cover image and like count or a sold-out panel in its place. setVideos can pad the incoming
 * list with fake, invisible entries so the grid fills a given container height, then copies the
 * list into the adapter's own list. onBindViewHolder picks fake, sold-out or detail display per
 * item, and in call-only mode any item that is not a call video also gets the sold-out panel.
 * Clicks go to an optional listener with the item and its position.
 */
package com.syvonia.kulaidian.adapter.homepage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.utils.NumberUtils;
import com.syvonia.kulaidian.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageVideoAdapter extends RecyclerView.Adapter<HomePageVideoAdapter.HomePageVideoHolder> {

    private Context context;

    private List<VideoInfo> videos;

    private OnItemClickListener itemClickListener;

    /**
     * Stays false until enableCallOnlyMode, and nothing here sets it back.
     */
    private boolean callOnlyMode = false;

    public HomePageVideoAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();
    }

    public void enableCallOnlyMode() {
        this.callOnlyMode = true;
    }

    /**
     * Padding runs only when coverContainerHeight is positive, and it appends fake entries to the
     * caller's own items list before they are copied in.
     */
    public void setVideos(List<VideoInfo> items, int coverContainerHeight, int screenHeight) {
        if (coverContainerHeight > 0) {
            padWithFakeItems(items, coverContainerHeight, screenHeight);
        }
        videos.clear();
        videos.addAll(items);
        notifyDataSetChanged();
    }

    private void padWithFakeItems(List<VideoInfo> items, int coverContainerHeight, int screenHeight) {
        int oneRowHeight = DensityUtils.dp2px(context, 148.0F);

        // The rows must fill the height left after subtracting dp2px(context, 52).
        int validCoverContainerHeight = coverContainerHeight - DensityUtils.dp2px(context, 52.0F);

        //当前，items 已经占据的高度
        int currentItemsHeight = (items.size() / 3 + 1) * oneRowHeight;
        // Rows are counted as size / 3 + 1, so a list of 3 counts as two rows and an empty list as
        // one.
        if (currentItemsHeight < validCoverContainerHeight) {
            List<VideoInfo> fakeItems = new ArrayList<>();
            int diff = validCoverContainerHeight - currentItemsHeight;
            //需要的高度除以行高就是补几行
            int needFakeItemRows = diff / oneRowHeight;
            int needFakeItemSize;
            // The row count grows while those rows plus screenHeight are still shorter than diff.
            while ((needFakeItemRows * oneRowHeight + screenHeight) < diff) {
                needFakeItemRows++;
            }
            //补的行数 * 每行的数量 + 原有不足一行单独补齐
            needFakeItemSize = needFakeItemRows * 3 + (3 - items.size() % 3);

            // Example with dp2px giving 148 and 52, container 1000, screen 800 and 4 items: valid
            // 948, current 296, diff 652, rows 4, loop skipped, size 4*3 + (3 - 1) = 14, ending
            // with 18 items. A size divisible by 3 still gets 3 extra.
            for (int i = 0; i < needFakeItemSize; i++) {
                //Fake 数据
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setFake(true);
                fakeItems.add(videoInfo);
            }

            items.addAll(fakeItems);
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public HomePageVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced by the parent's, and showVideoDetails later reads colors through
        // it.
        context = parent.getContext();
        return new HomePageVideoHolder(LayoutInflater.from(context).inflate(R.layout.item_home_page_video, parent, false));
    }

    @Override
    public void onBindViewHolder(HomePageVideoHolder holder, int position) {
        final VideoInfo info = videos.get(position);
        // Holders are reused, so each branch sets the visibility it relies on instead of trusting
        // the previous binding.
        if (info.isFake()) {
            //设置透明不可见
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);

            // 只展示可切铃视频
            if (callOnlyMode) {
                if (!info.isCall()) {
                    holder.soldOutLayout.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(View.GONE);
                } else {
                    showVideoDetails(holder, info);
                }
            }

            // 售罄的视频显示售罄标记
            else {
                if (info.getVtStatus() == 2) {
                    holder.soldOutLayout.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(View.GONE);
                } else {
                    showVideoDetails(holder, info);
                }
            }

            // The listener is looked up at click time, so one set after binding still receives
            // clicks. The item is re-read from videos at the position captured when bound.
            holder.itemView.setOnClickListener(v -> {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(videos.get(position), position);
                }
            });
        }

    }

    /**
     * Like counts of 10000 or more go through NumberUtils.formatTenThousands with "w" appended,
     * and smaller counts show as the plain number, e.g. 9999 as "9999". It also undoes a sold-out
     * state left on a reused holder.
     */
    private void showVideoDetails(HomePageVideoHolder holder, VideoInfo info) {
        String likeStr;
        if (info.getVtCountLike() >= 10000) {
            likeStr = NumberUtils.formatTenThousands(info.getVtCountLike()) + "w";
        } else {
            likeStr = String.valueOf(info.getVtCountLike());
        }
        holder.likeCount.setText(likeStr);

        holder.soldOutLayout.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);

        // The cover loads from getVtOssKeyCover, with a light gray ColorDrawable as placeholder.
        ImageLoader.with(holder.cover, info.getVtOssKeyCover())
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.light_gray)))
                .build().show();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching view binding.
     */
    class HomePageVideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_page_video_cover)
        SimpleDraweeView cover;

        @BindView(R.id.home_page_video_like_icon)
        ImageView likeIcon;

        @BindView(R.id.home_page_video_like_count)
        TextView likeCount;

        @BindView(R.id.home_page_video_sold_out)
        FrameLayout soldOutLayout;

        HomePageVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * position is the adapter index the tile was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoInfo info, int position);
    }
}
