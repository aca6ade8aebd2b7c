package com.syvonia.kulaidian.player.feedplayer.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvonia.kulaidian.player.feedplayer.facade.AbsUiPlayerTipLayer;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerEventListener;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerManager;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerUi;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerUiLogicManager;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerUiSimpleImpl;
import com.syvonia.kulaidian.player.feedplayer.facade.VideoCallPlayerUiImpl;
import com.syvonia.kulaidian.player.feedplayer.logic.PlayLogicStatus;
import com.syvonia.kulaidian.player.feedplayer.model.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.util.ScreenInfo;

import java.util.List;

import lib.core.common.data.prefs.SharedPrefsHelper;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The feed player. It plays one {@link VideoSource} at a time, looping, on an IjkMediaPlayer, and
 * shows it in the {@link PolyView} it is attached to: a TextureView for the picture and, over it,
 * the UI of the current {@link PlayStyle}. Its event listener hears "onStart", "onPause" and
 * "onComplete".
 * <p>load with mode 4 plays where the view is (a list playing a card by itself); any other mode
 * is a play that was asked for, and once the video starts a view that is smaller than its window
 * goes full screen. Back leaves full screen.</p>
 */
public class PlayerCore implements PlayerUiLogicManager {

    private static final int MODE_IN_PLACE = 4;

    private static final int EVENT_FULL_SCREEN = 5;
    private static final int EVENT_KEEP_PLAYING = 6;
    private static final int EVENT_VOLUME_KEY = 10;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayLogicStatus logicStatus = new PlayLogicStatus();

    private PolyView playerView;
    private TextureView textureView;
    private Surface surface;
    private PlayerUi ui;
    private PlayStyle playStyle = PlayStyle.Square;
    private PlayerEventListener eventListener;

    private IjkMediaPlayer mediaPlayer;
    private VideoSource currentVideo;
    private int playMode;
    private boolean muted;
    private boolean pausedByUser;
    private boolean pausedByHost;

