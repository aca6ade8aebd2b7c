package com.syvonia.kulaidian.service.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syvonia.kulaidian.utils.FileUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件的异步任务.
 */
public class FileDownloadTask2 extends AsyncTask<String, Void, Boolean> {

    private OnDownloadListener listener;
    /**
     * Set on the worker thread in downloadIfAbsent and read on the main thread in notifyFinished,
     * after the task has finished.
     */
    private String filePath;


    public void setDataFinishedListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadIfAbsent(params);
    }

    /**
     * 尝试到网络下载文件.
     *
     * @param params 下载路径，存储路径
     * @return 下载是否成功
     */
    protected Boolean downloadIfAbsent(String... params) {
        boolean result;
        // params must hold at least two entries, the URL first and the local path second. Fewer
        // entries throw ArrayIndexOutOfBoundsException.
        String url = params[0];
        filePath = params[1];
        File file = new File(filePath);
        // Only the final path is checked. A leftover .tmp file does not count as present, so it
        // gets resumed instead.
        if (!file.exists()) {
            result = downloadFile(url, filePath);
        } else {
            // 如果文件已存在不下载
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyFinished(result);
    }

    /**
     * 通知下载是否完成.
     */
    protected void notifyFinished(Boolean result) {
        super.onPostExecute(result);

        // The listener is told only about success. A failed download produces no callback.
        if (listener != null && result) {
            listener.onFinished(filePath);
        }
    }

    private boolean downloadFile(String remoteFilePath, String localFilePath) {
        boolean result = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ResponseBody body = null;
        try {
            if (TextUtils.isEmpty(remoteFilePath) || TextUtils.isEmpty(localFilePath)) {
                return result;
            }
            // Partial data goes to a sibling .tmp file and is renamed only after the whole body
            // has been read. The final path therefore appears only after a complete read.
            File file = new File(localFilePath + ".tmp");
            String rangeString = null;

            if (file.exists()) {
                long downloadedLength = file.length();
                // Example: a 2048-byte partial file asks for "bytes=2048-", which is the rest of
                // the resource.
                rangeString = "bytes=" + downloadedLength + "-";
            }

            Request request = TextUtils.isEmpty(rangeString) ? new Request.Builder().url(remoteFilePath).build()
                    : new Request.Builder().url(remoteFilePath).addHeader("Range", rangeString).build();
            Response response = new OkHttpClient().newCall(request).execute();

            body = response.body();
            if (!response.isSuccessful()) {
                return result;
            }
            String contentRange = response.headers().get("Content-Range");

            // Bytes are appended only when Content-Range mentions the current partial length, e.g.
            // "bytes 2048-9999/10000" for a 2048-byte file. Otherwise the body replaces the
            // partial data.
            if (contentRange != null && contentRange.contains(Long.toString(file.length()))) {
                // 续传
                outputStream = new FileOutputStream(file, true);
            } else {
                // 断点文件不匹配重新下载
                outputStream = new FileOutputStream(file, false);
            }
            inputStream = body.byteStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            file.renameTo(new File(localFilePath));
            result = true;
        } catch (IOException e) {
            e.fillInStackTrace();
        } finally {
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(body);
        }
        return result;
    }

    public interface OnDownloadListener {
        void onFinished(String filePath);
    }
}
