package com.syvonia.kulaidian.player.card;

import android.view.View;

import com.pelteno.card.CardPresenter;
import com.pelteno.card.CardView2;

/**
 * A tap on a feed card, sent to the list's listener. The event type tells the list what was
 * tapped (the cards set it as their click type); the players set -2048 for a play that the list
 * starts by itself and -2050 for the next one after a video ends. The card that sends the event
 * attaches itself as the event's card view.
 */
public class CardClickEvent implements CardPresenter {

    private final CardAction action;
    private int eventType;
    private int position;
    private int index;
    private int end;
    private int count;
    private View view;
    private PlayerCardView cardView;

    public CardClickEvent(CardAction action) {
        this.action = action;
    }

    @Override
    public void attachView(CardView2 view) {
        if (view instanceof PlayerCardView) {
            cardView = (PlayerCardView) view;
        }
    }

    public int getEventType() {
        return eventType;
    }

    public int getActionType() {
        return eventType;
    }

    public void setClickType(int clickType) {
        eventType = clickType;
    }

    public void setFlags(int flags) {
        eventType = flags;
    }

    public void setExtraFlag(int flag) {
        eventType = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setView(View view) {
        this.view = view;
    }

    public PlayerCardView getCardView() {
        return cardView;
    }

    public void setCardView(PlayerCardView cardView) {
        this.cardView = cardView;
    }

    public void setPlayerCard(PlayerCardView cardView) {
        this.cardView = cardView;
    }
}
