package com.syvonia.kulaidian.utils;

import android.text.TextUtils;

import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * Whether a video's details are complete enough to download and set it: an id and a video file.
 */
public class VideoInfoChecker {

    public static boolean isValid(VideoInfo info) {
        return info != null && !TextUtils.isEmpty(info.getVtMid()) && !TextUtils.isEmpty(info.getVtOssKeyVideo());
    }

    /**
     * @param log whether an incomplete video is written to the log
     */
    public static boolean check(VideoInfo info, boolean log) {
        boolean valid = isValid(info);
        if (!valid && log) {
            Logger.error("VideoInfoChecker", "incomplete video info: " + (info == null ? null : info.getVtMid()));
        }
        return valid;
    }
}
