/*
 * Pairs one SeekTaskEntity with a list of SeekVideoEntity. Neither field is initialised, so both
 * getters return null until set.
 */
package com.syvonia.kulaidian.entity.detail;

import java.util.List;

public class SeekDetailInfo {
    private SeekTaskEntity task_info;
    private List<SeekVideoEntity> video_list;

    public SeekTaskEntity getTask_info() {
        return task_info;
    }

    public void setTask_info(SeekTaskEntity task_info) {
        this.task_info = task_info;
    }

    public List<SeekVideoEntity> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<SeekVideoEntity> video_list) {
        this.video_list = video_list;
    }

    @Override
    public String toString() {
        // Nested values are printed through their own toString methods.
        return "SeekDetailInfo{" +
                "task_info=" + task_info +
                ", video_list=" + video_list +
                '}';
    }
}
