package com.syvonia.log.stats;

/**
 * Another name of the event logger, {@link com.syvonia.log.event.EventLogger}.
 */
public class EventLogger extends com.syvonia.log.event.EventLogger {
}
