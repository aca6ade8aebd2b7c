package com.syvonia.kulaidian.player.feedplayer.facade;

import com.syvonia.kulaidian.player.feedplayer.logic.PlayLogicStatus;
import com.syvonia.kulaidian.player.feedplayer.model.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;

/**
 * The player as its UI sees it.
 */
public interface PlayerUiLogicManager {

    PlayStyle getPlayStyle();

    void updatePlayStatus(int playStatus);

    PlayLogicStatus getPlayLogicStatus();

    float getVolume();

    void setMute(boolean mute);

    VideoSource getCurrentVideo();

    void updateUiStatus(int status, boolean show);
}
