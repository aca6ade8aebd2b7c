package com.innlab.player.impl;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The shared video player as a prepared-listener sees it: its volume and its position.
 */
public class MediaPlayerImpl {
    private final IjkMediaPlayer player;

    public MediaPlayerImpl(IjkMediaPlayer player) {
        this.player = player;
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }
}
