/*
 * Runs one-time setup on the IntentService worker thread. It creates the audio, video and picture
 * directories, adds no-media marker files to the video and picture directories so media scanners
 * skip them, and copies the bundled null.mp3 asset to ApiConfig.silentAudioPath.
 */
package com.syvonia.kulaidian.service.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.utils.FileUtils;

import java.io.File;

public class InitService extends IntentService {

    public InitService() {
        super("InitService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        prepareFiles();
        ensureDefaultRingtone();
    }

    private void prepareFiles() {
        //audio
        FileUtils.createDirectory(ApiConfig.audioDir);
        //video
        FileUtils.createDirectory(ApiConfig.videoDir);
        //image
        FileUtils.createDirectory(ApiConfig.pictureDir);
        //hide media for video
        FileUtils.createNoMediaFile(ApiConfig.videoDir);
        //hide media for picture
        FileUtils.createNoMediaFile(ApiConfig.pictureDir);
    }

    private void ensureDefaultRingtone() {
        File file = new File(ApiConfig.silentAudioPath);
        // Copied only when missing, so an existing file is not rewritten on each start.
        // AcceptService installs this silent file as the system ringtone when it cannot zero the
        // ring stream.
        if (!file.exists()) {
            FileUtils.copyAsset(this, "null.mp3", ApiConfig.silentAudioPath);
        }
    }
}
