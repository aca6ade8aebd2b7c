package com.syvonia.kulaidian.player.feedplayer.module;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvonia.kulaidian.player.event.PlayEventExtra;
import com.syvonia.kulaidian.player.event.PlayerEvent;

/**
 * The player UI as its parts (the tip layer) see it.
 */
public interface PlayerUiCooperation {

    int onUiEvent(int event);

    void dispatchPlayerEvent(@NonNull PlayerEvent event, @Nullable PlayEventExtra extra);

    void updatePlayStatus(int playStatus);

    void updatePlaySubStatus(int playSubStatus);

    PlayStyle getCurrentPlayStyle();

    Handler getWorkHandler();
}
