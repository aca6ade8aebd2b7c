/*
 * Plays a muted intro clip in square style, then after five seconds opens the select screen and
 * closes itself. The clip URL is read from the "newbie_video_url" preference; when it is empty,
 * getVideoSource returns null and asks AppStarter to load the clip. The activity then waits on
 * EventBus for a VideoEvent and starts playback itself once the URL is stored. EventBus
 * registration in onCreate is paired with unregistering in onDestroy, which also drops the pending
 * timed callbacks.
 */
package com.syvonia.kulaidian.activity.newbies;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.AppStarter;
import com.syvonia.kulaidian.VideoEvent;
import com.syvonia.kulaidian.player.AbsPlayerActivity;
import com.syvonia.kulaidian.player.feedplayer.source.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.utils.PreferenceHelper;
import com.syvonia.log.statistics.EventLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewbiesVideoPlayActivity extends AbsPlayerActivity {

    /**
     * Created while the activity is constructed on the main thread, so both delayed callbacks
     * posted in onCreate run on the main thread and can touch activity state.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // After 5000 ms this opens the select screen, then finishes 500 ms later so the new screen
        // is already on top. Pending callbacks are removed in onDestroy.
        handler.postDelayed(() -> {
            NewbiesVideoSelectActivity.start(NewbiesVideoPlayActivity.this);
            handler.postDelayed(NewbiesVideoPlayActivity.this::finish, 500);
        }, 5000);
        EventLogger.onEvent(this, "video_play_start");
        // Registered here so a VideoEvent sent after getVideoSource starts a load reaches
        // onGetVideo.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so leaving before the five seconds pass
        // neither opens the select screen nor calls finish on a dead activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbies_video_play;
    }

    @Override
    protected VideoSource getVideoSource() {
        VideoSource videoSource = null;
        // The empty default makes a missing preference behave the same as a clip that has not been
        // loaded yet.
        String downloadUrl = PreferenceHelper.getInstance().getString("newbie_video_url", "");
        if (TextUtils.isEmpty(downloadUrl)) {
            // Nothing can play yet, so null is returned; playback for this case starts later in
            // onGetVideo after the load reports success.
            AppStarter.getInstance().loadNewbieVideo();
        } else {
            videoSource = new VideoSource();
            videoSource.setUrl(downloadUrl);
        }
        return videoSource;
    }

    @Override
    protected Bundle getPlayArgs() {
        Bundle bundle = new Bundle();
        // The same muted square arguments are reused by onGetVideo, so both start paths play the
        // clip the same way.
        bundle.putBoolean("isMute", true);
        bundle.putString("playStyle", PlayStyle.Square.name());
        return bundle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVideo(VideoEvent videoEvent) {
        try {
            // The preference is read again because the load is expected to have stored the URL by
            // now; a finishing screen or a failed event starts nothing.
            if (!isFinishing() && videoEvent.isSuccess()) {
                String downloadUrl = PreferenceHelper.getInstance().getString("newbie_video_url", "");
                if (!TextUtils.isEmpty(downloadUrl) && player != null) {
                    VideoSource videoSource = new VideoSource();
                    videoSource.setUrl(downloadUrl);
                    player.setPlayStyle(PlayStyle.Square, playerView);
                    // Starts from position 0 with the square style applied just before; any
                    // exception here is caught and dropped, leaving the screen without video.
                    player.play(videoSource, 0, getPlayArgs());
                }
            }
        } catch (Exception e) {

        }
    }
}
