package com.syvonia.kulaidian.player.feedplayer.module;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The base context of a player screen.
 */
public class PlayerContextWrapper extends ContextWrapper {

    private PlayerContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        return new PlayerContextWrapper(base);
    }
}
