/*
 * Downloads audio files in a started service: each request arrives as an intent carrying a
 * MultimediaInfo and is either served by copying from the proxy cache or queued for a network
 * download. pendingInfos keeps waiting requests in arrival order, taskMap holds the tasks handed
 * to the pool, and runningCount caps how many run at once at maxConcurrent. Each AudioDownloadTask
 * streams into a .tmp file, resumes with a Range request when that file already exists, and on
 * finishing or failing frees its slot and starts the next waiting request. The maps and the
 * counter are changed only while holding the service's monitor.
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

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.utils.FileUtils;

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

/**
 * 用于下载音频
 */
public class DownLoadAudioService extends Service {

    /**
     * submitTask admits a task only while runningCount is below this, so with 3 running a fourth
     * request stays waiting in pendingInfos.
     */
    static final int maxConcurrent= 3;//下载的最大并发数
    /**
     * Set by submitTask once a task goes to the pool, which hides that info from pollNextPending
     * while it is still in pendingInfos.
     */
    private final int statusIdle = 0;//状态：空闲
    /**
     * The only status pollNextPending picks up.
     */
    private final int statusWaiting = 1;//下载状态：等待执行
    private final int statusDownloading = 2;//下载状态：正在执行
    private final int statusDone = 3;//下载状态：下载完成

    /**
     * Raised in submitTask and lowered on completion or in cancelTask, each time under the service
     * monitor.
     */
    private int runningCount = 0;//当前正在运行的任务数
    private DownloadThreadPool executor;//线程池
    /**
     * Insertion-ordered and keyed by audio url, so waiting requests are handed out first come,
     * first served; re-putting an existing url keeps its original position.
     */
    private LinkedHashMap<String,MultimediaInfo> pendingInfos;//等待执行的任务
    /**
     * Keyed by audio url; startTask checks it so a url with a task in flight is not started twice.
     */
    private HashMap<String,AudioDownloadTask> taskMap;//一个任务列表，用于保存当前的任务

