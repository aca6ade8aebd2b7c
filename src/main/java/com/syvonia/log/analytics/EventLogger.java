package com.syvonia.log.analytics;

import android.content.Context;

/**
 * Another name of the event logger, {@link com.syvonia.log.event.EventLogger}.
 */
public class EventLogger extends com.syvonia.log.event.EventLogger {

    public static void log(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
