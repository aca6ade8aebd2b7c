/*
 * A plain enum of three constants with no fields or methods.
 */
package com.syvonia.kulaidian.entity.media;

public enum RingType {
    NORMAL,
    REPLACE,
    CHANNEL
}