    /**
     * Returns null, so the service can only be started, not bound.
     */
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
        Log.i("==TAG=="," -- 音频下载服务 onStartCommand --");
        // Only the action NewAudioTask with a MediaInfo extra creates work; any other intent just
        // falls through to the default return.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("NewAudioTask")){
            MultimediaInfo info = (MultimediaInfo)intent.getExtras().get("MediaInfo");
            if (info != null){
                startTask(info);
            }
        }
        // The superclass result is returned unchanged, so restart behaviour is the framework
        // default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing when a file already exists at audioPath or the url already has a running
     * task. Otherwise it tries to copy from the
     * proxy cache, and queues a network download only if that copy is not possible.
     */
    private synchronized void startTask(MultimediaInfo info){
        if (info != null){
            String audioUrl = info.getAudioUrl();
            String audioPath = info.getAudioPath();
            File audioFile = new File(audioPath);
            // A url that is only waiting is not in taskMap, so a second request for it passes this
            // check and replaces the queued info.
            if (!audioFile.exists() && !taskMap.containsKey(audioUrl)){
                if (AppContext.getProxyCacheServer().isCached(audioUrl)){
                    String localUrl = AppContext.getProxyCacheServer().getProxyUrl(audioUrl);
                    if (!TextUtils.isEmpty(localUrl) && localUrl.contains("file://")){
                        String soucePath = localUrl.replace("file://","");
                        boolean copy = FileUtils.copyFile(soucePath,audioPath);
                        // A successful copy uses no slot and never enters pendingInfos.
                        if (!copy){
                            info.setDownStatus(statusWaiting);
                            pendingInfos.put(info.getAudioUrl(),info);
                            // If all slots are busy, submitTask does nothing and the info simply
                            // stays queued with statusWaiting.
                            submitTask(info);
                        }
                    }else {
                        info.setDownStatus(statusWaiting);
                        pendingInfos.put(info.getAudioUrl(),info);
                        submitTask(info);
                    }
                }else {
                    info.setDownStatus(statusWaiting);
                    pendingInfos.put(info.getAudioUrl(),info);
                    submitTask(info);
                }
            }
        }
    }

    private void submitTask(MultimediaInfo info){
        // Called only from startTask, which holds the monitor, so this check and the increment
        // cannot interleave with another thread.
        if (runningCount < maxConcurrent){
            runningCount ++;
            info.setDownStatus(statusIdle);
            String url = info.getAudioUrl();
            AudioDownloadTask task = new AudioDownloadTask(info);
            executor.submit(new FutureTask<Object>(task),url);
            taskMap.put(url,task);
        }
    }

    /**
     * Removes the url from both maps; runningCount drops only if a task had been created, so
     * cancelling a request that was still waiting leaves the count unchanged.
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
     * Walks pendingInfos in insertion order and returns the first info still statusWaiting,
     * marking it statusDownloading; with none waiting it returns null, which startTask ignores.
     * The returned info stays in the map until completion or cancelTask removes its url.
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
                // Resetting here makes the method return null when the loop ends without a match
                // instead of the last info seen.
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
     * One instance per url, created in submitTask and run on a pool thread through a FutureTask.
     */
    private class AudioDownloadTask implements Callable {

        private MultimediaInfo info;
        private String url;
        private String path;
        /**
         * Set only when a partial .tmp file exists; null selects a fresh download.
         */
        private String rangeHeader;//文件读写范围
        private File tempFile;

        @Override
        public Object call() throws Exception {
            return download();
        }

        AudioDownloadTask(MultimediaInfo info){
            this.info = info;
            url = info.getAudioUrl();
            path = info.getAudioPath();
        }

        /**
         * 执行下载
         */
        public String download() throws Exception {
            // Example: a 5000-byte a.mp3.tmp gives the header bytes=5000-, asking the server for
            // the remainder.
            tempFile = new File(path + ".tmp");//创建下载临时文件
            if (tempFile.exists()){
                rangeHeader = "bytes=" + tempFile.length() + "-";
            }
            Request request = !TextUtils.isEmpty(rangeHeader) ? new Request.Builder().url(url).addHeader("Range", rangeHeader).build() : new Request.Builder().url(url).build();
            //开始下载
            Call call = new OkHttpClient().newCall(request);
            // writeResponse also throws for a non-2xx reply; either way the slot is released and
            // the next waiting request is tried, while the .tmp file stays for a later resume.
            try {
                writeResponse(call);
            } catch (IOException e) {
                cancelTask(url);
                // Holding the lock across both calls keeps another thread from taking the polled
                // info between the poll and the start.
                synchronized (DownLoadAudioService.this){
                    startTask(pollNextPending());
                }
                return null;
            }
            onDownloadComplete();
            return null;
        }

        private void writeResponse(Call call) throws IOException {
            Response response = call.execute();//执行请求，得到响应
            ResponseBody body = response.body();
            try {
                if (!response.isSuccessful()){
                    throw new IOException("Unexpected response code " + response.code());
                }
                String contentRange = response.headers().get("Content-Range");
                OutputStream os;
                // Appends only when the reply's Content-Range mentions the current .tmp length,
                // e.g. bytes 5000-9999/10000 for a 5000-byte file; a plain reply without that
                // header rewrites the file from the start.
                if (contentRange != null && contentRange.contains(Long.toString(tempFile.length()))){//断点续传(第一次下载的时候contentRange为null）
                    os = new FileOutputStream(tempFile,true);
                }else{
                    os = new FileOutputStream(tempFile,false);
                }
                InputStream is = body.byteStream();
                // In overwrite mode the FileOutputStream has already truncated the file, so
                // tempFile.length() is 0 and the total is just the body length; OkHttp reports -1
                // when the length is unknown.
                if (TextUtils.isEmpty(rangeHeader)){
                    //第一次下载
                    info.setTotalSize(body.contentLength());
                }else{
                    //断点续传
                    info.setTotalSize(body.contentLength()+tempFile.length());
                }
                try {
                    int len;
                    byte[] bs = new byte[1024];
                    while ((len = is.read(bs)) != -1){
                        os.write(bs,0,len);
                    }
                    os.flush();
                } finally {
                    os.close();
                    is.close();
                }
            } finally {
                body.close();
            }
        }

        /**
         * 下载完成
         */
        private void onDownloadComplete(){
            Log.i("==TAG==","-- 音频下载完成 --");
            synchronized (DownLoadAudioService.this){
                runningCount--;
                // The .tmp file takes the final name only after the whole body has been written.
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
