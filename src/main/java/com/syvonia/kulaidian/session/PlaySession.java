package com.syvonia.kulaidian.session;

import android.os.SystemClock;

/**
 * The video that the detail list shows now, and since when: a session is prepared (reset) and
 * started each time a video is bound.
 */
public class PlaySession {

    private static final PlaySession instance = new PlaySession();

    private String currentMid;
    private long startedAt;

    public static PlaySession getInstance() {
        return instance;
    }

    public String getCurrentMid() {
        return currentMid;
    }

    public void setCurrentMid(String currentMid) {
        this.currentMid = currentMid;
    }

    public void prepareSession() {
        startedAt = 0;
    }

    public void startSession() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public long getStartedAt() {
        return startedAt;
    }
}
