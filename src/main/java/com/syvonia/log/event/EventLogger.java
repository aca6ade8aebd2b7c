package com.syvonia.log.event;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts user events in umeng analytics: an event id, with an optional label.
 */
public class EventLogger {

    protected EventLogger() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void logEventWithLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
