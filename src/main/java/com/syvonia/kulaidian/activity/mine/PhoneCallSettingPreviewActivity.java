package com.syvonia.kulaidian.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

/**
 * The call preview of a video read from a link: the video preview screen showing the linked video
 * as an incoming call, with the link's description as its title.
 */
public class PhoneCallSettingPreviewActivity extends VideoPreviewAvtivity {

    public static void start(Activity activity, String videoUrl, String desc) {
        MultimediaInfo info = new MultimediaInfo();
        info.setVideoPath(videoUrl);
        info.setVideoUrl(videoUrl);
        info.setSongName(desc);
        Intent intent = new Intent(activity, PhoneCallSettingPreviewActivity.class);
        intent.putExtra("video", info);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_preview_open, 0);
    }
}
