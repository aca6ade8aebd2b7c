/*
 * Reacts to system audio focus changes for the app's players. requestFocus registers this object
 * as the focus listener for the music stream. The callback pauses the AudioPlayer and VideoPlayer
 * singletons on a transient loss and restarts them when focus returns. The pausedByFocus flag
 * links the two cases, so a gain with no earlier transient loss restarts nothing.
 */
package com.syvonia.kulaidian.plugin.videoplayer;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private boolean pausedByFocus = false;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // True only when the system answers with a grant; any other result returns false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The checks read the players' recorded state, which lags behind commands still
                // queued on their threads. resume() and start() act only on a paused player, so a
                // player that was stopped during the loss is not restarted.
                if (!isAudioActive() && pausedByFocus) {
                    AudioPlayer.getInstance().resume();
                }

                if (!isVideoActive() && pausedByFocus) {
                    VideoPlayer.getInstance().start();
                }

                pausedByFocus = false;

                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss and ducking leave both players as they are.
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The flag is set if either player was active, and it stays set until the next
                // gain.
                if (isAudioActive()) {
                    pauseAudio();
                    pausedByFocus = true;
                }
                if (isVideoActive()) {
                    pauseVideo();
                    pausedByFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    private boolean isAudioActive() {
        return AudioPlayer.getInstance().isPrepared() || AudioPlayer.getInstance().isPlaying();
    }

    private boolean isVideoActive() {
        return VideoPlayer.getInstance().isPrepared() || VideoPlayer.getInstance().isPlaying();
    }

    private void pauseAudio() {
        // The pause command only acts while playing, so a player still in the prepared state is
        // stopped and reset to idle instead.
        if (AudioPlayer.getInstance().isPrepared()) {
            AudioPlayer.getInstance().stop();
        } else if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
        }
    }

    private void pauseVideo() {
        if (VideoPlayer.getInstance().isPlaying()) {
            VideoPlayer.getInstance().pause();
        }
    }
}
