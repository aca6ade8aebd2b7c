package com.pelteno.card;

/**
 * Hears the events of a list's cards. The lists implement a second callback under the names
 * below; nothing calls it, so each defaults to nothing.
 */
public interface CardEventListener<D extends CardDataItem, P extends CardPresenter> {

    void onCardEvent(D cardDataItem, P presenter);

    default void onCardReset() {
    }

    default void onCardCleared() {
    }

    default void onCardEventEmpty() {
    }

    default void onCardEventFinish() {
    }
}
