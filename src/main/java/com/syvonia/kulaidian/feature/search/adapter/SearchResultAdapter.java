/*
 * Turns search results into card items for a RecyclerView and keeps native express ad views
 * attached to the ad cards among them. refreshResults replaces the whole list and notifies, while
 * appendResults only adds; both go through toCardItems, which stamps each card with the current
 * cardType and keyword. fillAdViews stores an ad view pool and hands the views out round-robin
 * through nextAdView to ad cards that lack one. The two index-mapping methods translate between
 * adapter positions and a count of non-ad video cards.
 */
package com.syvonia.kulaidian.feature.search.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardItemViewFactory;
import com.pelteno.card.CardRecyclerViewAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.feature.search.entity.SearchCallEntity;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends CardRecyclerViewAdapter<CardDataItemForMain, CardClickEvent> {

    /**
     * Applies only to cards built after it is set; existing cards keep the type they were created
     * with.
     */
    private CardType cardType = CardType.Circle_VIDEO;
    /**
     * Round-robin position in adViews; starting at -1 makes the first nextAdView call return index
     * 0, and it persists across fillAdViews and refresh calls.
     */
    private int adCursor = -1;
    private List<NativeExpressADView> adViews = null;

    /**
     * Copied into each new card's caption by toCardItems; appendResults reuses the value from the
     * last refreshResults.
     */
    private String keyword;

    public SearchResultAdapter(Context context, CardEventListener<CardDataItemForMain, CardClickEvent> cardEventListener,
            CardItemViewFactory<CardDataItemForMain, CardClickEvent> cardItemViewFactory) {
        super(context, cardEventListener, cardItemViewFactory);
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void refreshResults(String keyword, List<SearchCallEntity> newResults) {
        // Must be stored before toCardItems runs, since that method reads keyword for every
        // caption.
        this.keyword = keyword;
        super.clearQuietly();
        List<CardDataItemForMain> items = toCardItems(newResults);
        // toCardItems returns null, not an empty list, for null or empty input, so the list stays
        // empty after the quiet clear.
        if (items != null) {
            super.addItems(items);
        }
        notifyDataSetChanged();
    }

    public void fillAdViews(List<NativeExpressADView> adViews) {
        this.adViews = adViews;
        // Only ad cards without a view get one, so calling this again fills just the cards still
        // missing a view and leaves assigned ones alone; with a null or empty pool, nextAdView
        // returns null and those cards stay empty.
        if (null != items) {
            for (CardDataItemForMain item : items) {
                VideoInfo videoInfo = item.getVideoInfo();
                if (videoInfo != null && videoInfo.isAd() && videoInfo.getNativeExpressADView() == null) {
                    videoInfo.setNativeExpressADView(nextAdView());
                }
            }
        }
    }

    /**
     * Returns null for null or empty input; otherwise each entity becomes one card carrying its
     * video, circle and music as given, plus cardType and keyword as they are at call time.
     */
    public List<CardDataItemForMain> toCardItems(List<SearchCallEntity> searchCallEntityList) {
        List<CardDataItemForMain> cardDataItemForMainList = null;
        if (searchCallEntityList != null && !searchCallEntityList.isEmpty()) {
            cardDataItemForMainList = new ArrayList<>(searchCallEntityList.size());
            for (SearchCallEntity entity : searchCallEntityList) {
                CardDataItemForMain item = new CardDataItemForMain(cardType);
                item.setVideoInfo(entity.getVideo());
                item.setKuquanGroup(entity.getCircle());
                item.setMusic(entity.getMusic());
                item.setCaption(keyword);
                cardDataItemForMainList.add(item);
            }
        }
        return cardDataItemForMainList;
    }

    public boolean hasAdViews() {
        return adViews != null && !adViews.isEmpty();
    }

    /**
     * Maps an adapter position to the index among non-ad items counted up to that position.
     */
    public int positionToContentIndex(int position) {
        if (items != null) {
            // Cards whose video is null or an ad do not advance the cursor, so they report the
            // index of the last content card before them, or -1 if there is none. Example: for
            // [video, ad, video], position 0 gives 0, position 1 gives 0, position 2 gives 1, and
            // a position past the end gives -1.
            int contentCursor = -1;
            int k = -1;
            for (CardDataItemForMain item : items) {
                k++;
                VideoInfo videoInfo = item.getVideoInfo();
                if (videoInfo != null && !videoInfo.isAd()) {
                    contentCursor++;
                }
                if (k == position) {
                    return contentCursor;
                }
            }
        }
        return -1;
    }

    /**
     * Maps an index among non-ad items back to its adapter position.
     */
    public int contentIndexToPosition(int contentIndex) {
        if (items != null) {
            // Returns the first position where the content count reaches contentIndex, which for
            // contentIndex 0 or more is that content card itself. Example: for [ad, video, ad,
            // video], contentIndex 0 gives 1 and 1 gives 3, while -1 gives 0 because the cursor
            // already equals -1 at the first item.
            int contentCursor = -1;
            int k = -1;
            for (CardDataItemForMain item : items) {
                k++;
                VideoInfo videoInfo = item.getVideoInfo();
                if (videoInfo != null && !videoInfo.isAd()) {
                    contentCursor++;
                }
                if (contentCursor == contentIndex) {
                    return k;
                }
            }
        }
        return -1;
    }

    private NativeExpressADView nextAdView() {
        if (adViews != null && adViews.size() > 0) {
            // Increment and then modulo keep the cursor inside the current pool even after a
            // smaller pool replaces a larger one; with three views, successive calls return 0, 1,
            // 2, 0.
            adCursor++;
            adCursor %= adViews.size();
            return adViews.get(adCursor);
        }
        return null;
    }
    public void appendResults(List<SearchCallEntity> newResults) {
        // Unlike refreshResults, this neither resets the list nor calls notifyDataSetChanged
        // itself, and it assigns no ad views; fillAdViews does that.
        List<CardDataItemForMain> items = toCardItems(newResults);
        if (items != null) {
            super.addItems(items);
        }
    }

    public VideoInfo getVideoInfo(int idx) {
        // idx must be a valid position in the inherited items list; the null check only covers a
        // null entry at that position.
        CardDataItemForMain cardItem = items.get(idx);
        return cardItem != null ? cardItem.getVideoInfo() : null;
    }

    public KuquanGroup getKuquanGroup(int idx) {
        // Same index precondition as getVideoInfo.
        CardDataItemForMain cardItem = items.get(idx);
        return cardItem != null ? cardItem.getKuquanGroup() : null;
    }

    public MusicInfo getMusicInfo(int idx) {
        // Same index precondition as getVideoInfo.
        CardDataItemForMain cardItem = items.get(idx);
        return cardItem != null ? cardItem.getMusic() : null;
    }

    @Nullable
    public CardDataItemForMain getCardItem(int position) {
        // Unlike the three getters above, an out-of-range position yields null instead of reaching
        // items.get.
        return position >= items.size() || position < 0 ? null : items.get(position);
    }
}
