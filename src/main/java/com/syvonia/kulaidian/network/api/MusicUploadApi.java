/*
 * Uploads a local audio file and then saves a task that points to it, reporting the outcome only
 * through EventBus. uploadAudio runs on the io scheduler; when its errorid is 0, flatMap takes the
 * upload key and chains saveTask with the song fields. Every outcome posts an EventEntity carrying
 * the file path: code 2 for each saveTask reply, code 3 for a rejected upload or any error in the
 * chain.
 */
package com.syvonia.kulaidian.network.api;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.audio.UploadData;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.ServiceFactory;
import com.syvonia.kulaidian.network.api2.AudioApi;
import com.syvonia.kulaidian.network.media.FileUploadUtils;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MusicUploadApi {

    /**
     * Volatile, so that getInstance's double check is thread-safe.
     */
    private static volatile MusicUploadApi instance = null;

    public static MusicUploadApi getInstance() {
        if (instance == null) {
            synchronized (MusicUploadApi.class) {
                if (instance == null) {
                    instance = new MusicUploadApi();
                }
            }
        }
        return instance;
    }

    private AudioApi service = ApiClient.createServiceWithBaseUrl(AudioApi.class, ApiConfig.accountBaseUrl);


    public void uploadMusic(String filePath, String title, String artist, String album) {
        // subscribeOn(Schedulers.io()) covers both the upload and the chained save, so this
        // flatMap lambda runs on an io thread.
        ServiceFactory.audioService().uploadAudio(FileUploadUtils.createDefilePart(filePath)).flatMap(audioEntity -> {
            // Only errorid 0 is accepted here, whereas BaseSubscriber also accepts
            // ApiConfig.requestCode.
            if (audioEntity.getErrorid() == 0) {

                // If vdata or its upload object is null, this line throws inside flatMap, and the
                // error handler below posts code 3.
                String oss_key = audioEntity.getVdata().getUpload().getKey();
                // The title, artist and album come from the caller; the clip entry is the key
                // returned by the upload.
                Map<String, Object> params = new HashMap<>();
                params.put("tsk_song_name", title);
                params.put("tsk_song_artist", artist);
                params.put("tsk_song_album", album);
                params.put("tsk_oss_key_clip", oss_key);
                return ServiceFactory.taskSaveService().saveTask(params);
            } else {
                Log.e("music", "uploadFileError...");
                //发送广播上传失败
                EventEntity eventEntity = new EventEntity();
                // Code 3 is posted on upload failure with the file path, like the error
                // handler below.
                eventEntity.setCode(3);
                eventEntity.setObj(filePath);
                EventBus.getDefault().post(eventEntity);
                // An empty Flowable completes without onNext, so no code 2 event follows the code
                // 3 posted above.
                return Flowable.<ResponseBody>empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            // Runs on the main thread for each saveTask reply. The body is not read, so any reply
            // that arrives without an error posts code 2.
            EventEntity eventEntity = new EventEntity();
            eventEntity.setCode(2);
            eventEntity.setObj(filePath);
            EventBus.getDefault().post(eventEntity);
        }, throwable -> {
            //报错，发送广播
            throwable.printStackTrace();
            Log.e("music", "release error...");
            // The error is logged and reported to the crash reporter as a caught exception before
            // the failure event is posted.
            CrashReport.postCatchedException(throwable);
            EventEntity eventEntity = new EventEntity();
            eventEntity.setCode(3);
            eventEntity.setObj(filePath);
            EventBus.getDefault().post(eventEntity);
        });

    }

}
