package com.syvonia.kulaidian.player.feedplayer.module;

/**
 * How the feed player shows a video: Square and Default with the simple UI, CALL with the
 * incoming-call UI.
 */
public enum PlayStyle {
    Square,
    Default,
    CALL
}
