package com.syvonia.kulaidian.player.card;

/**
 * A feed card that the player can be moved into.
 */
public interface PlayerCardView {

    CardDataItemForMain getCardDataItem();

    Object callExtra(int action, Object... args);
}
