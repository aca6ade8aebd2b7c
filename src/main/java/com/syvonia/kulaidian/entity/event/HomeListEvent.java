/*
 * Event describing a change to a home video list; eventType holds a type code, and videoFrom
 * defaults to 0.
 */
package com.syvonia.kulaidian.entity.event;

public class HomeListEvent {

    public int eventType;
    public int locationIndex;
    public int pageIndex;
    public int pageDataSize;
    public int videoFrom = 0;

    /**
     * Type codes stored in eventType; the constructors do not check that a given code is one of
     * them.
     */
    public static final int LOCATION_VIDEO = 0x01;
    public static final int INDICATOR_HIDE = 0x02;
    public static final int LIST_APPEND = 0x03;

    /**
     * Fills locationIndex; pageIndex and pageDataSize stay 0.
     */
    public HomeListEvent(int eventType, int videoFrom, int locationIndex) {
        this.eventType = eventType;
        this.locationIndex = locationIndex;
        this.videoFrom = videoFrom;
    }

    /**
     * Fills the page fields; locationIndex stays 0.
     */
    public HomeListEvent(int eventType, int videoFrom, int pageIndex, int pageDataSize) {
        this.eventType = eventType;
        this.videoFrom = videoFrom;
        this.pageIndex = pageIndex;
        this.pageDataSize = pageDataSize;
        this.videoFrom = videoFrom;
    }

    @Override
    public String toString() {
        return "HomeListEvent{" +
                "eventType=" + eventType +
                ", locationIndex=" + locationIndex +
                ", pageIndex=" + pageIndex +
                ", pageDataSize=" + pageDataSize +
                ", videoFrom=" + videoFrom +
                '}';
    }
}
