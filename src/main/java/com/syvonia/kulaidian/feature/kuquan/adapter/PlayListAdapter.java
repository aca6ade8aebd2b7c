/*
 * Turns VideoInfo entries into CardDataItemForMain cards for a CardRecyclerViewAdapter, where ad
 * entries are mixed in among the videos. Each ad entry gets a NativeExpressADView taken in
 * rotation from adViews, either when its card is built or later when setAdViews supplies the
 * views. Because ads sit between videos, toVideoIndex and toCardPosition convert between a card
 * position and an index that counts only non-ad videos. displayType applies only to cards built
 * after it is set.
 */
package com.syvonia.kulaidian.feature.kuquan.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardItemViewFactory;
import com.pelteno.card.CardRecyclerViewAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放列表的Adapter
 */
public class PlayListAdapter
        extends CardRecyclerViewAdapter<CardDataItemForMain, CardClickEvent> {

    private CardType displayType = CardType.Circle_VIDEO;
    /**
     * Starts at -1 so the first nextAdView call returns element 0. It keeps advancing across
     * setVideos and appendVideos and is never reset.
     */
    private int adIndex = -1;
    private List<NativeExpressADView> adViews = null;

    public PlayListAdapter(Context context,
                           CardEventListener<CardDataItemForMain, CardClickEvent> eventListener,
                           CardItemViewFactory<CardDataItemForMain, CardClickEvent> itemViewFactory) {
        super(context, eventListener, itemViewFactory);
    }

    public void setDisplayType(CardType displayType) {
        this.displayType = displayType;
    }

    public void setVideos(List<VideoInfo> videos) {
        // Old cards are dropped before the new list is built, and the view is refreshed once at
        // the end.
        super.clearQuietly();

        List<CardDataItemForMain> cards = buildCardItems(videos);
        if (cards != null) {
            super.addItems(cards);
        }

        notifyDataSetChanged();
    }

    public void setAdViews(List<NativeExpressADView> adViews) {
        this.adViews = adViews;

        if (this.items == null)
            return;

        for (CardDataItemForMain cardItem : this.items) {
            VideoInfo videoInfo = cardItem.getVideoInfo();
            // Only ad entries still lacking a view are filled, so ads that already have a view
            // keep it; no refresh is triggered here.
            if (videoInfo != null && videoInfo.isAd()
                    && videoInfo.getNativeExpressADView() == null) {
                videoInfo.setNativeExpressADView(nextAdView());
            }
        }
    }

    public int toVideoIndex(int cardIndex) {
        if (this.items == null)
            return -1;

        // Walks cards while counting non-ad videos. For [video, ad, video], card 2 maps to video
        // 1, and the ad card 1 maps to 0, the index of the video before it. A card with no video,
        // or a leading ad, yields -1.
        int videoIndex = -1, count = -1;

        for (CardDataItemForMain itemData : this.items) {
            count++;

            VideoInfo videoInfo = itemData.getVideoInfo();
            if (videoInfo != null) {
                if (!videoInfo.isAd())
                    videoIndex++;
            }

            if (count == cardIndex)
                return videoIndex;
        }

        return -1;
    }

    public int toCardPosition(int videoIndex) {
        if (this.items == null)
            return -1;

        // The inverse walk returns the first card at which the video count reaches videoIndex. For
        // [video, ad, video], index 1 maps to card 2.
        int cardPosition = -1, videoPosition = -1;

        for (CardDataItemForMain itemData : this.items) {
            cardPosition++;

            VideoInfo videoInfo = itemData.getVideoInfo();
            if (videoInfo != null) {
                if (!videoInfo.isAd())
                    videoPosition++;
            }

            if (videoPosition == videoIndex)
                return cardPosition;
        }

        return -1;
    }

    private NativeExpressADView nextAdView() {
        if (this.adViews != null && this.adViews.size() > 0) {
            // With 3 views, successive calls return indexes 0, 1, 2, 0 and so on.
            this.adIndex++;
            this.adIndex = this.adIndex % this.adViews.size();
            return this.adViews.get(adIndex);
        }

        // With no ad views available, ad entries keep a null view until setAdViews fills them.
        return null;
    }

    public boolean hasAdViews() {
        return this.adViews != null && !this.adViews.isEmpty();
    }

    /**
     * Returns null, not an empty list, for null or empty input; callers check for this before
     * addItems.
     */
    public List<CardDataItemForMain> buildCardItems(List<VideoInfo> videos) {
        List<CardDataItemForMain> cards = null;
        if (videos != null && !videos.isEmpty()) {
            cards = new ArrayList<>(videos.size());

            for (VideoInfo videoInfo : videos) {
                // Assigns a view to every ad entry here, replacing any view the entry already had.
                if (videoInfo.isAd()) {
                    videoInfo.setNativeExpressADView(nextAdView());
                }

                CardDataItemForMain item = new CardDataItemForMain(this.displayType);
                item.setVideoInfo(videoInfo);
                cards.add(item);
            }
        }

        return cards;
    }

    /**
     * Unlike setVideos, this method makes no notifyDataSetChanged call of its own.
     */
    public void appendVideos(List<VideoInfo> videos) {
        List<CardDataItemForMain> cards = buildCardItems(videos);

        if (cards != null) {
            super.addItems(cards);
        }
    }

    /**
     * Unlike getCardItem, there is no bounds check, so an out-of-range position throws.
     */
    public VideoInfo getVideo(int position) {
        CardDataItemForMain cardItem = items.get(position);

        return (cardItem != null) ? cardItem.getVideoInfo() : null;
    }

    @Nullable
    public CardDataItemForMain getCardItem(int position) {
        // Returns null for any position outside 0 to size-1.
        return  (position < items.size() && position >= 0) ? items.get(position) : null;
    }
}
