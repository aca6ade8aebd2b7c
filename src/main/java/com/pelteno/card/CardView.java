package com.pelteno.card;

/**
 * A card that holds something to let go of (a player, a preview) when it leaves the list.
 */
public interface CardView {
    void onRelease();
}
