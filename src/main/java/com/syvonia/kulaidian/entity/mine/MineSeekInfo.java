/*
 * Wraps a public task_list of MineSeekEntity; toString shows the list's own text, or null.
 */
package com.syvonia.kulaidian.entity.mine;

import java.util.List;

public class MineSeekInfo {
  public List<MineSeekEntity> task_list;

  @Override public String toString() {
    return "MineSeekInfo{" +
        "task_list=" + task_list +
        '}';
  }
}
