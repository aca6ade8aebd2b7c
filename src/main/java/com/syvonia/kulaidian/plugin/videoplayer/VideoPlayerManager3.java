package com.syvonia.kulaidian.plugin.videoplayer;

/**
 * The shared {@link AudioPlayer} under the name that the music home page uses.
 */
public class VideoPlayerManager3 {

    private VideoPlayerManager3() {
    }

    public static AudioPlayer getInstance() {
        return AudioPlayer.getInstance();
    }
}
