package com.mirovex.statistic;

import com.mirovex.common.base.AppContext2;
import com.syvonia.log.event.EventLogger;

/**
 * Reports the app's state changes to analytics (20: the app left the screen, by the Home key or
 * the screen turning off).
 */
public class AppStateReporter {

    public static void reportState(int state) {
        EventLogger.onEvent(AppContext2.getContext(), "app_state", String.valueOf(state));
    }
}
