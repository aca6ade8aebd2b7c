/*
 * Plays one looping audio stream through an Android MediaPlayer that lives on its own
 * HandlerThread. Public methods only post messages, and AudioPlayerHandler carries them out one at
 * a time in the order sent. The state field and the query methods therefore show a command's
 * effect only after its message has run. init() or initPlayer() must run before play() has any
 * effect, and release() destroys the player so init is needed again. Focus is requested through
 * AudioFocusHelper before sound starts and is abandoned on release.
 */
package com.syvonia.kulaidian.plugin.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;

public class AudioPlayer {
    public static String TAG = "KuAudioPlayer";

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile AudioPlayer instance = null;

    private MediaPlayer mediaPlayer;

    private AudioPlayerHandler handler;

    private AudioFocusHelper audioFocusHelper;

    private static final int MSG_CREATE_PLAYER = 0;
    private static final int MSG_PLAY = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_RESUME = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_RELEASE = 5;
    
    /**
     * State goes from IDLE to PREPARED on a successful play and from PREPARED to PLAYING in the
     * prepared listener. It switches between PLAYING and PAUSED on pause and resume, and returns
     * to IDLE on stop or release.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private int state = STATE_IDLE;


    /**
     * Starts playback only if the player is still PREPARED and focus is granted. If focus is
     * refused, state stays PREPARED and no sound plays.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = mp -> {
        try {
            if (isPrepared() && audioFocusHelper.requestFocus()) {
                mediaPlayer.start();
                state = STATE_PLAYING;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    };

    private AudioPlayer() {
        // Every command runs on this background thread, so the MediaPlayer calls in the handler,
        // including the blocking prepare(), do not hold up the caller.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler = new AudioPlayerHandler(handlerThread.getLooper());

        audioFocusHelper = new AudioFocusHelper(AppContext.getAppContext());
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public void initPlayer() {
        Message message = new Message();
        message.what = MSG_CREATE_PLAYER;
        handler.sendMessage(message);
    }

    public void init() {
        initPlayer();
    }

    /**
     * A null or empty URL is dropped. The URL actually played is the one returned by the proxy
     * cache server, resolved here on the caller's thread.
     */
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            String playUrl = AppContext.getProxyCacheServer().getProxyUrl(url);

            Message message = new Message();
            message.what = MSG_PLAY;
            message.obj = playUrl;
            handler.sendMessage(message);
        }
    }

    public void pause() {
        Message message = new Message();
        message.what = MSG_PAUSE;
        handler.sendMessage(message);
    }

    public void resume() {
        Message message = new Message();
        message.what = MSG_RESUME;
        handler.sendMessage(message);
    }

    public void start() {
        resume();
    }

    public void stop() {
        Message message = new Message();
        message.what = MSG_STOP;
        handler.sendMessage(message);
    }

    public void release() {
        Message message = new Message();
        message.what = MSG_RELEASE;
        handler.sendMessage(message);
    }

    public MediaPlayer getMediaPlayer() {
        // Null before init and after release.
        return mediaPlayer;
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

    private boolean isIdle() {
        return state == STATE_IDLE;
    }

    public class AudioPlayerHandler extends Handler {
        private AudioPlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_CREATE_PLAYER:
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    break;
                // Does nothing until MSG_CREATE_PLAYER has run. reset() clears any earlier source
                // so a new URL can be set from any state, and prepare() blocks this thread until
                // the source is ready. If any step throws, state keeps its old value.
                case MSG_PLAY:
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(String.valueOf(msg.obj));
                            mediaPlayer.setLooping(true);
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(onPreparedListener);

                            state = STATE_PREPARED;
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    break;
                case MSG_PAUSE:
                    if (mediaPlayer != null) {
                        try {
                            // Only a PLAYING player is paused; in any other state the message is
                            // ignored.
                            if (isPlaying()) {
                                mediaPlayer.pause();
                                state = STATE_PAUSED;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                case MSG_RESUME:
                    if (mediaPlayer != null) {
                        try {
                            // Resumes only from PAUSED and only when focus is granted; a refused
                            // request leaves the player paused.
                            if (isPaused() && audioFocusHelper.requestFocus()) {
                                mediaPlayer.start();
                                state = STATE_PLAYING;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                case MSG_STOP:
                    if (mediaPlayer != null) {
                        try {
                            if (!isIdle()) {
                                // reset() keeps the MediaPlayer object, so a later play() works
                                // without another init().
                                mediaPlayer.reset();
                                state = STATE_IDLE;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                case MSG_RELEASE:
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.release();

                            audioFocusHelper.abandonFocus();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // Cleared even if release or abandonFocus threw. After this, every command
                        // except MSG_CREATE_PLAYER finds no player and does nothing.
                        mediaPlayer = null;
                        state = STATE_IDLE;
                    }
                    break;
            }
        }
    }
}
