package com.syvonia.permissions.dispatcher;

import android.os.Bundle;

/**
 * Where {@link EventReceiver} hands the events that it routes (50 screen on/off, 80
 * connectivity), with their data.
 */
public interface EventSink {
    void onEvent(int event, Bundle bundle);
}
