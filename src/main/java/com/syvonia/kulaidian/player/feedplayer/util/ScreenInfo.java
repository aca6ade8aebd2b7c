package com.syvonia.kulaidian.player.feedplayer.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, as it is now.
 */
public class ScreenInfo {

    private final int width;
    private final int height;

    private ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenInfo get() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
