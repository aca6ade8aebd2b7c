/*
 * Event for joining or leaving the group vtMid; the superclass receives the id and 1 or 0, while
 * the setters change only this class's own copies.
 */
package com.syvonia.kulaidian.entity.event;

public class GroupJoinEvent extends com.syvonia.kulaidian.feature.kuquan.event.GroupFollowEvent {

	boolean isJoined;

	String vtMid;

	public GroupJoinEvent(String vtMid, boolean isJoined) {
		super(vtMid, isJoined ? 1 : 0);
		this.isJoined = isJoined;
		this.vtMid = vtMid;
	}

	public boolean isJoined() {
		return isJoined;
	}

	public void setJoined(boolean joined) {
		isJoined = joined;
	}

	public String getVtMid() {
		return vtMid;
	}

	public void setVtMid(String vtMid) {
		this.vtMid = vtMid;
	}
}
