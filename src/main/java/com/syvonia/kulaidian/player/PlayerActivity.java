/*
 * Concrete player activity with a fixed video source and no play args. After the base onCreate
 * builds the player, it sizes the player view to full width and a player-computed height.
 */
package com.syvonia.kulaidian.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.feedplayer.model.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.util.ScreenInfo;

public class PlayerActivity extends AbsPlayerActivity {

    /**
     * Explicit intent that starts this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PlayerActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which assigns playerView and player.
        setupPlayerLayout();
    }

    @Override
    protected VideoSource getVideoSource() {
        // A new VideoSource on every call; the base class calls this both when queuing and when
        // loading.
        VideoSource videoSource = new VideoSource();
        videoSource.setUrl("http://txycdnbb.miaopai.com/stream/uHj9q16759Gl1XYR-sXCmiwNj8~5mATj_8.mp4?ssig=5fcbd757fce616b6cf458436d7586ff8&time_stamp=1553162119893");
        return videoSource;
    }

    @Override
    protected Bundle getPlayArgs() {
        // No args, so the queued message carries null: the play style stays unchanged and load
        // receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    private void setupPlayerLayout(){
        // Relies on the view having layout params, which it gets from the inflated layout.
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The same computed height goes to both the view and setScreenInfo, so the player and its
        // view agree on size.
        params.height = player.computeHeight(false);
        player.setScreenInfo(ScreenInfo.get(), params.height);
        playerView.setLayoutParams(params);
    }
}
