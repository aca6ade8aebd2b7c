/*
 * Supplies the home recommendation feed to a RecyclerView laid out as a staggered grid, and takes
 * its item count, view types and items from the shared RecommendPagedList singleton. Position 0 is
 * a full-width header that holds an auto-scrolling banner pager, a pin layout of music and a row
 * of selected calls. Later positions read the singleton's result list at position minus one and
 * become video cards, music or circle cards, or native ad cards. Card sizes are computed once at
 * construction from the screen width, and clicks are routed through ActionGuard to ARouter paths
 * or activity starters while analytics events are logged. The host starts and stops banner
 * scrolling through this adapter, which keeps a reference to the header holder it last created.
 */
package com.syvonia.kulaidian.fragment.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.text.format.TextFormatter;
import com.kulaidian.commonmodule.widget.circleindicator.CircleIndicator;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.music.MusicHomePageActivity;
import com.syvonia.kulaidian.activity.web.ExternalWebActivity;
import com.syvonia.kulaidian.entity.home.model.BannerModel;
import com.syvonia.kulaidian.entity.home.model.CallModel;
import com.syvonia.kulaidian.entity.home.model.MusicModel;
import com.syvonia.kulaidian.entity.home.model.RecommendModel;
import com.syvonia.kulaidian.entity.home.model.RecommendPagedList;
import com.syvonia.kulaidian.entity.home.model.VideoModel;
import com.syvonia.kulaidian.fragment.home.view.PinLayout;
import com.syvonia.kulaidian.fragment.home.view.SelectedCallsLayout;
import com.syvonia.kulaidian.player.common.AppContextHolder;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.ImageLoader;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.action.ActionCallback;
import com.syvonia.kulaidian.utils.action.guard.ActionGuard;
import com.syvonia.kulaidian.widget.viewpager.AutoScrollViewPager;
import com.syvonia.log.event.EventLogger;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String logTag = "RecommendContentAdapter";

    /**
     * Width of one grid column in pixels: half the screen width after 20dp is taken off, shared by
     * every card type.
     */
    private int itemWidth;
    /**
     * Base card height, which keeps a width-to-height ratio of 0.6. Music and circle cards add
     * 34dp to it.
     */
    private int itemHeight;

    /**
     * The header holder created most recently, kept so that startBannerScroll and stopBannerScroll
     * can reach its pager. It stays null until the header view has been created, and until then
     * those two calls do nothing.
     */
    private BannerHeaderViewHolder headerHolder;

    /**
     * Handed to SelectedCallsLayout.bindCalls each time the header is bound.
     */
    private SelectedCallsLayout.CallLocationListener firstChildLayoutListener;

    /**
     * Example on a screen 1080px wide at density 3: dpToPx(20) is 60, so itemWidth is (1080 - 60)
     * / 2 = 510 and itemHeight is 510 / 0.6 = 850. These sizes are fixed for the adapter's
     * lifetime, so a change in screen width after construction is not picked up.
     */
    public RecommendContentAdapter(SelectedCallsLayout.CallLocationListener listener) {
        itemWidth = (int) ((getScreenWidth() - dpToPx(20)) / 2.0f);
        itemHeight = (int) (itemWidth / 0.6f);
        this.firstChildLayoutListener = listener;
    }

    /**
     * Replaces the listener. The new one is used from the next header bind, and calls already
     * bound keep the old one.
     */
    public void setOnFirstChildLayoutListener(SelectedCallsLayout.CallLocationListener listener) {
        this.firstChildLayoutListener = listener;
    }

    /**
     * Chooses a layout and holder by view type: 0 is the header, 1 a video card, 2 and 3 share the
     * music and circle card layout, and 4 is an ad card. The header holder is also stored in
     * headerHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_recommend_header_layout, parent, false);
            headerHolder = new BannerHeaderViewHolder(headerView);
            holder = headerHolder;
        } else if (viewType == 1) {
            FrameLayout videoItemView = (FrameLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_like_style1, parent, false);
            // Fixed pixel sizes are given to each card here, so the grid does not rely on the size
            // from the inflated layout.
            videoItemView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            holder = new VideoViewHolder(videoItemView);
        } else if (viewType == 2 || viewType == 3) {
            FrameLayout musicItemView = (FrameLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_like_style2, parent, false);
            // Continuing the 1080px example at density 3, dpToPx(34) is 102, so these cards are
            // 510 by 952 to leave room for the footer row.
            musicItemView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight + dpToPx(34)));
            holder = new FooterItemViewHolder(musicItemView);
        } else if (viewType == 4) {
            FrameLayout adItemView = (FrameLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_ad, parent, false);
            // Ad cards keep a ratio of about 2:3. With a width of 510, the height is (int) (510 /
            // 0.667) = 764.
            adItemView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth / 0.667f)));
            holder = new AdViewHolder(adItemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is read from the singleton again here. The casts below rely on it matching
        // the type that getItemViewType reported when the holder was created.
        if (RecommendPagedList.getInstance().getItemViewType(position) == 0) {
            BannerHeaderViewHolder headerHolder = (BannerHeaderViewHolder) holder;
            // The header spans all columns of the staggered grid
            ((StaggeredGridLayoutManager.LayoutParams) headerHolder.itemView.getLayoutParams())
                    .setFullSpan(true);
            // The banner, music and call data all come from the singleton's home model, so all
            // three sections are rebound whenever position 0 is bound.
            headerHolder.bindBanners(RecommendPagedList.getInstance().getHomeModel().getBannerList());
            List<MusicModel> list = RecommendPagedList.getInstance().getHomeModel().getMusicList();
            headerHolder.pinLayout.bindMusicList(list);
            List<CallModel> callList = RecommendPagedList.getInstance().getHomeModel().getCallList();
            headerHolder.selectedCallsLayout.bindCalls(callList, firstChildLayoutListener);
        } else if (RecommendPagedList.getInstance().getItemViewType(position) == 4) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            List<RecommendModel> list = RecommendPagedList.getInstance().getResult();
            // Nothing is bound when the result list is null, and the card keeps whatever it showed
            // before.
            if (list != null && position < RecommendPagedList.getInstance().getItemCount()) {
                // Positions after the header are offset by one
                RecommendModel recommendModel = list.get(position - 1);
                try {
                    FrameLayout adLayout = adHolder.adContainer;
                    LogUtils.debug(logTag, "ad layout, child count = " + adLayout.getChildCount());
                    // An ad view can have only one parent, so it is detached from any earlier card
                    // before it is added here. Stale ad views already in this container are then
                    // removed from the last index down, so removing one does not shift the indices
                    // still to be checked.
                    NativeExpressADView adView = recommendModel.getAdView();
                    if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                    for (int i = adLayout.getChildCount() - 1; i >= 0; i--) {
                        if (adLayout.getChildAt(i) instanceof NativeExpressADView) adLayout.removeViewAt(i);
                    }
                    // The ad is added at index 0 so it sits beneath any other children of the
                    // FrameLayout. An exception on the way, including a null ad view, is caught
                    // and printed, which leaves the card without an ad.
                    adView.render();
                    adLayout.addView(adView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<RecommendModel> list = RecommendPagedList.getInstance().getResult();
            if (list != null && position < RecommendPagedList.getInstance().getItemCount()) {
                RecommendModel recommendModel = list.get(position - 1);
                // Model type 1 is bound as a video card, and every other model type goes to the
                // footer-style holder.
                int modelType = recommendModel.getType();
                if (modelType == 1)
                    ((VideoViewHolder) holder).bind(recommendModel, itemWidth, itemHeight);
                else
                    ((FooterItemViewHolder) holder).bind(recommendModel, itemWidth, itemHeight);
            }
        }
    }

    @Override
    public int getItemCount() {
        return RecommendPagedList.getInstance().getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header whatever the singleton reports, and every other position
        // defers to the singleton.
        if (position == 0) return 0;
        return RecommendPagedList.getInstance().getItemViewType(position);
    }

    /**
     * Restarts scrolling on the header's banner pager, for use when the host becomes visible
     * again.
     */
    public void startBannerScroll() {
        if (headerHolder != null) headerHolder.startAutoScroll();
    }

    public void stopBannerScroll() {
        if (headerHolder != null) headerHolder.stopAutoScroll();
    }

    private int dpToPx(float dp) {
        float density = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating. For
        // example, 20dp at density 2.625 is 52.5, which becomes 53 rather than 52.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Takes the width from the system display metrics rather than from a view, so it is the full
     * screen width.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Holds the header sections. Each bind swaps in a new banner adapter and restarts the pager.
     */
    private static class BannerHeaderViewHolder extends RecyclerView.ViewHolder {

        AutoScrollViewPager bannerPager;
        CircleIndicator pagerIndicator;
        PinLayout pinLayout;
        SelectedCallsLayout selectedCallsLayout;

        public BannerHeaderViewHolder(View itemView) {
            super(itemView);
            bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.view_pager_banner);
            pagerIndicator = (CircleIndicator) itemView.findViewById(R.id.pager_indicator);
            pinLayout = (PinLayout) itemView.findViewById(R.id.pin_layout);
            selectedCallsLayout = (SelectedCallsLayout) itemView.findViewById(R.id.selected_calls_layout);
        }

        /**
         * Builds one banner page per BannerModel. Under the PagerAdapter contract each page view
         * is added to the container and also returned as its key, which is why isViewFromObject
         * compares by identity and destroyItem removes that same view.
         */
        private class BannerPagerAdapter extends PagerAdapter {

            List<BannerModel> banners;

            public BannerPagerAdapter(List<BannerModel> banners) {
                this.banners = banners;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, int position) {
                // Banner images are requested at the screen width minus 28dp and a height of
                // 130dp. On a 1080px screen at density 3 that is 996 by 390.
                int itemWidth = getScreenWidth() - dpToPx(28);
                int itemHeight = dpToPx(130);
                // The banner is final so that the click callback can still reach it after this
                // method returns.
                final BannerModel banner = banners.get(position);
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, container, false);
                ImageView bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
                ImageLoader.loadImage(bannerImage, banner.getBannerUrl(), 0xFFE5E5E5, 0xFFE5E5E5, itemWidth, itemHeight);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionGuard.doAction(new ActionCallback() {
                            @Override
                            public void onAction() {
                                MobclickAgent.onEvent(AppContextHolder.get(), "banner_click", "banner_click_home");
                                onBannerClick(container.getContext(), banner);
                            }
                        });
                    }
                });
                container.addView(view);
                return view;
            }

            private int dpToPx(float dp) {
                float density = AppContext.getInstance().getResources().getDisplayMetrics().density;
                return (int) (dp * density + 0.5f);
            }

            private int getScreenWidth() {
                return Resources.getSystem().getDisplayMetrics().widthPixels;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return banners == null ? 0 : banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            /**
             * Does nothing when the banner is null or its data is empty. Otherwise data is used as
             * a web address for type 1, a group ID for type 3, a music ID for type 4, and a vtMid
             * for types 5 and 6. Any type outside 1 to 6 has no effect.
             */
            private void onBannerClick(Context context, BannerModel banner) {
                if (banner == null) return;
                String data = banner.getData();
                if (TextUtils.isEmpty(data)) return;
                if (banner.getType() == 1) {
                    ExternalWebActivity.start(context, "", data);
                } else if (banner.getType() == 2) {
                    // Type 2 has no action here
                } else if (banner.getType() == 3) {
                    ARouter.getInstance().build("/kuquan/grouphomepage")
                            .withString("GROUP_ID", data).navigation();
                    EventLogger.logEvent(context, "circle_visit", "circle_home");
                } else if (banner.getType() == 4) {
                    MusicHomePageActivity.start(context, data);
                    MobclickAgent.onEvent(context, "music_visit", "music_visit_home");
                } else if (banner.getType() == 5) {
                    ARouter.getInstance().build("/detail/call")
                            .withInt("from", 7)
                            .withString("vtMid", data).navigation();
                    EventLogger.logEvent(context, "call_clicK", "call_home_clicK");
                } else if (banner.getType() == 6) {
                    ARouter.getInstance().build("/detail/video")
                            .withInt("from", 7)
                            .withString("vtMid", data).navigation();
                }
            }
        }

        /**
         * An empty or null list hides the whole banner container instead of showing an empty
         * pager.
         */
        public void bindBanners(List<BannerModel> bannerList) {
            if (bannerList == null || bannerList.size() == 0) {
                this.itemView.findViewById(R.id.banner_container_layout).setVisibility(View.GONE);
            } else {
                this.itemView.findViewById(R.id.banner_container_layout).setVisibility(View.VISIBLE);
                // The indicator is attached only after the adapter is set, so that it reads the
                // current page count.
                BannerPagerAdapter adapter = new BannerPagerAdapter(bannerList);
                bannerPager.setAdapter(adapter);
                bannerPager.setCycle(true);
                // Pages advance every 5 seconds, and touching the pager stops the auto scroll.
                bannerPager.setInterval(5 * 1000);
                bannerPager.setStopScrollWhenTouch(true);
                bannerPager.setAutoScrollDurationFactor(3);
                bannerPager.setPageMargin(DisplayUtils.dpToPx(bannerPager.getContext(), 14));
                pagerIndicator.setViewPager(bannerPager);
                bannerPager.start();
            }
        }

        public void startAutoScroll() {
            if (bannerPager != null) bannerPager.start();
        }

        public void stopAutoScroll() {
            if (bannerPager != null) bannerPager.stop();
        }
    }

    /**
     * Binds a video card whose cover click opens the call detail screen for the model's video ID.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView hotCountView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_music_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            hotCountView = (TextView) itemView.findViewById(R.id.tv_hot_count);
        }

        public void bind(final RecommendModel model, int itemWidth, int itemHeight) {
            final VideoModel video = model.getVideo();
            // When the model has no video, the card is cleared and nothing else is bound.
            if (video == null) {
                // The listener and image are reset because holders are recycled, and a reused card
                // would otherwise keep the previous item's click target and cover.
                coverView.setOnClickListener(null);
                coverView.setImageDrawable(null);
                titleView.setText("");
                hotCountView.setText("");
                return;
            }
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionGuard.doAction(new ActionCallback() {
                        @Override
                        public void onAction() {
                            // The video ID is read at click time. An empty ID does nothing, so no
                            // navigation and no event.
                            String vtMid = model.getVideoId();
                            if (!TextUtils.isEmpty(vtMid)) {
                                ARouter.getInstance().build("/detail/call")
                                        .withInt("from", 4)
                                        .withString("vtMid", vtMid).navigation();
                                EventLogger.logEvent(coverView.getContext(), "call_clicK", "call_home_clicK");
                            }
                        }
                    });
                }
            });
            ImageLoader.loadImage(coverView, video.getCoverUrl(), 0xFFE5E5E5, 0xFFE5E5E5, itemWidth, itemHeight);
            hotCountView.setText(formatHotCount(video.getHotCount()));
            titleView.setText(TextFormatter.format(video.getTitle()));
        }
    }


    /**
     * Binds music (type 2) and circle (type 3) cards: an optional video cover above a footer row
     * that links to the music or circle.
     */
    private static class FooterItemViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView hotCountView;
        TextView footNameView;
        ImageView indicatorView;
        ViewGroup footerContainer;

        public FooterItemViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_music_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            hotCountView = (TextView) itemView.findViewById(R.id.tv_hot_count);
            footNameView = (TextView) itemView.findViewById(R.id.tv_foot_name);
            indicatorView = (ImageView) itemView.findViewById(R.id.iv_indicator);
            footerContainer = (ViewGroup) itemView.findViewById(R.id.footer_container);
        }

        public void bind(final RecommendModel model, int itemWidth, int itemHeight) {

            // The cover, title and hot count are filled when a video is present and cleared otherwise. The footer
            // row is bound in every case.
            VideoModel video = model.getVideo();
            if (video != null) {
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String vtMid = model.getVideoId();
                        if (!TextUtils.isEmpty(vtMid)) {
                            ARouter.getInstance().build("/detail/call")
                                    .withInt("from", 5)
                                    .withString("vtMid", vtMid).navigation();
                            EventLogger.logEvent(coverView.getContext(), "call_clicK", "call_home_clicK");
                        }
                    }
                });
                ImageLoader.loadImage(coverView, video.getCoverUrl(), 0xFFE5E5E5, 0xFFE5E5E5, itemWidth, itemHeight);
                titleView.setText(TextFormatter.format(video.getTitle()));
                hotCountView.setText(formatHotCount(video.getHotCount()));
            } else {
                coverView.setOnClickListener(null);
                coverView.setImageDrawable(null);
                titleView.setText("");
                hotCountView.setText("");
            }

            // Type 2 opens the music home page for the model's music ID. Type 3 does nothing when
            // the circle ID is empty, shows a toast when the circle status is false, and otherwise
            // opens the group home page.
            footerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionGuard.doAction(new ActionCallback() {
                        @Override
                        public void onAction() {
                            if (model.getType() == 2) {
                                MusicHomePageActivity.start(footerContainer.getContext(), model.getMusicId());
                                MobclickAgent.onEvent(footerContainer.getContext(), "music_visit", "music_visit_home");
                            } else if (model.getType() == 3) {
                                String circleId = model.getCircleId();
                                if (!TextUtils.isEmpty(circleId)) {
                                    if (!model.getCircleStatus()) {
                                        Toast.makeText(AppContextHolder.get(), R.string.toast_circle_not_exist, Toast.LENGTH_SHORT).show();
                                    } else {
                                        ARouter.getInstance().build("/kuquan/grouphomepage")
                                                .withString("GROUP_ID", circleId).navigation();
                                    }
                                }
                            }
                        }
                    });
                }
            });

            // The footer name is set for every model, but the indicator icon changes only for
            // types 2 and 3.
            footNameView.setText(TextFormatter.format(model.getFooterName()));
            if (model.getType() == 2) {
                indicatorView.setImageResource(R.drawable.home_ic_music_foot);
            } else if (model.getType() == 3) {
                indicatorView.setImageResource(R.drawable.home_ic_circle);
            }
        }
    }

    /**
     * The inflated item view is itself the FrameLayout that receives the ad view.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView;
        }
    }

    // Counts of ten thousand and more are shown in units of "w"
    private static String formatHotCount(long hotCount) {
        // Negative counts are shown as "0".
        if (hotCount < 0L) return "0";
        if (hotCount >= 10000) {
            // The count is divided by ten thousand and shown with one decimal place: 15000 becomes
            // "1.5w" and 12345 becomes "1.2w", while 9999 stays "9999".
            return new DecimalFormat("0.0w").format(hotCount / 10000.0);
        }
        return String.valueOf(hotCount);
    }
}
