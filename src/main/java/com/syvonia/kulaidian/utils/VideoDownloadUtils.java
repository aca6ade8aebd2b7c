/*
 * Builds a MultimediaInfo for three files (video, audio and cover) from a video detail and starts
 * their download. Each file name is the last path segment of its remote key, and local paths join
 * those names to the ApiConfig folders. The info goes to DownLoadVideoService in a 'NewVideoTask'
 * intent, while the cover alone is also fetched by FileDownloadTask2. If any of the three names is
 * empty, a DownEvent with DownStatus.NULL is posted on the default EventBus instead, and nothing
 * starts.
 */
package com.syvonia.kulaidian.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.DownStatus;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.service.download.DownLoadVideoService;
import com.syvonia.kulaidian.service.download.FileDownloadTask2;

/**
 * 视频下载
 */
public class VideoDownloadUtils {

    /**
     * 创建MultimediaInfo对象 并开始下载
     */
    public static void startVideoDownload(VideoDetailEntity info) {
        // Null input returns without posting any event.
        if (info == null) return;
        // The folders and .nomedia markers are created before any path is built.
        FileUtils.createDirectory(ApiConfig.audioDir);
        FileUtils.createDirectory(ApiConfig.videoDir);
        FileUtils.createDirectory(ApiConfig.pictureDir);
        FileUtils.createNoMediaFile(ApiConfig.videoDir);
        FileUtils.createNoMediaFile(ApiConfig.pictureDir);
        MultimediaInfo multimediaInfo = new MultimediaInfo();
        String videoName = "";  //视频文件名
        String videoUrl = info.getVt_oss_key_video();
        if (!TextUtils.isEmpty(videoUrl)) {
            // The last segment after '/' becomes the file name, e.g. 'a/b/clip.mp4' gives
            // 'clip.mp4'.
            String[] videoUrls = videoUrl.split("/");
            videoName = videoUrls[videoUrls.length - 1];
        }

        String audioName = "";  //音频文件名
        String audioUrl = info.getVt_oss_key_audio();
        if (!TextUtils.isEmpty(audioUrl)) {
            String[] audioUrls = audioUrl.split("/");
            audioName = audioUrls[audioUrls.length - 1];
        }

        String pictureName = "";  //图片文件名
        String pictureUrl = info.getVt_oss_key_cover();
        if (!TextUtils.isEmpty(pictureUrl)) {
            String[] pictureUrls = pictureUrl.split("/");
            pictureName = pictureUrls[pictureUrls.length - 1];
        }
        if (TextUtils.isEmpty(videoName) || TextUtils.isEmpty(audioName) || TextUtils.isEmpty(pictureName)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DownEvent(DownStatus.NULL, "", videoUrl, 0));   //数据异常无法下载
            return;
        }

        // Only the last segment is kept, so 'x/clip.mp4' and 'y/clip.mp4' map to the same local
        // video path.
        String videoPath = ApiConfig.videoDir + "/" + videoName;  //视频文件地址
        String audioPath = ApiConfig.audioDir + "/" + audioName;  //音频文件地址
        String picturePath = ApiConfig.pictureDir + "/" + pictureName;   //图片文件地址

        multimediaInfo.setVideoName(videoName);
        multimediaInfo.setAudioName(audioName);
        multimediaInfo.setPictureName(pictureName);

        multimediaInfo.setVideoPath(videoPath);
        multimediaInfo.setAudioPath(audioPath);
        multimediaInfo.setPicturePath(picturePath);

        multimediaInfo.setMultimediaId(info.getVt_mid());
        multimediaInfo.setSongName(info.getVt_song_name());
        multimediaInfo.setSinger(info.getVt_song_artist());

        multimediaInfo.setVideoUrl(info.getVt_oss_key_video());
        multimediaInfo.setAudioUrl(info.getVt_oss_key_audio());
        multimediaInfo.setPictureUrl(info.getVt_oss_key_cover());

        // The info travels as an Intent extra under 'MediaInfo', so MultimediaInfo must be
        // Parcelable or Serializable for putExtra to accept it.
        Intent mIntent = new Intent(AppContext.getAppContext(),
                DownLoadVideoService.class);
        mIntent.setAction("NewVideoTask");
        mIntent.putExtra("MediaInfo", multimediaInfo);
        AppContext.getAppContext().startService(mIntent);
        // The cover's remote key and local path are passed as the task's two arguments, in that
        // order.
        new FileDownloadTask2().execute(new String[]{pictureUrl, picturePath});

    }
}
