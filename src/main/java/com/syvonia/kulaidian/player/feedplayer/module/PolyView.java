/*
 * A FrameLayout that listens for system UI visibility changes only while it is active, inside an
 * Activity, with a Square, Default or CALL play style. setScreenMode has to be called before
 * setActive, because setActive checks the current mode and forces the view inactive when the mode
 * is unsupported or still null. The system UI callback compares each new flag set with the
 * previous one to find the moment the navigation bar reappears. In both that callback and the
 * window visibility callback, the execute and ignore branches only write log lines.
 */
package com.syvonia.kulaidian.player.feedplayer.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syvonia.kulaidian.player.feedplayer.log.PlayerLog;

public class PolyView extends FrameLayout implements View.OnSystemUiVisibilityChangeListener {

    private static final String TAG = "PlayerControlLogic";

    private boolean active = false;
    private PlayStyle screenMode;

    private final int hideDelay = 1500;
    /**
     * Starts at 0, so on the first callback the diff equals the incoming flags.
     */
    private int lastUiVisibility;

    public PolyView(Context context) {
        this(context, null);
    }

    public PolyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenMode(PlayStyle mode, int closeInterval) {
        this.screenMode = mode;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (PlayerLog.isLoggable()) {
            PlayerLog.log(TAG, "system ui visibility change " + visibility + "; isActiveStatus = " + this.active);
        }

        // Example: previous 0x2 (navigation hidden) and new 0x0 give a diff of 0x2, with the bit
        // now clear, so the navigation bar was just shown.
        int diff = lastUiVisibility ^ visibility;  // find all the different bit
        // Stored before the check so that the next callback compares against this call, whichever
        // branch runs.
        lastUiVisibility = visibility;

        // only respond when the navigation bar has just been shown again
        if (isSupportedMode(screenMode) && ((diff & SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) && ((visibility & SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)) {
            if (PlayerLog.isLoggable()) {
                PlayerLog.log(TAG, "system ui visibility execute change");
            }
        } else {
            if (PlayerLog.isLoggable()) {
                PlayerLog.log(TAG, "system ui visibility change ignore");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (PlayerLog.isLoggable()) {
            PlayerLog.log(TAG, "window visibility change " + visibility + "; isActiveStatus = " + this.active);
        }
        if (getContext() instanceof Activity && isSupportedMode(screenMode)) {
            // Acts only when the window becomes VISIBLE and setActive(true) was accepted earlier.
            if (visibility == VISIBLE && active) {
                if (PlayerLog.isLoggable()) {
                    PlayerLog.log(TAG, "window visibility execute change");
                }
            } else {
                if (PlayerLog.isLoggable()) {
                    PlayerLog.log(TAG, "window visibility change ignore");
                }
            }
        } else {
            if (PlayerLog.isLoggable()) {
                PlayerLog.log(TAG, "window visibility change ignore for " + screenMode);
            }
        }

    }

    /**
     * Registering this view as its own listener is what turns on onSystemUiVisibilityChange.
     * Passing false unregisters it.
     */
    public void setActive(boolean isActiveStatus) {
        if (getContext() instanceof Activity && isSupportedMode(screenMode)) {
            this.active = isActiveStatus;
            if (isActiveStatus) {
                setOnSystemUiVisibilityChangeListener(this);
            } else {
                setOnSystemUiVisibilityChangeListener(null);
            }
        } else {
            // An unsupported or unset mode always leaves the view inactive, whatever was
            // requested.
            this.active = false;
            // ignore the request to listen to system ui visibility change or window visibility change
        }
    }

    /**
     * A null mode returns false, so any check made before setScreenMode fails.
     */
    private boolean isSupportedMode(PlayStyle mode) {
        return mode == PlayStyle.Square || mode == PlayStyle.Default || mode == PlayStyle.CALL;
    }
}
