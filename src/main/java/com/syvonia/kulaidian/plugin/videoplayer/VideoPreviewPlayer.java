/*
 * Runs a looping IjkMediaPlayer on its own HandlerThread, separate from VideoPlayer and
 * CallVideoPlayer. It uses the same message-driven commands: play() records an owner id and posts
 * a prepare, setSurface forwards surfaces only from that owner, and pause, start and stop move the
 * player between states. It offers no prepared callback, so callers see progress only through the
 * state queries, which change as queued messages are handled. AudioFocusHelper does not refer to
 * this player, so focus changes do not pause it.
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

public class VideoPreviewPlayer {
    public static String TAG = "KuVideoPreviewPlayer";

    private static volatile VideoPreviewPlayer instance = null;

    private IjkMediaPlayer ijkPlayer;

    private PreviewPlayerHandler handler;

    private AudioFocusHelper audioFocusHelper;

    /**
     * Written by play() on the caller's thread; setSurface compares against it before queuing
     * anything. Starts at 0.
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
     * Takes effect only if no stop has run since the prepare, so the state is still PREPARED. The
     * focus request result is ignored.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = mp -> {
        if (isPrepared()) {
            state = STATE_PLAYING;
            audioFocusHelper.requestFocus();
        }
    };

    private VideoPreviewPlayer() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler = new PreviewPlayerHandler(handlerThread.getLooper());

        audioFocusHelper = new AudioFocusHelper(AppContext.getAppContext());
    }

    public static VideoPreviewPlayer getInstance() {
        if (instance == null) {
            synchronized (VideoPreviewPlayer.class) {
                if (instance == null) {
                    instance = new VideoPreviewPlayer();
                }
            }
        }
        return instance;
    }

    public void setSurface(Surface surface, int ownerId) {
        // A surface from a view other than the latest play() caller is dropped without reaching
        // the player thread.
        if (this.ownerId != ownerId) {
            return;
        }
        Message message = new Message();
        message.what = MSG_SET_SURFACE;
        message.obj = surface;
        handler.sendMessage(message);
    }

    public void play(String url, int ownerId) {
        // A null or empty URL is dropped before the owner id changes.
        if (!TextUtils.isEmpty(url)) {
            this.ownerId = ownerId;
            Message message = new Message();
            message.what = MSG_PREPARE;
            message.obj = url;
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

    public void resume() {
        // Same as start(): acts only on a PAUSED player.
        start();
    }

    public void release() {
        // Same as stop(): the player is freed, so play() must be called before it can play again.
        stop();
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

    public class PreviewPlayerHandler extends Handler {
        private PreviewPlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    case MSG_SET_SURFACE:
                        // Detaches the surface when given null. With no player yet, the call
                        // throws into the catch at the end of handleMessage.
                        if (msg.obj == null) {
                            getInstance().ijkPlayer.setSurface(null);
                        } else {
                            Surface surface = (Surface) msg.obj;
                            // An invalid surface is skipped, and the player keeps its previous
                            // one.
                            if (surface.isValid()) {
                                getInstance().ijkPlayer.setSurface(surface);
                            }
                        }

                        break;
                    case MSG_PREPARE:
                        // Each play replaces the player, so a surface attached earlier must be set
                        // again.
                        if (ijkPlayer != null) {
                            ijkPlayer.release();
                        }
                        ijkPlayer = new IjkMediaPlayer();
                        ijkPlayer.setLooping(true);
                        ijkPlayer.setScreenOnWhilePlaying(true);
                        ijkPlayer.setOnPreparedListener(onPreparedListener);
                        ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        ijkPlayer.setDataSource(String.valueOf(msg.obj));
                        // Returns at once; preparation finishes later in onPreparedListener.
                        ijkPlayer.prepareAsync();

                        // Not reached if setDataSource or prepareAsync throws, leaving the old
                        // state while ijkPlayer already holds the new player.
                        state = STATE_PREPARED;

                        break;
                    case MSG_PAUSE:
                        // Only a PLAYING player is paused; a PREPARED one is left as it is.
                        if (isPlaying() && ijkPlayer != null) {
                            ijkPlayer.pause();
                            state = STATE_PAUSED;
                        }
                        break;
                    case MSG_START:
                        // Resumes only from PAUSED, then requests focus.
                        if (isPaused() && ijkPlayer != null) {
                            ijkPlayer.start();

                            audioFocusHelper.requestFocus();

                            state = STATE_PLAYING;
                        }
                        break;
                    case MSG_STOP:
                        // Skipped when already IDLE or when no player exists, so repeated stops
                        // are harmless.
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
                // Exceptions from any command are logged here, and the thread keeps handling later
                // messages.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
