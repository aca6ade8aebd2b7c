package com.syvonia.kulaidian.player.feedplayer.logic;

/**
 * Where the player's logic stands: prepared once the current video is ready to play.
 */
public class PlayLogicStatus {

    private boolean prepared;

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }
}
