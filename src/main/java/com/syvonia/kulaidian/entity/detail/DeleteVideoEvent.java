/*
 * Event carrying the id of one video to remove from the local video list; the field is public and
 * mutable.
 */
package com.syvonia.kulaidian.entity.detail;

/**
 * 删除本地视频列表 事件
 */
public class DeleteVideoEvent {
    public DeleteVideoEvent(String vtMid) {
        this.vtMid = vtMid;
    }

    public String vtMid;


    public String getVtMid() {
        return vtMid;
    }

    public void setVtMid(String vtMid) {
        this.vtMid = vtMid;
    }
}
