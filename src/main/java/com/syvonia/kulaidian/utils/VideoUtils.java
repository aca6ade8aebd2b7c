/*
 * Lists the device's videos from MediaStore, formats their durations, and sizes a FrameLayout to a
 * video aspect ratio. scanLocalVideos reads the external video collection newest first. It drops
 * unwanted rows and wraps the rest in LocalVideo objects with a formatted duration string.
 * adjustLayoutAspectRatio stands apart and changes only the layout params of the frame it is
 * given.
 */
package com.syvonia.kulaidian.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.diy.LocalVideo;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoUtils {

    /**
     * 扫描系统图库视频
     */
    public static List<LocalVideo> scanLocalVideos() {
        // Returns an empty list when the query yields no cursor. The cursor is closed in finally
        // even if reading a row throws.
        List<LocalVideo> list = new ArrayList();
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE};
        Cursor mCursor = AppContext.getAppContext().getContentResolver().query(mImageUri, projection, null,
                null, MediaStore.Video.Media.DATE_ADDED + " desc");
        if (mCursor != null) {
            try {
            while (mCursor.moveToNext()) {
                LocalVideo localVideo = new LocalVideo();
                // 获取视频的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));

                long video_duration =  mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                long video_size =  mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                // 过滤掉该目录下的视频
                if (path == null || path.contains(ApiConfig.videoDir)) {
                    // Rows with no path or lying under ApiConfig.videoDir are left out of the
                    // list.
                    continue;
                }
                // Integer division by 1024 truncates, so 102399 bytes gives 99 and is skipped,
                // while 102400 bytes gives 100 and is kept.
                long size = video_size / 1024;
                if (size < 100) {
                    continue;
                }
                String duration = formatDuration(video_duration);
                localVideo.setData(path);
                localVideo.setDuration(duration);
                localVideo.setTitle(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
                localVideo.setName(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                localVideo.setSize(video_size);
                list.add(localVideo);
            }
            } finally {
                mCursor.close();
            }
            Logger.error("==TAG==", "list : " + list.size());
        }
        return list;
    }

    /**
     * Turns milliseconds into "H:MM:SS" when there is at least one hour, else "MM:SS". Example:
     * 3725000 ms is 3725 s, or 1 h 2 min 5 s, giving "1:02:05", while 65000 ms gives "01:05".
     * Minutes are taken modulo 60 so they do not repeat the hours.
     */
    private static String formatDuration(long duration) {

        StringBuilder mFormatBuilder;
        Formatter mFormatter;

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        long totalSeconds = duration / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d",
                minutes, seconds).toString();
    }

    /**
     * Scales the frame to cover the container while keeping the content ratio. The side where the
     * content is relatively wider matches the container, and the other side extends beyond it.
     * Non-positive ratio sides fall back to 540 by 960.
     */
    public static void adjustLayoutAspectRatio(FrameLayout frameLayout, int container_width, int container_height, int ratio_width, int ratio_height) {
        if (ratio_width <= 0) {
            ratio_width = 540;
        }
        if (ratio_height <= 0) {
            ratio_height = 960;
        }
        float radio = ratio_width * 1.0f / ratio_height;
        float dstRatio = container_width * 1.0f / container_height;
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Example: a 1080x1920 container (ratio 0.5625) with 1:1 content takes this branch and
        // gets 1920x1920. With the 540:960 default both ratios equal 0.5625, so it also lands here
        // and gives exactly 1080x1920.
        if (radio >= dstRatio) {
            layoutParams.width = (int) (radio * container_height);
            layoutParams.height = container_height;
        } else {
            layoutParams.width = container_width;
            layoutParams.height = (int) (container_width / radio);
        }
        frameLayout.setLayoutParams(layoutParams);
    }

}
