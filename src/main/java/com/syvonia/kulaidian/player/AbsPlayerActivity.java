/*
 * Base activity hosting one PlayerCore bound to the layout view R.id.player_area. The player is
 * created and initialised in onCreate, follows the activity through start, stop, resume and pause,
 * and is released in onDestroy. Playback starts through a MSG_PLAY_STYLE message on the inherited
 * handler, which applies an optional play style from the args bundle and then loads the subclass's
 * video source. Subclasses supply the layout, the video source and the args. Audio focus is
 * requested on resume and abandoned on pause.
 */
package com.syvonia.kulaidian.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.feedplayer.model.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerContextWrapper;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerCore;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerFactory;
import com.syvonia.kulaidian.player.feedplayer.module.PolyView;

public abstract class AbsPlayerActivity extends BaseFragmentActivity {

    /**
     * Handled in onHandleMessage: applies the play style carried in msg.obj, then loads the video.
     */
    protected static final int MSG_PLAY_STYLE = 1;

    private AudioManager audioManager;

    protected PlayerCore player;
    protected PolyView playerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so everything created later
        // sees the PlayerContextWrapper context.
        super.attachBaseContext(PlayerContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Must come before findViewById; the layout is expected to contain R.id.player_area, whose
        // view the player is attached to.
        setContentView(getLayoutId());
        playerView = findViewById(R.id.player_area);
        player = PlayerFactory.create(this);
        player.attachView(playerView);
        // The view is attached before init and before any load message can be handled.
        player.init();
        VideoSource videoSource = getVideoSource();
        // Captured once here, so only the load triggered from onCreate receives these args; loads
        // started by onNewIntent get none.
        final Bundle extInfo = getPlayArgs();
        if (videoSource != null) {
            // Posting to the decor view defers sending until after onCreate returns; the null
            // check covers onDestroy having cleared the handler first.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message msg = handler.obtainMessage(MSG_PLAY_STYLE);
                        msg.obj = extInfo;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent; the player is reset before the
        // new load is queued.
        setIntent(intent);
        player.reset();
        startPlaybackFromIntent(intent);
    }

    protected VideoSource startPlaybackFromIntent(Intent intent) {
        VideoSource videoSource = getVideoSource();
        if (videoSource != null) {
            // An empty message leaves msg.obj null, so the play style is left unchanged and load
            // receives null args.
            handler.sendEmptyMessage(MSG_PLAY_STYLE);
        }
        return videoSource;
    }

    @Override
    protected void onStart() {
        super.onStart();
        player.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAudioFocus();
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        abandonAudioFocus();
        player.pause();
        if (isFinishing()) {
            // Stop reason 6 is passed only when the activity is finishing, the same code
            // OuterPlayFragment uses in the same case.
            player.stopPlayback(6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        // Drops any pending MSG_PLAY_STYLE so no load runs on a released player; clearing the
        // field makes the Runnable posted in onCreate skip sending.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        audioManager = null;
        player = null;
        playerView = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys also send event 10 to the player, but the key is still passed to super, so
        // normal volume handling goes on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (player != null) {
                player.dispatchEvent(10);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.onConfigChanged();
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == MSG_PLAY_STYLE) {
            final Bundle extInfo = (Bundle) msg.obj;
            if (extInfo != null) {
                // The string must match a PlayStyle constant name exactly: "Square" gives
                // PlayStyle.Square, while an unknown name such as "abc" throws and falls back to
                // Square; a missing or empty value leaves the style as it is.
                String playStyle = extInfo.getString("playStyle");
                if (!TextUtils.isEmpty(playStyle)) {
                    try {
                        PlayStyle style = PlayStyle.valueOf(playStyle);
                        player.setPlayStyle(style, playerView);
                    } catch (IllegalArgumentException e) {
                        player.setPlayStyle(PlayStyle.Square, playerView);
                    }
                }
            }
            // Runs whether or not args were present, and calls getVideoSource again instead of
            // reusing the instance read earlier.
            player.load(getVideoSource(), 0, extInfo);
        }
    }

    private void requestAudioFocus() {
        // Requests transient focus on the music stream with a null listener, so later focus
        // changes are not observed.
        if (Build.VERSION.SDK_INT >= 8 && audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= 8) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Layout resource that must contain the R.id.player_area view.
     */
    protected abstract int getLayoutId();

    /**
     * Read both when deciding whether to start and again at load time; null means nothing is
     * queued.
     */
    protected abstract VideoSource getVideoSource();

    /**
     * Read once in onCreate; its "playStyle" string selects the play style.
     */
    protected abstract Bundle getPlayArgs();

}
