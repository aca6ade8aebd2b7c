package com.syvonia.kulaidian.tracker;

/**
 * Where the user came into the app from (3: a deep link), kept for the events that follow.
 */
public class EventTracker {
    private static EventTracker instance;
    private int source;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
