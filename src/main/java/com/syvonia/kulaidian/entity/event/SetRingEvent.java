/*
 * Event with no fields, so only its type carries meaning to receivers.
 */
package com.syvonia.kulaidian.entity.event;

public class SetRingEvent {
	
}
