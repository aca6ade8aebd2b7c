package com.syvonia.kulaidian.entity.diy;

import java.io.Serializable;

/**
 * 视频: the base of a video that the user makes into a call video.
 */
public class BaseVideo implements Serializable {
}
