/*
 * Card adapter for main-feed items. It adds the MainCardAdapter interface and a constructor that
 * uses the default view factory.
 */
package com.syvonia.kulaidian.player.card;

import android.content.Context;

import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardItemViewFactory;
import com.pelteno.card.CardRecyclerViewAdapter;
import com.syvonia.kulaidian.player.card.view.CardAdapterFactory;

public class CardRecyclerViewAdapterForMain extends CardRecyclerViewAdapter<CardDataItemForMain,CardClickEvent> implements MainCardAdapter {
    public CardRecyclerViewAdapterForMain(Context context, CardEventListener<CardDataItemForMain, CardClickEvent> listener) {
        // Falls back to the default item view factory from CardAdapterFactory when the caller does
        // not give one.
        this(context,listener, CardAdapterFactory.createDefault());
    }

    public CardRecyclerViewAdapterForMain(Context context, CardEventListener<CardDataItemForMain, CardClickEvent> listener, CardItemViewFactory<CardDataItemForMain, CardClickEvent> factory) {
        super(context, listener, factory);
    }

}
