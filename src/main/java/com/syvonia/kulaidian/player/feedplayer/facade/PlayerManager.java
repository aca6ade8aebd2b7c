package com.syvonia.kulaidian.player.feedplayer.facade;

import com.syvonia.kulaidian.player.feedplayer.module.PlayerCore;

/**
 * Knows the feed player that last started a video, so that its UI can stop it. A screen whose
 * list comes back forgets the one it knew; its own player takes the place when it plays.
 */
public class PlayerManager {

    private static PlayerManager instance;

    private PlayerCore currentPlayer;

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setCurrentPlayer(PlayerCore player) {
        currentPlayer = player;
    }

    public void forget(PlayerCore player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /**
     * The reason handed on (1 or 0) tells the player's listener whether the next video should
     * follow.
     */
    public void stop(boolean needPlayNext) {
        if (currentPlayer != null) {
            currentPlayer.stopPlayback(needPlayNext ? 1 : 0);
        }
    }

    public void reset() {
        currentPlayer = null;
    }
}
