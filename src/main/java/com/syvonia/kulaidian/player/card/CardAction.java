package com.syvonia.kulaidian.player.card;

/**
 * What a tap on a card asks for: playing its video, or one of the card's other items.
 */
public enum CardAction {
    Play,
    Item_Click
}