    private Dialog fullScreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    private ScreenInfo screenInfo;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && ui != null) {
                ui.doRefreshProgress((int) mediaPlayer.getCurrentPosition(), currentVideo.getDuration());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public PlayerCore(Context context) {
        this.context = context;
    }

    public void init() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    /**
     * Shows the player in this view: the picture, and the UI of the current style over it.
     */
    public void attachView(PolyView view) {
        if (view == playerView && ui != null) {
            return;
        }
        detachView();
        playerView = view;
        playerView.setScreenMode(playStyle, 0);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(surfaceListener);
        playerView.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createUi();
    }

    public void setPlayStyle(PlayStyle style, PolyView view) {
        playStyle = style;
        if (view != null) {
            view.setScreenMode(style, 0);
        }
        if (playerView != null) {
            createUi();
        }
    }

    @Override
    public PlayStyle getPlayStyle() {
        return playStyle;
    }

    /**
     * Makes this the current video: the UI shows it loading.
     */
    public void prepare(VideoSource video, int mode, List extras) {
        currentVideo = video;
        logicStatus.setPrepared(false);
        if (ui != null) {
            ui.onInitToPlay();
            ui.handleTip(AbsUiPlayerTipLayer.TipType.Loading, null, true, null);
        }
    }

    /**
     * Plays the video; it starts by itself once prepared. args may hold "isMute", else the user's
     * mute setting holds.
     */
    public void load(VideoSource video, int mode, Bundle args) {
        if (video == null || TextUtils.isEmpty(video.getUrl())) {
            return;
        }
        releaseMediaPlayer();
        if (video != currentVideo) {
            prepare(video, mode, null);
        }
        playMode = mode;
        pausedByUser = false;
        boolean userMute = SharedPrefsHelper.getInstance().getBoolean("play_setting_user_mute_play", true);
        muted = args != null && args.containsKey("isMute") ? args.getBoolean("isMute") : userMute;
        PlayerManager.getInstance().setCurrentPlayer(this);

        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(getVolume(), getVolume());
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(what);
            return true;
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(video.getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(-1);
        }
    }

    public void play(VideoSource video, int mode, Bundle args) {
        prepare(video, mode, null);
        load(video, mode, args);
    }

    /**
     * Plays on after the user paused.
     */
    public void play() {
        pausedByUser = false;
        if (canPlay()) {
            mediaPlayer.start();
            if (ui != null) {
                ui.onPlayerResume();
            }
            onPlaying();
        }
    }

    public void pausePlayback() {
        pausedByUser = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (ui != null) {
                ui.onPlayerPause();
            }
            onPaused();
        }
    }

    public boolean isPaused() {
        return currentVideo != null && pausedByUser;
    }

    /**
     * The host went to the background: playback waits for resume.
     */
    public void pause() {
        pausedByHost = true;
        if (ui != null) {
            ui.onUiPause();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            onPaused();
        }
    }

    public void resume() {
        pausedByHost = false;
        if (ui != null) {
            ui.onUiResume();
        }
        if (canPlay()) {
            mediaPlayer.start();
            onPlaying();
        }
    }

    /**
     * Playback follows the host's pause and resume; start and stop change nothing.
     */
    public void start() {
    }

    public void stop() {
    }

    /**
     * Stops the current video and forgets it; the reason is handed to the listener with
     * "onComplete".
     */
    public void stopPlayback(int reason) {
        exitFullScreen();
        boolean hadVideo = currentVideo != null;
        releaseMediaPlayer();
        logicStatus.setPrepared(false);
        currentVideo = null;
        pausedByUser = false;
        if (hadVideo) {
            if (ui != null) {
                ui.onPlayingChanged(false);
                ui.onEndPlay();
                ui.handleTip(AbsUiPlayerTipLayer.TipType.Hide, null, false, null);
            }
            notifyListener("onComplete", reason);
        }
    }

    public void reset() {
        stopPlayback(0);
    }

    public void release() {
        stopPlayback(0);
        if (ui != null) {
            ui.onUiDestroy();
        }
        detachView();
        PlayerManager.getInstance().forget(this);
    }

    /**
     * 5 asks whether the player is full screen (1 if so), 6 keeps the current video playing, 10
     * (a volume key) turns the sound on. Other events return 0.
     */
    public int dispatchEvent(int event) {
        switch (event) {
            case EVENT_FULL_SCREEN:
                return fullScreen != null ? 1 : 0;
            case EVENT_KEEP_PLAYING:
                play();
                return 1;
            case EVENT_VOLUME_KEY:
                setMute(false);
                return 1;
            default:
                return 0;
        }
    }

    public boolean handleBackPressed() {
        if (fullScreen != null) {
            exitFullScreen();
            return true;
        }
        return ui != null && ui.onBackPressed();
    }

    /**
     * The height of the player: the screen's height full screen, else 16:9 of its width.
     */
    public int computeHeight(boolean fullScreen) {
        ScreenInfo screen = ScreenInfo.get();
        return fullScreen ? screen.getHeight() : screen.getWidth() * 9 / 16;
    }

    public void setScreenInfo(ScreenInfo screenInfo, int height) {
        this.screenInfo = screenInfo;
    }

    /**
     * A player sized by setScreenInfo takes the height for the new screen width.
     */
    public void onConfigChanged() {
        if (screenInfo != null && playerView != null && fullScreen == null) {
            screenInfo = ScreenInfo.get();
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.height = computeHeight(false);
            playerView.setLayoutParams(params);
        }
    }

    // ----------------------------------------
    // PlayerUiLogicManager
    // ----------------------------------------
    @Override
    public void updatePlayStatus(int playStatus) {
    }

    @Override
    public PlayLogicStatus getPlayLogicStatus() {
        return logicStatus;
    }

    @Override
    public float getVolume() {
        return muted ? 0f : 1f;
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(getVolume(), getVolume());
        }
    }

    @Override
    public VideoSource getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public void updateUiStatus(int status, boolean show) {
    }

    // ----------------------------------------
    // INNER
    // ----------------------------------------
    private void onPrepared() {
        logicStatus.setPrepared(true);
        currentVideo.setDuration((int) mediaPlayer.getDuration());
        if (ui != null) {
            ui.onStartPlay();
        }
        // The player starts by itself; a pause asked for while it prepared still holds.
        if (pausedByUser || pausedByHost) {
            mediaPlayer.pause();
            return;
        }
        onPlaying();
        if (playMode != MODE_IN_PLACE) {
            enterFullScreen();
        }
    }

    private void onError(int what) {
        releaseMediaPlayer();
        logicStatus.setPrepared(false);
        if (ui != null) {
            ui.onPlayError(what);
            ui.handleTip(AbsUiPlayerTipLayer.TipType.ErrorRetry, null, false, null);
        }
    }

    private boolean canPlay() {
        return mediaPlayer != null && logicStatus.isPrepared() && !pausedByUser && !pausedByHost && !mediaPlayer.isPlaying();
    }

    private void onPlaying() {
        if (ui != null) {
            ui.onPlayingChanged(true);
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        notifyListener("onStart", 0);
    }

    private void onPaused() {
        handler.removeCallbacks(progressTask);
        if (ui != null) {
            ui.onPlayingChanged(false);
        }
        notifyListener("onPause", 0);
    }

    private void notifyListener(String methodName, int param) {
        if (eventListener != null) {
            eventListener.onPlayerEvent(methodName, param, 0, null);
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void createUi() {
        if (ui != null) {
            ui.onUiDetach();
            playerView.removeView(ui.getView());
        }
        ui = playStyle == PlayStyle.CALL ? new VideoCallPlayerUiImpl(context) : new PlayerUiSimpleImpl(context);
        ui.setPlayerUiLogicManager(this);
        ui.setPlayLogicStatus(logicStatus);
        ui.inflaterLayoutAndInitView();
        playerView.addView(ui.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ui.onUiAttach();
        if (logicStatus.isPrepared()) {
            ui.onStartPlay();
        }
    }

    private void detachView() {
        if (playerView == null) {
            return;
        }
        exitFullScreen();
        playerView.removeView(textureView);
        if (ui != null) {
            ui.onUiDetach();
            playerView.removeView(ui.getView());
        }
        textureView = null;
        ui = null;
        playerView = null;
    }

    /**
     * Moves the view into a full-screen window; a view that already fills its window, or that is
     * not laid out yet, stays.
     */
    private void enterFullScreen() {
        if (fullScreen != null || !(context instanceof Activity) || playerView == null || !(playerView.getParent() instanceof ViewGroup)) {
            return;
        }
        View root = playerView.getRootView();
        if (playerView.getWidth() == 0 || (playerView.getWidth() >= root.getWidth() && playerView.getHeight() >= root.getHeight())) {
            return;
        }
        normalParent = (ViewGroup) playerView.getParent();
        normalIndex = normalParent.indexOfChild(playerView);
        normalParams = playerView.getLayoutParams();
        normalParent.removeView(playerView);
        fullScreen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        fullScreen.setContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreen.setOnCancelListener(dialog -> exitFullScreen());
        fullScreen.show();
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        playerView.setActive(true);
    }

    private void exitFullScreen() {
        if (fullScreen == null) {
            return;
        }
        Dialog dialog = fullScreen;
        fullScreen = null;
        playerView.setActive(false);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        dialog.dismiss();
        normalParent.addView(playerView, normalIndex, normalParams);
        normalParent = null;
        normalParams = null;
    }
}
