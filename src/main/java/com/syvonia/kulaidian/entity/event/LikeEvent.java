/*
 * Event carrying a list of BehaviorInfo entries, stored by reference as passed.
 */
package com.syvonia.kulaidian.entity.event;

import com.syvonia.kulaidian.entity.detail.BehaviorInfo;

import java.util.List;

public class LikeEvent {

	public List<BehaviorInfo> list;

	public LikeEvent(List<BehaviorInfo> list) {
		this.list = list;
	}
}
