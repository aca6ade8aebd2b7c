package com.syvonia.kulaidian;

/**
 * Posted on EventBus when the newbie guide video was looked up: on success its URL is stored
 * under "newbie_video_url".
 */
public class VideoEvent {
    private final boolean success;

    public VideoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
