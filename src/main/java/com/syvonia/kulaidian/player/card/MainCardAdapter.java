package com.syvonia.kulaidian.player.card;

/**
 * Marks the card adapter of the feed lists.
 */
public interface MainCardAdapter {
}
