package com.syvonia.kulaidian.entity.diy;

import java.io.Serializable;

/**
 * 本地视频: a video of the gallery, as VideoUtils scans it. data is the file path, duration is
 * formatted, size is in bytes.
 */
public class LocalVideo implements Serializable {
    private String data;
    private String duration;
    private String title;
    private String name;
    private long size;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
