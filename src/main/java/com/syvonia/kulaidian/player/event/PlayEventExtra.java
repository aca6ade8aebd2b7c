package com.syvonia.kulaidian.player.event;

/**
 * Details of a {@link PlayerEvent}: forcePlay asks to play even where the player would wait.
 */
public class PlayEventExtra {

    private boolean forcePlay;

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }
}
