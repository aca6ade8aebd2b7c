/*
 * Downloads one file as an AsyncTask and reports to a DownStateListener. doInBackground takes a
 * url and a target path, succeeds at once if the target exists, copies from the proxy cache when
 * it holds a local file, and otherwise streams the body into a .tmp file, resuming with a Range
 * request if one is left over, and renames it. Progress on a 0–10 scale goes to the listener from
 * the background thread, and onPostExecute turns the boolean result into COMPLETE with 100 or
 * FAILURE with 0. Callbacks are dropped while no listener is set.
 */
package com.syvonia.kulaidian.service.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.entity.media.DownStatus;
import com.syvonia.kulaidian.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends AsyncTask {

    /**
     * Bytes expected in the finished file, set per download in downloadFile and used as the
     * divisor in reportProgress.
     */
    private long totalSize = 0;
    /**
     * Last step reached on the 0–10 scale.
     */
    private int progress = 0;
    private boolean firstProgress = true;
    private DownStateListener listener;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast works because the caller passes a String[], which Java uses as the varargs
        // array itself; separate String arguments would arrive as an Object[] and fail the cast.
        return doDownload((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread with doDownload's result.
        notifyResult((Boolean)o);
    }

    /**
     * 设置下载监听状态
     */
    public void setOnDownStateListener(DownStateListener listener)
    {
        this.listener = listener;
    }

    /**
     * 开始下载
     * @param params 下载url和文件的存储路径
     */
    protected Boolean doDownload(String... params) {
        String downLoadPath = params[0];//url
        String downToPath = params[1];//下载文件的存储路径

        // An empty url or path fails without any I/O.
        if (!TextUtils.isEmpty(downLoadPath)  && !TextUtils.isEmpty(downToPath)){
            File file = new File(downToPath);
            if (file.exists()){
                //文件已存在，直接返回成功
                return true;
            }else if (AppContext.getProxyCacheServer().isCached(downLoadPath)){
                //查看是否已有本地缓存
                String localUrl = AppContext.getProxyCacheServer().getProxyUrl(downLoadPath);
                if (!TextUtils.isEmpty(localUrl) && localUrl.contains("file://")){
                    String soucePath = localUrl.replace("file://","");
                    return FileUtils.copyFile(soucePath,downToPath);
                }else{
                    return downloadFile(downLoadPath,downToPath);
                }
            }else{
                return downloadFile(downLoadPath,downToPath);
            }
        }else{
            return false;
        }
    }

    protected void notifyResult(Boolean result) {
        super.onPostExecute(result);
        DownStatus status = null;
        int progress = 0;
        if (result) {
            status = DownStatus.COMPLETE;
            progress = 100;
        } else {
            status = DownStatus.FAILURE;
            progress = 0;
        }
        if (listener != null){
            listener.onDownState(status,progress);
        }
    }

    private boolean downloadFile(String downLoadPath, String downToPath){

        // Only returned on the catch path, where it is still false.
        boolean isSuccess = false;
        try {
            File tempFile = new File(downToPath + ".tmp");//创建下载临时文件
            String rangeHeader = null;
            // A leftover 1500-byte .tmp gives bytes=1500-.
            if (tempFile.exists()){
                rangeHeader = "bytes=" + tempFile.length() + "-";
            }
            Request request = !TextUtils.isEmpty(rangeHeader) ? new Request.Builder().url(downLoadPath).addHeader("Range", rangeHeader).build() : new Request.Builder().url(downLoadPath).build();
            Call call = new OkHttpClient().newCall(request);

            Response response = call.execute();//执行请求，得到响应
            // A non-2xx reply returns false and leaves any .tmp file in place.
            if (!response.isSuccessful()){
                response.close();
                return false;
            }
            OutputStream os = null;
            try {
            ResponseBody body = response.body();
            String contentRange = response.headers().get("Content-Range");
            // Appends only when Content-Range includes the .tmp length, e.g. bytes 1500-2999/3000;
            // otherwise it truncates and starts over, after which tempFile.length() is 0 and
            // totalSize is just the body length.
            if (contentRange != null && contentRange.contains(Long.toString(tempFile.length()))){//断点续传(第一次下载的时候contentRange为null）
                os = new FileOutputStream(tempFile,true);
            }else{
                os = new FileOutputStream(tempFile,false);
            }
            InputStream is = body.byteStream();
            if (TextUtils.isEmpty(rangeHeader)){
                //第一次下载
                totalSize = body.contentLength();
            }else{
                //断点续传
                totalSize = body.contentLength()+tempFile.length();
            }
            int len;
            byte[] bs = new byte[1024];
            while ((len = is.read(bs)) != -1){
                os.write(bs,0,len);
                reportProgress(tempFile.length());
            }
            os.flush();
            os.close();
            is.close();
            // renameTo is evaluated before the finally runs, so the file is already renamed when
            // the stream and response are closed again.
            return tempFile.renameTo(new File(downToPath));
            } finally {
                if (os != null){
                    os.close();
                }
                response.close();
            }
        } catch (IOException e) {
            // Any I/O error ends here and the method returns false.
            e.fillInStackTrace();
        }
        return isSuccess;
    }

    /**
     * 上报下载进度
     */
    private void reportProgress(long currSize){

        // Example: with totalSize 100000, 9216 bytes give 0 and 10240 give 1, so the first DOWN
        // carries 1. A non-zero first value, as on a resume, only sets the baseline; a jump of
        // several steps in one chunk posts on each call while the baseline climbs by one.
        int progress = (int)(((float)currSize / (float)totalSize) * 10);
        if (firstProgress && progress != 0)
        {
            this.progress = progress;
        }
        if (firstProgress)
        {
            firstProgress = false;
        }

        if (progress > this.progress)
        {
            if (listener != null){
                listener.onDownState(DownStatus.DOWN,progress);
            }
            this.progress++;
        }
    }

    /**
     * Receives DOWN from the background thread and COMPLETE or FAILURE from the main thread.
     */
    public interface DownStateListener
    {
        void onDownState(DownStatus status, int progress);
    }
}
