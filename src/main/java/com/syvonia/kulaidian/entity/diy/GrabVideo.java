/*
 * Holds one grabbed video's data in public fields; the few accessors read or write those same
 * fields.
 */
package com.syvonia.kulaidian.entity.diy;

import java.io.Serializable;

public class GrabVideo implements Serializable {
    public int type;
    public String vgMid;
    public String videoUrl;
    public String analysisUrl;
    public String imagePath;
    public int drawableId;
    public String title;
    public PublishSetState state;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the reference given, null included.
     */
    public void setState(PublishSetState state) {
        this.state = state;
    }
}
