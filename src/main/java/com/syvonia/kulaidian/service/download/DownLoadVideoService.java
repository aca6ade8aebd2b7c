/*
 * Downloads a media item's audio and then its video, one item at a time: startTask takes the
 * single slot and runs a FileDownloadTask for the audio, whose COMPLETE callback leads to
 * checkAndDownload, which reuses an existing or proxy-cached video file or else submits a
 * VideoDownloadTask to the pool. Progress and outcomes go out as DownEvent posts on the default
 * EventBus through dispatchStatus, which also frees the slot on final states and starts the
 * earliest waiting request from pendingInfos. A finished video is stored through MultimediaDao and
 * passed to MusicRingtoneSetter. Requests arriving while the slot is taken are queued and reported
 * as WAIT.
 */
package com.syvonia.kulaidian.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.DownStatus;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.utils.FileUtils;
import com.syvonia.kulaidian.utils.MusicRingtoneSetter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DownLoadVideoService extends Service {
    /**
     * With one slot, runningCount is only ever 0 or 1, which is why dispatchStatus can reset it to
     * 0 instead of decrementing.
     */
    static final int maxConcurrent = 1;//下载的最大并发数
    private final int statusIdle = 0;//状态：空闲
    /**
     * Queued requests get this status; pollNextPending picks only these.
     */
    private final int statusWaiting = 1;//下载状态：等待执行
    /**
     * pollNextPending sets this on the info it hands out; submitTask later overwrites it with
     * statusIdle.
     */
    private final int statusDownloading = 2;//下载状态：正在执行
    private final int statusDone = 3;//下载状态：下载完成

    /**
     * Taken in startTask and released only by dispatchStatus on a final state.
     */
    private int runningCount = 0;//当前正在运行的任务数
    private DownloadThreadPool executor;//线程池
    /**
     * Keyed by video url in arrival order; entries leave it through onDownloadComplete or
     * cancelTask.
     */
    private LinkedHashMap<String, MultimediaInfo> pendingInfos;//等待执行的任务
    /**
     * Keyed by video url; filled in submitTask and cleared when the task completes or is
     * cancelled.
     */
    private HashMap<String, VideoDownloadTask> taskMap;//一个任务列表，用于保存当前的任务

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("==TAG==", " -- 来电下载服务 onCreate --");
        if (executor == null) {
            executor = new DownloadThreadPool(maxConcurrent);
        }
        if (pendingInfos == null) {
            pendingInfos = new LinkedHashMap<>();
        }
        if (taskMap == null) {
            taskMap = new HashMap<>();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("==TAG==", " -- 视频下载服务 onStartCommand --");
        // Only action NewVideoTask with a MediaInfo extra starts work; a missing extras bundle is
        // ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("NewVideoTask")) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                MultimediaInfo info = (MultimediaInfo) extras.get("MediaInfo");
                if (info != null) {
                    startTask(info);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * When a job is running, the new request is reported as WAIT and kept in pendingInfos. It
     * starts when the running job ends (dispatchStatus).
     */
    private synchronized void startTask(final MultimediaInfo info) {

        // The check and increment happen under the monitor, so two intents cannot both claim the
        // single slot.
        if (runningCount < maxConcurrent) {
            runningCount++;
            final String audioUrl = info.getAudioUrl();
            final String audioPath = info.getAudioPath();
            final String videoUrl = info.getVideoUrl();
            final String videoPath = info.getVideoPath();

            // All four of audio url, audio path, video url and video path must be non-empty;
            // otherwise FAILURE is posted at once, which through dispatchStatus frees the slot
            // again.
            if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(audioPath)
                    && !TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoPath)) {
                //先下载音频，再下载视频
                FileDownloadTask downTask = new FileDownloadTask();
                // Audio progress from FileDownloadTask is on a 1–10 scale. The video task only
                // reports above 10, so the audio phase fills the first tenth. DOWN arrives on the
                // background thread; COMPLETE and FAILURE arrive on the main thread, so the video
                // step, which may copy a whole file, goes to the pool.
                downTask.setOnDownStateListener(new FileDownloadTask.DownStateListener() {
                    @Override
                    public void onDownState(DownStatus status, int progress) {
                        if (status == DownStatus.DOWN) {
                            dispatchStatus(DownStatus.DOWN, info.getMultimediaId(), videoUrl,
                                    progress);
                        } else if (status == DownStatus.COMPLETE) {
                            executor.execute(() -> checkAndDownload(info));
                        } else {
                            dispatchStatus(DownStatus.FAILURE, info.getMultimediaId(), videoUrl, 0);
                        }
                    }
                });
                // The array holds url then path, the order doDownload reads them in.
                downTask.execute(new String[]{audioUrl, audioPath});
            }else{
                dispatchStatus(DownStatus.FAILURE, info.getMultimediaId(), videoUrl,0);
            }
        } else {
            // The request waits under its video url, so a second request for the same url replaces
            // the first.
            info.setDownStatus(statusWaiting);
            pendingInfos.put(info.getVideoUrl(), info);
            dispatchStatus(DownStatus.WAIT, info.getMultimediaId(), info.getVideoUrl(),0);
        }
    }

    private void checkAndDownload(MultimediaInfo info){
        final String videoUrl = info.getVideoUrl();
        final String videoPath = info.getVideoPath();
        File videoFile = new File(videoPath);
        if (videoFile.exists()){
            saveVideoInfo(info);
            dispatchStatus(DownStatus.SET, info.getMultimediaId(), videoUrl,100);
        }else if (AppContext.getProxyCacheServer().isCached(videoUrl)){
            String localUrl = AppContext.getProxyCacheServer().getProxyUrl(videoUrl);
            if (!TextUtils.isEmpty(localUrl) && localUrl.contains("file://")){
                String soucePath = localUrl.replace("file://","");
                boolean copyded = FileUtils.copyFile(soucePath,videoPath);
                if (copyded){
                    saveVideoInfo(info);
                    dispatchStatus(DownStatus.COMPLETE, info.getMultimediaId(), videoUrl,100);
                    dispatchStatus(DownStatus.SET, info.getMultimediaId(), videoUrl,100);
                }else{
                    submitTask(info);
                }
            }else{
                submitTask(info);
            }
        }else{
            submitTask(info);
        }
    }

    /**
     * No slot check here: startTask already took the slot for this request before the audio phase.
     */
    private void submitTask(MultimediaInfo info) {
        info.setDownStatus(statusIdle);
        String url = info.getVideoUrl();
        VideoDownloadTask task = new VideoDownloadTask(info);
        executor.submit(new FutureTask<Object>(task), url);
        taskMap.put(url, task);
    }

    /**
     * In this class it is called from VideoDownloadTask after an I/O failure. FAILURE is posted
     * first, so dispatchStatus may already start the next waiting request before this url leaves
     * the maps.
     */
    public void cancelTask(String multimediaId, String url) {
        dispatchStatus(DownStatus.FAILURE, multimediaId, url,0);
        if (pendingInfos.containsKey(url)) {
            pendingInfos.remove(url);
        }
        //移除当前url的任务
        if (taskMap.containsKey(url)) {
            taskMap.remove(url);
        }
        executor.submitTask(url);
    }

    /**
     * Returns the earliest statusWaiting info and marks it statusDownloading so it is not handed
     * out twice; null when none waits.
     */
    private synchronized MultimediaInfo pollNextPending() {
        MultimediaInfo info = null;
        Iterator<MultimediaInfo> it = pendingInfos.values().iterator();
        while (it.hasNext()) {
            info = it.next();
            if (info.getDownStatus() == statusWaiting) {
                //经过查找，找到下一个等待下载的任务
                info.setDownStatus(statusDownloading);
                break;
            } else {
                info = null;
            }
        }
        return info;
    }

    /**
     * Stores the item through MultimediaDao and then hands it to MusicRingtoneSetter with this
     * service as the context.
     */
    private void saveVideoInfo (MultimediaInfo audioInfo)
    {
        MultimediaDao.getInstance().saveMultimedia(audioInfo);
        MusicRingtoneSetter.setRingtone(DownLoadVideoService.this, audioInfo);
    }

    /**
     * 分发状态给订阅者
     */
    private void dispatchStatus(DownStatus status, String multimediaId, String url, int progress) {
        // Posting first means subscribers see this event before the next queued request can emit
        // its own.
        EventBus.getDefault().post(new DownEvent(status, multimediaId, url,progress));
        // DOWN and WAIT leave the count unchanged; only final states free the slot. SET and FAILURE
        // end a job (COMPLETE is followed by SET), so the next waiting request starts then.
        if (status == DownStatus.COMPLETE || status == DownStatus.SET || status == DownStatus.FAILURE) {
            runningCount = 0;
            // Polling only on SET and FAILURE keeps a single completion from starting a request
            // twice.
            MultimediaInfo next = status == DownStatus.COMPLETE ? null : pollNextPending();
            if (next != null) {
                // startTask takes the slot again right after the reset, so the next request reuses
                // the freed slot.
                startTask(next);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * Downloads only the video file; created by submitTask after the audio phase.
     */
    private class VideoDownloadTask implements Callable {

        private MultimediaInfo info;
        private String url;
        private String path;
        private String rangeHeader;//文件读写范围
        private File tempFile;
        /**
         * Baseline percentage; each posted step advances it by one, not to the posted value.
         */
        int progress = 0;
        /**
         * Makes the first reportProgress call set the baseline instead of posting.
         */
        boolean firstProgress = true;

        @Override
        public Object call() throws Exception {
            return download();
        }

        VideoDownloadTask(MultimediaInfo info) {
            this.info = info;
            url = info.getVideoUrl();
            path = info.getVideoPath();
        }

        /**
         * 执行下载
         */
        public String download() throws Exception {
            tempFile = new File(path + ".tmp");//创建下载临时文件
            // A 3000-byte leftover .tmp gives bytes=3000-, resuming where the previous attempt
            // stopped.
            if (tempFile.exists()) {
                rangeHeader = "bytes=" + tempFile.length() + "-";
            }
            Request request = !TextUtils.isEmpty(rangeHeader) ? new Request.Builder().url(url).addHeader("Range", rangeHeader).build() : new Request.Builder().url(url).build();
            //开始下载
            Call call = new OkHttpClient().newCall(request);
            // An I/O error, including a non-2xx reply, becomes a FAILURE event through cancelTask;
            // the partial .tmp file stays for a later resume.
            try {
                writeResponse(call);
            } catch (IOException e) {
                //失败的时候，删除该下载任务
                cancelTask(info.getMultimediaId(),url);
                return null;
            }
            onDownloadComplete();
            return null;
        }

        private void writeResponse(Call call) throws IOException {
            Response response = call.execute();//执行请求，得到响应
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            String contentRange = response.headers().get("Content-Range");
            OutputStream os;
            // Appends only when Content-Range includes the current .tmp length, e.g. bytes
            // 3000-9999/10000 for a 3000-byte file; otherwise the file is truncated and refilled
            // from the start.
            if (contentRange != null && contentRange.contains(Long.toString(tempFile.length()))) {//断点续传(第一次下载的时候contentRange为null）
                os = new FileOutputStream(tempFile, true);
            } else {
                os = new FileOutputStream(tempFile, false);
            }
            InputStream is = body.byteStream();
            // Because overwrite mode truncates, tempFile.length() is 0 in that case and the total
            // equals the body length.
            if (TextUtils.isEmpty(rangeHeader)) {
                //第一次下载
                info.setTotalSize(body.contentLength());
            } else {
                //断点续传
                info.setTotalSize(body.contentLength() + tempFile.length());
            }
            int len;
            byte[] bs = new byte[1024];
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
                // FileOutputStream writes straight to the file, so tempFile.length() already
                // includes this chunk and, when appending, the earlier bytes.
                reportProgress(tempFile.length());
            }
            os.flush();
            os.close();
            is.close();
        }

        /**
         * 上报下载进度
         */
        private void reportProgress(long currSize) {
            info.setDownSize(currSize);
            // Example: 4200 of 10000 bytes gives 42. On a resume the first call sets the baseline
            // to that value without posting. If one chunk moves the value from 43 to 50, 50 is
            // posted and the baseline becomes 44, so later calls keep posting until the baseline
            // catches up.
            int progress = (int) (((float) currSize / (float) info.getTotalSize()) * 100);
            if (firstProgress && progress != 0) {
                this.progress = progress;
            }
            if (firstProgress) {
                firstProgress = false;
            }

            if (progress > this.progress) {
                // Steps up to 10 still advance the baseline but post nothing.
                if (progress > 10) {
                    dispatchStatus(DownStatus.DOWN, info.getMultimediaId(), url, progress);
                }
                this.progress++;
            }
        }

        /**
         * 下载完成
         */
        private void onDownloadComplete() {
            Log.i("==TAG==", "-- 视频下载完成 --");

            // SET after COMPLETE is what lets dispatchStatus start the next waiting request; a
            // failed rename posts FAILURE instead, which does the same.
            if (tempFile.renameTo(new File(path))) {
                saveVideoInfo(info);
                dispatchStatus(DownStatus.COMPLETE, info.getMultimediaId(), url, 100);
                dispatchStatus(DownStatus.SET, info.getMultimediaId(), url,100);
            } else {
                dispatchStatus(DownStatus.FAILURE, info.getMultimediaId(), url,0);
            }
            //移除当前url的任务
            pendingInfos.remove(url);
            taskMap.remove(url);
            executor.submitTask(url);
        }
    }
}
