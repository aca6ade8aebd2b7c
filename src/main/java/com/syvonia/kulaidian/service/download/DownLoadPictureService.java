/*
 * Downloads picture files in a started service with a bounded queue: a request whose file is
 * missing and whose url has no running task is queued and, while fewer than maxConcurrent tasks
 * run, handed to the pool at once. pendingInfos keeps waiting requests in arrival order, taskMap
 * and runningCount track the tasks in flight, and all changes to them happen under the service's
 * monitor. Each PictureDownloadTask streams into a .tmp file, resumes with a Range request when
 * one exists, renames it on success and then starts the next waiting request; a failure releases
 * the slot and does the same.
 */
package com.syvonia.kulaidian.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.syvonia.kulaidian.entity.media.MultimediaInfo;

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

public class DownLoadPictureService extends Service {
    /**
     * submitTask admits a task only while runningCount is below this; later requests wait in
     * pendingInfos.
     */
    static final int maxConcurrent= 3;//下载的最大并发数
    private final int statusIdle = 0;//状态：空闲
    /**
     * pollNextPending returns only infos in this state.
     */
    private final int statusWaiting = 1;//下载状态：等待执行
    private final int statusDownloading = 2;//下载状态：正在执行
    private final int statusDone = 3;//下载状态：下载完成

