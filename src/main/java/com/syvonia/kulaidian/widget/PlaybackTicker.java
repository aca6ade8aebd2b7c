package com.syvonia.kulaidian.widget;

import java.util.Timer;

/**
 * The timer that ticks a screen's playback; cancel stops it.
 */
public class PlaybackTicker extends Timer {
}
