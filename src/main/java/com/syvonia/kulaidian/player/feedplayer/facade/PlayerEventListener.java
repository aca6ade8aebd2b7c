package com.syvonia.kulaidian.player.feedplayer.facade;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Hears the feed player: methodName is "onStart", "onPause" or "onComplete" (param holds the
 * reason playback stopped).
 */
public interface PlayerEventListener {
    Message onPlayerEvent(@NonNull String methodName, int param, int result, @Nullable Message msg);
}