    private int runningCount = 0;//当前正在运行的任务数
    private DownloadThreadPool executor;//线程池
    /**
     * Keyed by picture url in arrival order; a re-put url keeps its original position.
     */
    private LinkedHashMap<String,MultimediaInfo> pendingInfos;//等待执行的任务
    /**
     * startTask refuses a url that already has an entry here.
     */
    private HashMap<String,PictureDownloadTask> taskMap;//一个任务列表，用于保存当前的任务

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (executor == null){
            executor = new DownloadThreadPool(maxConcurrent);
        }
        if (pendingInfos == null){
            pendingInfos = new LinkedHashMap<>();
        }
        if (taskMap == null){
            taskMap = new HashMap<>();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("==TAG=="," -- 图片下载服务 onStartCommand --");
        // Requires action NewPictureTask; the MediaInfo extra is read from the intent's extras
        // bundle.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("NewPictureTask")){
            MultimediaInfo info = (MultimediaInfo)intent.getExtras().get("MediaInfo");
            if (info != null){
                startTask(info);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private synchronized void startTask(MultimediaInfo info){
        if (info != null){
            String picturePath = info.getPicturePath();
            File pictureFile = new File(picturePath);
            // Skips when the target file exists or a task for the url is in flight; a url that is
            // only waiting passes and its queued info is replaced.
            if (!pictureFile.exists() && !taskMap.containsKey(info.getPictureUrl())){
                info.setDownStatus(statusWaiting);
                pendingInfos.put(info.getPictureUrl(),info);
                // If all slots are busy the request just stays queued with statusWaiting.
                submitTask(info);
            }
        }
    }

    private void submitTask(MultimediaInfo info) {
        // Reached only from startTask, so the monitor it holds covers this check and the
        // increment.
        if (runningCount < maxConcurrent){
            runningCount ++;
            // Idle status hides the submitted info from pollNextPending while it remains in
            // pendingInfos.
            info.setDownStatus(statusIdle);
            String url = info.getPictureUrl();
            PictureDownloadTask task = new PictureDownloadTask(info);
            executor.submit(new FutureTask<Object>(task),url);
            taskMap.put(url, task);
        }
    }

    /**
     * The count drops only when the url had a task, so cancelling a request that was still waiting
     * leaves runningCount unchanged.
     */
    public synchronized void cancelTask(String url){
        if (pendingInfos.containsKey(url)){
            pendingInfos.remove(url);
        }
        //移除当前url的任务
        if (taskMap.containsKey(url)){
            taskMap.remove(url);
            runningCount--;
        }
        executor.submitTask(url);
    }

    /**
     * Returns the earliest statusWaiting info, switching it to statusDownloading so it is not
     * handed out twice, or null when none waits; startTask does nothing with null.
     */
    private synchronized MultimediaInfo pollNextPending(){
        MultimediaInfo info = null;
        Iterator<MultimediaInfo> it = pendingInfos.values().iterator();
        while (it.hasNext()){
            info = it.next();
            if (info.getDownStatus() == statusWaiting){
                //经过查找，找到下一个等待下载的任务
                info.setDownStatus(statusDownloading);
                break;
            }else{
                info = null;
            }
        }
        return info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * One per picture url, run on a pool thread through the FutureTask built in submitTask.
     */
    private class PictureDownloadTask implements Callable {
        private MultimediaInfo info;
        private String url;
        private String path;
        /**
         * Null unless a .tmp file exists, which selects a fresh download in writeResponse.
         */
        private String rangeHeader;//文件读写范围
        private File tempFile;

        @Override
        public Object call() throws Exception {
            return download();
        }

        PictureDownloadTask(MultimediaInfo info){
            this.info = info;
            url = info.getPictureUrl();
            path = info.getPicturePath();
        }

        /**
         * 执行下载
         */
        public String download() throws Exception {
            tempFile = new File(path + ".tmp");//创建下载临时文件
            // A leftover partial file of 2048 bytes produces the header bytes=2048-.
            if (tempFile.exists()){
                rangeHeader = "bytes=" + tempFile.length() + "-";
            }
            Request request = !TextUtils.isEmpty(rangeHeader) ? new Request.Builder().url(url).addHeader("Range", rangeHeader).build() : new Request.Builder().url(url).build();
            //开始下载
            Call call = new OkHttpClient().newCall(request);
            try {
                writeResponse(call);
            } catch (IOException e) {
                // The slot is released first, so the startTask call that follows has room for the
                // next waiting picture.
                cancelTask(url);
                startTask(pollNextPending());
                return null;
            }
            onDownloadComplete();
            return null;
        }

        private void writeResponse(Call call) throws IOException {
            Response response = call.execute();//执行请求，得到响应
            ResponseBody body = response.body();
            OutputStream os = null;
            try {
                if (!response.isSuccessful()){
                    throw new IOException("Unexpected code " + response.code());
                }
                String contentRange = response.headers().get("Content-Range");
                // Appends only if the server's Content-Range includes the .tmp length, as in bytes
                // 2048-4095/4096; otherwise the file is truncated and rewritten from byte 0.
                if (contentRange != null && contentRange.contains(Long.toString(tempFile.length()))){//断点续传(第一次下载的时候contentRange为null）
                    os = new FileOutputStream(tempFile,true);
                }else{
                    os = new FileOutputStream(tempFile,false);
                }
                InputStream is = body.byteStream();
                // After truncation tempFile.length() reads 0, so the sum equals the body length;
                // contentLength is -1 when the server sends no length.
                if (TextUtils.isEmpty(rangeHeader)){
                    //第一次下载
                    info.setTotalSize(body.contentLength());
                }else{
                    //断点续传
                    info.setTotalSize(body.contentLength()+tempFile.length());
                }
                int len;
                byte[] bs = new byte[1024];
                while ((len = is.read(bs)) != -1){
                    os.write(bs,0,len);
                }
                os.flush();
                os.close();
                is.close();
            } finally {
                // This finally closes the file stream on every path, including a read error;
                // closing a FileOutputStream a second time has no effect.
                if (os != null){
                    os.close();
                }
                body.close();
            }
        }

        /**
         * 下载完成
         */
        private void onDownloadComplete(){
            Log.i("==TAG==","-- 图片下载完成 --");
            synchronized (DownLoadPictureService.this) {
                runningCount--;
                // The rename is the point at which the picture appears under its final path.
                tempFile.renameTo(new File(path));
                //移除当前url的任务
                pendingInfos.remove(url);
                taskMap.remove(url);
                //成功下载完成一个任务，检查是否有需要下载的任务
                if (pendingInfos.size() > 0){
                    MultimediaInfo info = pollNextPending();
                    startTask(info);
                }
            }
            executor.submitTask(url);
        }
    }
}
