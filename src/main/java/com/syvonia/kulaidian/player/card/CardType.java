package com.syvonia.kulaidian.player.card;

/**
 * The shapes of feed cards; the ordinal is the list's view type, so the order stays.
 */
public enum CardType {
    Circle,
    Circle_CALL,
    Circle_CALL2,
    Circle_VIDEO,
    Circle_VIDEO2,
    Search_CALL
}
