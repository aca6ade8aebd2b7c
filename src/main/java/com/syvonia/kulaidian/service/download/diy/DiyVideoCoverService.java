package com.syvonia.kulaidian.service.download.diy;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.diy.VideoCover;
import com.syvonia.kulaidian.network.api.DiyApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.bither.util.NativeUtil;

public class DiyVideoCoverService extends IntentService {

    /**
     * The cover travels as a Serializable extra under "cover", and onHandleIntent reads it back
     * with the same key.
     */
    public static void startGrab(VideoCover videoCover) {
        Intent intent = new Intent(AppContext.getAppContext(), DiyVideoCoverService.class);
        intent.putExtra("cover", videoCover);
        AppContext.getAppContext().startService(intent);
    }

    public DiyVideoCoverService() {
        super("DiyVideoCoverService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before any queued intent is handled, so the cover directory is prepared
        // once per service instance.
        FileUtils.createDirectory(ApiConfig.coverDir);
        FileUtils.createNoMediaFile(ApiConfig.coverDir);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // 生成封面图片
            VideoCover videoCover = (VideoCover) intent.getSerializableExtra("cover");
            // Intents are handled one at a time on a worker thread, so covers are generated one
            // after another.
            String imagePath = videoCover.imagePath;
            boolean result = generateCover(videoCover.videoPath, imagePath);
            // Only covers for grabbed videos are uploaded. The upload outcome is ignored.
            if (result && videoCover.isGrabVideo) {
                // 上传封面图
                Map<String, String> params = new HashMap<>(3);
                params.put("vgMid", videoCover.id);
                params.put("grab_url", videoCover.videoUrl);
                params.put("imagePath", imagePath);
                DiyApi.getInstance().uploadImage(params, new NetworkCallback<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response, String info) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
            }
        }
    }

    /**
     * 从视频生成封面
     *
     * @param videoPath 视频路径
     * @param imagePath 封面路径
     * @return boolean 生成图片是否成功
     */
    private synchronized boolean generateCover(String videoPath, String imagePath) {
        boolean result = true;
        File localFile = new File(imagePath);
        // An existing image is reused and counts as success, so a repeated request for the same
        // path skips frame extraction.
        if (!localFile.exists()) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                bitmap = mediaMetadataRetriever.getFrameAtTime();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            // A null frame means nothing could be extracted, so no file is written.
            if (bitmap == null) {
                result = false;
            } else {
                try {
                    // Any exception from the native write marks the cover as failed.
                    NativeUtil.a(bitmap, imagePath, 50);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    result = false;
                }
            }
        }
        return result;
    }


}
