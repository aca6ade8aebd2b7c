package com.syvonia.kulaidian.service.download.diy;

import android.os.AsyncTask;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.VideoCover;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.DownStatus;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.utils.CryptoUtils;
import com.syvonia.kulaidian.utils.FileUtils;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载视频的异步任务
 */
public class GrabVideoTask extends AsyncTask<Void, Integer, Boolean> {

    private GrabVideo grabVideo;
    private String videoPath;
    private String imagePath;
    /**
     * progress is the last percentage reported. It only rises, by one for each chunk that exceeds
     * it.
     */
    private int progress = 0;
    private long totalSize = 0;
    private boolean isFirstUpdate = true;

    public GrabVideoTask(GrabVideo grabVideo) {
        this.grabVideo = grabVideo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return prepareAndDownload(params);
    }

    /**
     * 初始化相关资源，并尝试到网络下载视频.
     *
     * @return 是否成功
     */
    protected Boolean prepareAndDownload(Void... params) {
        boolean result;
        // Both paths are derived from the URL alone, so the same URL maps to the same video and
        // cover. This lets an existing file be reused.
        FileUtils.createDirectory(ApiConfig.videoDir);
        videoPath = ApiConfig.videoDir + "/" + CryptoUtils.md5(grabVideo.videoUrl) + ".mp4";
        imagePath = ApiConfig.coverDir + "/" + CryptoUtils.md5(videoPath) + ".jpg";
        grabVideo.imagePath = imagePath;

        File mediaFile = new File(videoPath);
        // An already downloaded video skips the network and is only recorded in the library.
        if (mediaFile.exists()) {
            result = saveToLibrary();
        } else {
            // Without a network the task fails at once and leaves any partial .tmp file untouched.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getAppContext())) {
                result = false;
            } else {
                result = downloadFile(grabVideo.videoUrl, videoPath);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    /**
     * 通知下载结果.
     */
    protected void notifyResult(Boolean result) {
        super.onPostExecute(result);

        // This runs on the main thread. Success posts a COMPLETE event at 100 and starts cover
        // generation. Failure posts progress -1.
        if (result) {
            EventBus.getDefault().post(new DownEvent(DownStatus.COMPLETE, grabVideo.vgMid, grabVideo.videoUrl, 100));
            // 启动服务后台处理封面
            VideoCover videoCover = new VideoCover();
            videoCover.id = grabVideo.vgMid;
            // The cover service uploads analysisUrl as grab_url, not the download URL.
            videoCover.videoUrl = grabVideo.analysisUrl;
            videoCover.videoPath = videoPath;
            videoCover.imagePath = imagePath;
            videoCover.isGrabVideo = true;
            DiyVideoCoverService.startGrab(videoCover);
        } else {
            EventBus.getDefault().post(new DownEvent(DownStatus.FAILURE, grabVideo.vgMid, grabVideo.videoUrl, -1));
        }
    }

    /**
     * 下载文件到本地.
     *
     * @param remoteFilePath 远程文件路径
     * @param localFilePath  本地文件路径
     * @return 下载是否成功
     */
    private boolean downloadFile(String remoteFilePath, String localFilePath) {
        boolean result = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Response response = null;
        try {
            File file = new File(localFilePath + ".tmp");
            String rangeString = null;

            if (file.exists()) {
                long downloadedLength = file.length();
                rangeString = "bytes=" + downloadedLength + "-";
            }

            Request request = TextUtils.isEmpty(rangeString) ? new Request.Builder().url(remoteFilePath).build()
                    : new Request.Builder().url(remoteFilePath).addHeader("Range", rangeString).build();
            response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            String contentRange = response.headers().get("Content-Range");

            if (contentRange != null && contentRange.contains(Long.toString(file.length()))) {
                // 续传
                outputStream = new FileOutputStream(file, true);
            } else {
                // 断点文件不匹配重新下载
                outputStream = new FileOutputStream(file, false);
            }
            inputStream = body.byteStream();

            // This runs after the stream is opened, so a non-matching partial file has already
            // been truncated to 0 bytes. On a resumed request, contentLength counts only the
            // remaining bytes. Example: 4000 on disk plus 6000 remaining gives 10000.
            if (TextUtils.isEmpty(rangeString)) {
                totalSize = body.contentLength();
            } else {
                totalSize = body.contentLength() + file.length();
            }

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                // 更新进度
                updateProgress(file.length());
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            result = file.renameTo(new File(localFilePath));
            if (result && body.contentLength() < 0) {
                // 长度未知时进度不会到达100，此处保存到媒体库
                saveToLibrary();
            }
        } catch (IOException e) {
            e.fillInStackTrace();
        } finally {
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
            if (response != null) {
                response.close();
            }
        }
        return result;
    }

    private void updateProgress(long fileSize) {
        // Example: 5120 of 10240 bytes gives 50. The float division keeps the fraction until the
        // cast truncates it.
        int tempProgress = (int) (((float) fileSize / totalSize) * 100);
        // A resumed download starts from its current percentage, so the steps below it are not
        // reported. A download done in one read still takes the 100 step below, which saves it.
        if (isFirstUpdate && tempProgress != 0 && tempProgress != 100) {
            // 首次更新时以当前进度为起点
            progress = tempProgress;
        }
        if (isFirstUpdate) {
            isFirstUpdate = false;
        }
        // progress rises by at most one per chunk. A jump from 40 to 45 is therefore reported over
        // several chunks, each carrying the newer percentage.
        if (tempProgress > progress) {
            // Reaching 100 records the library entry instead of posting DOWN. COMPLETE comes later
            // from notifyResult.
            if (tempProgress == 100) {
                // 下载完成时保存到媒体库
                saveToLibrary();
            } else {
                EventBus.getDefault().post(new DownEvent(DownStatus.DOWN, grabVideo.vgMid, grabVideo.videoUrl, tempProgress));
            }
            progress++;
        }

    }

    /**
     * 保存信息到媒体库表
     *
     * @return 成功失败
     */
    private boolean saveToLibrary() {
        boolean result;
        MultimediaInfo multimediaInfo = new MultimediaInfo();
        String multimediaId = CryptoUtils.md5(grabVideo.videoUrl);
        multimediaInfo.setMultimediaId(multimediaId);
        multimediaInfo.setSongName("自制来电");
        multimediaInfo.setVideoPath(videoPath);
        multimediaInfo.setPicturePath(imagePath);

        result = MultimediaDao.getInstance().saveMultimedia(multimediaInfo);
        // saveRingId runs even if the database save failed. The result is true only when both
        // succeed.
        result = KuCallPrefs.saveRingId(multimediaId) && result;
        return result;
    }

}
