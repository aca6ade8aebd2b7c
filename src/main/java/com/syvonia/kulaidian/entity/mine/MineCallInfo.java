/*
 * Wraps a public task_list of MineCallEntity; toString shows the list's own text, or null.
 */
package com.syvonia.kulaidian.entity.mine;

import java.util.List;

public class MineCallInfo {
	public List<MineCallEntity> task_list;

	@Override
	public String toString() {
		return "MineCallInfo{" +
				"task_list=" + task_list +
				'}';
	}
}
