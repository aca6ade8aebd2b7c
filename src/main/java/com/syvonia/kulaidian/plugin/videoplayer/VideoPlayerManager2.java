package com.syvonia.kulaidian.plugin.videoplayer;

import android.os.Handler;
import android.os.Looper;

import com.innlab.player.impl.MediaPlayerImpl;

/**
 * The shared {@link VideoPlayer} under the name that the detail and publish screens use. The
 * player tells one event, that the video is prepared and playing; the listeners set here all
 * hear it, so that a screen's several listeners each do. The player holds one callback: one that a
 * screen put there itself (a preview view's ready listener) before setting one here is heard too.
 */
public class VideoPlayerManager2 {

    public interface PlayStateListener {
        void recordPlayback();
    }

    public interface OnPlaybackStartedListener {
        void onPlaybackStarted();
    }

    /**
     * The screens implement the callbacks they need; the player calls onPlayerReady and
     * onPlaybackPrepared.
     */
    public interface PlayerCallback {
        default void onPlayerReady() {
        }

        default void onPlaybackPrepared() {
        }

        default void onPlayerStop() {
        }

        default void onPlayerPause() {
        }

        default void onPlayerState(int state) {
        }

        default void onPlaybackReleased() {
        }

        default void onPlayerError(Throwable throwable) {
        }
    }

    /** Told when the player is prepared, with the player itself for volume and seek. */
    public interface OutlinePreparedListener {
        void onPrepared(MediaPlayerImpl player);
    }

    private static final VideoPlayerManager2 instance = new VideoPlayerManager2();

    private PlayStateListener playStateListener;
    private OnPlaybackStartedListener playbackStartedListener;
    private PlayerCallback playerCallback;
    private VideoPlayer.PlayerCallback readyListener;
    private VideoPlayer.PlayerCallback playStartListener;
    private OutlinePreparedListener outlinePreparedListener;
    private VideoPlayer.PlayerCallback playerListener;
    private final VideoPlayer.PlayerCallback own = this::onPrepared;

    private VideoPlayerManager2() {
    }

    public static VideoPlayerManager2 getInstance() {
        return instance;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
        listen();
    }

    public void setOnPlaybackStartedListener(OnPlaybackStartedListener listener) {
        playbackStartedListener = listener;
        listen();
    }

    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
        listen();
    }

    public void setOnReadyListener(VideoPlayer.PlayerCallback listener) {
        readyListener = listener;
        listen();
    }

    public void setOutlinePreparedListener(OutlinePreparedListener listener) {
        outlinePreparedListener = listener;
        listen();
    }

    public void setOnPlayStartListener(VideoPlayer.PlayerCallback listener) {
        playStartListener = listener;
        listen();
    }

    public boolean isPlaying() {
        return VideoPlayer.getInstance().isPlaying();
    }

    public boolean isPaused() {
        return VideoPlayer.getInstance().isPaused();
    }

    public boolean isStopped() {
        return VideoPlayer.getInstance().isIdle();
    }

    public boolean isReleased() {
        return VideoPlayer.getInstance().isIdle();
    }

    /**
     * The shared player always takes a new video.
     */
    public boolean isReady() {
        return true;
    }

    public void pause() {
        VideoPlayer.getInstance().pause();
    }

    public void resume() {
        VideoPlayer.getInstance().resume();
    }

    public void stop() {
        VideoPlayer.getInstance().stop();
    }

    public void reset() {
        VideoPlayer.getInstance().stop();
    }

    public void release() {
        VideoPlayer.getInstance().release();
    }

    public void post(Runnable task) {
        VideoPlayer.getInstance().post(task);
    }

    private void listen() {
        VideoPlayer.PlayerCallback current = VideoPlayer.getInstance().getCallback();
        playerListener = current == own ? playerListener : current;
        VideoPlayer.getInstance().setCallback(own);
    }

    private void onPrepared() {
        if (playerListener != null) {
            // A view's listener touches views, so it hears the event on the main thread.
            new Handler(Looper.getMainLooper()).post(playerListener::onPrepared);
        }
        if (readyListener != null) {
            readyListener.onPrepared();
        }
        if (playStartListener != null) {
            playStartListener.onPrepared();
        }
        if (outlinePreparedListener != null) {
            outlinePreparedListener.onPrepared(new MediaPlayerImpl(VideoPlayer.getInstance().getMediaPlayer()));
        }
        if (playbackStartedListener != null) {
            playbackStartedListener.onPlaybackStarted();
        }
        if (playStateListener != null) {
            playStateListener.recordPlayback();
        }
        if (playerCallback != null) {
            playerCallback.onPlayerReady();
            playerCallback.onPlaybackPrepared();
        }
    }
}
