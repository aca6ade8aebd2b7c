package com.syvonia.kulaidian.player.feedplayer.model;

/**
 * A video for the feed player: its url, and its length in milliseconds once the player has
 * prepared it.
 */
public class VideoSource {

    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
