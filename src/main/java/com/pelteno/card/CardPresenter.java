package com.pelteno.card;

/**
 * What a card sends to the list's listener; it is attached to the card that sent it.
 */
public interface CardPresenter {
    void attachView(CardView2 view);
}
