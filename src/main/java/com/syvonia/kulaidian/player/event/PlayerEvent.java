package com.syvonia.kulaidian.player.event;

/**
 * What the user asks of the player from its UI.
 */
public enum PlayerEvent {
    user_click_retry_play
}
