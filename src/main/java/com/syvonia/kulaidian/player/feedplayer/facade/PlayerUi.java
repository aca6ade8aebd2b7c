package com.syvonia.kulaidian.player.feedplayer.facade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.syvonia.kulaidian.player.feedplayer.logic.PlayLogicStatus;

/**
 * The view that the feed player lays over the video, told of each step of playback.
 */
public interface PlayerUi {

    void setPlayerUiLogicManager(PlayerUiLogicManager logicManager);

    void setPlayLogicStatus(PlayLogicStatus playLogicStatus);

    View getView();

    void inflaterLayoutAndInitView();

    void onUiAttach();

    void onUiDetach();

    void onUiResume();

    void onUiPause();

    void onUiDestroy();

    void onStartLoading();

    void onLoadingFinish();

    void onPrepareToPlay();

    void onInitToPlay();

    void onStartPlay();

    void onPlayerPause();

    void onPlayerResume();

    void onPlayingChanged(boolean isPlaying);

    void onBufferingChanged(boolean isPlaying);

    void doRefreshProgress(int progress, int duration);

    void onPlayComplete();

    void onPlayError(int errorType);

    void onEndPlay();

    void handleTip(AbsUiPlayerTipLayer.TipType type, String desc, boolean showLoading, Bundle bundle);

    int onUiStatusChange(int status, boolean show);

    boolean onBackPressed();

    boolean isFullScreen();

    boolean isLocked();

    boolean getUiScreenOrientation();

    boolean isControllerShowing();

    void onNetworkChanged(String url, int networkType, Message message);
}
