package com.syvonia.kulaidian.plugin.videoplayer;

import android.view.Surface;

/**
 * The shared {@link VideoPlayer} under the name that the channel video view uses.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager instance = new VideoPlayerManager();

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public void setSurface(Surface surface, int ownerId) {
        VideoPlayer.getInstance().setSurface(surface, ownerId);
    }

    public void setDataSource(String url, int ownerId) {
        VideoPlayer.getInstance().play(url, ownerId);
    }

    public boolean isPlaying() {
        return VideoPlayer.getInstance().isPlaying();
    }
}
