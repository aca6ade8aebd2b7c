package com.syvonia.kulaidian.player.feedplayer.module;

import android.content.Context;

/**
 * Makes the feed player of a screen.
 */
public class PlayerFactory {

    private PlayerFactory() {
    }

    public static PlayerCore create(Context context) {
        return new PlayerCore(context);
    }
}
