package com.syvonia.kulaidian.player.feedplayer.debug;

/**
 * Another name of the app's log, {@link com.syvonia.kulaidian.utils.Logger}.
 */
public class PlayerLog extends com.syvonia.kulaidian.utils.Logger {
}
