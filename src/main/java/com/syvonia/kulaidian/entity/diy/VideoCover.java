/*
 * Public fields for one cover: image and video paths, URL, id and grab flag.
 */
package com.syvonia.kulaidian.entity.diy;

import java.io.Serializable;

public class VideoCover implements Serializable {
    public String imagePath;
    public String videoPath;
    public String id;
    public String videoUrl;
    public boolean isGrabVideo;
}
