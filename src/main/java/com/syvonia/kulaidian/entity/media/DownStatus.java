/*
 * Seven constants used as the status of a DownEvent.
 */
package com.syvonia.kulaidian.entity.media;

public enum DownStatus {
    WAIT,
    DOWN,
    COMPLETE,
    FAILURE,
    SET,
    NULL,
    UN_NETWORK
}
