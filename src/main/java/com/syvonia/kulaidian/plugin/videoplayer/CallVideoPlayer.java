/*
 * Plays one looping video through an IjkMediaPlayer on a dedicated HandlerThread, with the option
 * of starting muted. Callers post commands that CallPlayerHandler runs in order, and play() builds
 * a fresh player each time. setSurface attaches a drawing surface only for the owner id given to
 * the latest play(). State goes from IDLE to PREPARED when preparation starts, to PLAYING in the
 * prepared callback, between PLAYING and PAUSED on pause and start, and back to IDLE on stop,
 * which also frees the player and audio focus.
 */
package com.syvonia.kulaidian.plugin.videoplayer;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CallVideoPlayer {
    public static String TAG = "KuCallVideoPlayer";

    private static volatile CallVideoPlayer instance = null;

    private IjkMediaPlayer ijkPlayer;

    private CallPlayerHandler handler;

    private AudioFocusHelper audioFocusHelper;

    /**
     * Starts at 0. play() sets it synchronously on the caller's thread, so a later setSurface from
     * the same owner passes the check even before the prepare message has run.
     */
    private int ownerId;

    private static final int MSG_SET_SURFACE = 0;
    private static final int MSG_PREPARE = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_START = 3;
    private static final int MSG_STOP = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private int state = STATE_IDLE;

    /**
     * Values for play()'s volume argument; any value other than VOLUME_MUTED keeps the player's
     * default volume.
     */
    public static final int VOLUME_MUTED = 0;
    public static final int VOLUME_NORMAL = 1;

    /**
     * Does nothing unless the state is still PREPARED, for example after a stop has set it to
     * IDLE. The focus request's result is not checked, so the state becomes PLAYING either way.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = mp -> {
        if (isPrepared()) {
            state = STATE_PLAYING;
            audioFocusHelper.requestFocus();
        }
    };

    private CallVideoPlayer() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler = new CallPlayerHandler(handlerThread.getLooper());

        audioFocusHelper = new AudioFocusHelper(AppContext.getAppContext());
    }

    public static CallVideoPlayer getInstance() {
        if (instance == null) {
            synchronized (CallVideoPlayer.class) {
                if (instance == null) {
                    instance = new CallVideoPlayer();
                }
            }
        }
        return instance;
    }

    public void setSurface(Surface surface, int ownerId) {
        // Surfaces from any view other than the current owner are dropped here, before they reach
        // the player thread.
        if (this.ownerId != ownerId) {
            return;
        }
        Message message = new Message();
        message.what = MSG_SET_SURFACE;
        message.obj = surface;
        handler.sendMessage(message);
    }

    public void play(String url, int ownerId, int volume) {
        if (!TextUtils.isEmpty(url)) {
            this.ownerId = ownerId;
            Message message = new Message();
            message.what = MSG_PREPARE;
            message.obj = url;
            // The volume travels in arg1 so the handler can apply it to the new player before the
            // data source is set.
            message.arg1 = volume;
            handler.sendMessage(message);
        }
    }

    public void pause() {
        Message message = new Message();
        message.what = MSG_PAUSE;
        handler.sendMessage(message);
    }

    public void start() {
        Message message = new Message();
        message.what = MSG_START;
        handler.sendMessage(message);
    }

    public void stop() {
        Message message = new Message();
        message.what = MSG_STOP;
        handler.sendMessage(message);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public class CallPlayerHandler extends Handler {
        private CallPlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    case MSG_SET_SURFACE:
                        // getInstance() returns this same singleton, so this is the handler's own
                        // player. A null surface detaches it; with no player yet, the call throws
                        // into the catch at the end.
                        if (msg.obj == null) {
                            getInstance().ijkPlayer.setSurface(null);
                        } else {
                            Surface surface = (Surface) msg.obj;
                            // An invalid surface is skipped, and the player keeps whatever surface
                            // it had.
                            if (surface.isValid()) {
                                getInstance().ijkPlayer.setSurface(surface);
                            }
                        }

                        break;
                    case MSG_PREPARE:
                        int volume = msg.arg1;

                        // The old player is detached from its surface and released before a new
                        // one is built. The new player has no surface until another setSurface
                        // reaches it.
                        if (ijkPlayer != null) {
                            ijkPlayer.setSurface(null);
                            ijkPlayer.release();
                        }

                        ijkPlayer = new IjkMediaPlayer();
                        ijkPlayer.setLooping(true);
                        ijkPlayer.setScreenOnWhilePlaying(true);
                        ijkPlayer.setOnPreparedListener(onPreparedListener);
                        ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        if (volume == VOLUME_MUTED) {
                            ijkPlayer.setVolume(0, 0);
                        }
                        ijkPlayer.setDataSource(String.valueOf(msg.obj));
                        // prepareAsync returns at once, and the prepared listener later finishes
                        // the move to PLAYING. State becomes PREPARED only if none of the steps
                        // above threw.
                        ijkPlayer.prepareAsync();

                        state = STATE_PREPARED;

                        break;
                    case MSG_PAUSE:
                        // Only a PLAYING player is paused.
                        if (isPlaying() && ijkPlayer != null) {
                            ijkPlayer.pause();
                            state = STATE_PAUSED;
                        }
                        break;
                   case MSG_START:
                        // Starts only from PAUSED, so start() cannot begin a player that is merely
                        // PREPARED.
                        if (isPaused() && ijkPlayer != null) {
                            ijkPlayer.start();

                            audioFocusHelper.requestFocus();

                            state = STATE_PLAYING;
                        }
                        break;
                    case MSG_STOP:
                        // Stop releases the native player entirely, so a later start() has nothing
                        // to resume and play() must be called again.
                        if (!isIdle() && ijkPlayer != null) {
                            if (ijkPlayer.isPlaying()) {
                                ijkPlayer.stop();
                            }
                            getInstance().ijkPlayer.setSurface(null);
                            ijkPlayer.release();
                            ijkPlayer = null;

                            audioFocusHelper.abandonFocus();

                            IjkMediaPlayer.native_profileEnd();

                            state = STATE_IDLE;
                        }
                        break;
                }
            } catch (Exception e) {
                // One catch covers every command, so a failing step skips the rest of its case and
                // leaves state unchanged.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
