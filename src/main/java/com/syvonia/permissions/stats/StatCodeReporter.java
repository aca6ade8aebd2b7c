package com.syvonia.permissions.stats;

import com.syvonia.log.event.EventLogger;
import com.mirovex.common.app.AppContext2;

/**
 * Counts a stat code in analytics, as an event named by the code.
 */
public class StatCodeReporter {

    public static void report(int code) {
        EventLogger.onEvent(AppContext2.getContext(), String.valueOf(code));
    }
}
