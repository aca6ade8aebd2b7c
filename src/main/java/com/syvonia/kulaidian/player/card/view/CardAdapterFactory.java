package com.syvonia.kulaidian.player.card.view;

import android.content.Context;

import com.pelteno.card.CardItemViewFactory;
import com.pelteno.card.CardView2;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupCallCardItemView;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupCallCardItemView2;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupVideoCardItemView;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupVideoCardItemView2;
import com.syvonia.kulaidian.feature.search.widget.SearchCallCardItemView;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;

/**
 * Makes the card views of the feed lists from their view type (the CardType ordinal).
 */
public class CardAdapterFactory implements CardItemViewFactory<CardDataItemForMain, CardClickEvent> {

    public static CardAdapterFactory createDefault() {
        return new CardAdapterFactory();
    }

    public static CardAdapterFactory create() {
        return createDefault();
    }

    @Override
    public CardView2<CardDataItemForMain, CardClickEvent> createView(Context context, int viewType) {
        switch (CardType.values()[viewType]) {
            case Circle_CALL:
                return new GroupCallCardItemView(context);
            case Circle_CALL2:
                return new GroupCallCardItemView2(context);
            case Circle_VIDEO:
                return new GroupVideoCardItemView(context);
            case Circle_VIDEO2:
                return new GroupVideoCardItemView2(context);
            case Search_CALL:
                return new SearchCallCardItemView(context);
            default:
                return new PlaySquareCardViewImpl(context);
        }
    }
}
