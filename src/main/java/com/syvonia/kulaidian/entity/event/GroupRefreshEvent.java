/*
 * Event carrying one public, mutable refresh flag set at construction.
 */
package com.syvonia.kulaidian.entity.event;

public class GroupRefreshEvent {

	public boolean refresh;

	public GroupRefreshEvent(boolean refresh) {
		this.refresh = refresh;
	}

}
