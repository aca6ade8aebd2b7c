package com.syvonia.kulaidian.service.download.diy;

import android.os.AsyncTask;

import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.utils.VideoUtils;

import java.util.List;

/**
 * 加载本地视频的异步任务.
 */
public class LocalVideoLoadTask extends AsyncTask<Void, Void, List<LocalVideo>> {

    private OnLocalVideosLoadedListener listener;

    public void setOnResultListener(OnLocalVideosLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<LocalVideo> doInBackground(Void... params) {
        return loadLocalVideos(params);
    }

    @Override
    protected void onPostExecute(List<LocalVideo> result) {
        notifyLoaded(result);
    }

    /**
     * 扫描本地视频
     *
     * @return 本地视频列表
     */
    protected List<LocalVideo> loadLocalVideos(Void... params) {
        // This runs on the background thread, so the scan does not block the UI.
        return VideoUtils.scanLocalVideos();
    }

    /**
     * 通知视频已经加载完成.
     */
    protected void notifyLoaded(List<LocalVideo> localVideos) {
        super.onPostExecute(localVideos);

        // This runs on the main thread. The scan result is passed through unchanged, and nothing
        // happens without a listener.
        if (listener != null) {
            listener.onLoaded(localVideos);
        }
    }

    public interface OnLocalVideosLoadedListener {
        void onLoaded(List<LocalVideo> localVideos);
    }
}
