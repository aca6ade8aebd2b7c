/*
 * Shows a progress bar and percentage text while data is updated, then opens MainActivity and
 * finishes. A lazily created DataLoadingPresenter is asked to load data in onCreate and reports
 * back through the View callbacks: onProgress shows a given percent, onLoadComplete jumps straight
 * to completion, and onDataLoaded runs a short countdown that advances the bar itself. All of
 * these turn into MSG_PROGRESS or MSG_COMPLETE messages for ProgressHandler. The shared progress
 * counter is only shown while it is at or below maxProgress, and the completion message always
 * shows 100.
 */
package com.syvonia.kulaidian.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.config.AppConfig;
import com.syvonia.kulaidian.contract.loading.DataLoadingContract;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.presenter.loading.DataLoadingPresenter;
import com.syvonia.kulaidian.service.download.diy.AudioDownloadTask;
import com.syvonia.kulaidian.utils.FileNameUtils;
import com.syvonia.kulaidian.utils.MusicRingtoneSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataLoadingActivity extends BaseActivity implements DataLoadingContract.View, AudioDownloadTask.Callback {
    private static final int MSG_PROGRESS = 1;//更新进度
    private static final int MSG_COMPLETE = 2;//进度完成

    /**
     * Created in onCreate. Its handleMessage is called directly instead of going through the
     * message queue, so each update runs at once on the calling thread, which must be allowed to
     * touch the views.
     */
    private ProgressHandler handler;

    private DataLoadingContract.Presenter presenter;

    @BindView(value = R.id.loading_progress)
    ProgressBar progressBar;

    @BindView(value = R.id.loading_text)
    TextView progressText;

    /**
     * Running percent shared by the countdown ticks and the download callbacks; once it passes
     * maxProgress no further progress is shown, so 100 only ever comes from MSG_COMPLETE.
     */
    private int progress = 0;

    private int maxProgress = 99;

    /**
     * Stays 0 unless an audio download pass records its start time, and it sets the countdown
     * length in onDataLoaded.
     */
    private long startTime=0;

    /**
     * Returns the same lazily created presenter as getPresenter, so both paths share one instance.
     */
    @Override
    public Object providePresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_loading);
        // Created before loadData so that any progress callback that loadData triggers finds a
        // handler to update the views.
        handler = new ProgressHandler();
        getPresenter().loadData();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    //为缺少音频的视频下载mp3文件
    private void downloadAudio() {
        startTime=System.currentTimeMillis();
        ArrayList<MultimediaInfo> l = MultimediaDao.getInstance().queryAll(null);
        if (l != null && l.size() > 0) {
            Map<String, String> urls = new HashMap<>();
            for (MultimediaInfo mmition : l) {
                if (TextUtils.isEmpty(mmition.getAudioPath())) {
                    String mp3Uri = AppConfig.AUDIO_DIR + "/" + FileNameUtils.fromPath(mmition.getVideoPath()) + ".mp3";
                    urls.put(mmition.getVideoPath(), mp3Uri);
                }
            }
            AudioDownloadTask loadTask = new AudioDownloadTask(urls, this);
            loadTask.execute();
        }else{//没有需要更新的数据，跳转到主页
            startActivity(new Intent(DataLoadingActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onDownloadFinished(String result, String oldUri, String newUri) {
        if ("succeed".equals(result)) {//音频文件下载成功，更新数据库
            MultimediaDao.getInstance().updateAudioPath(oldUri, newUri);
        }
        // Each finished download, successful or not, adds 3 points. For example, 33 results bring
        // progress to 99, and a 34th gives 102, which is not shown.
        progress=progress+3;
        if (progress <= maxProgress) {
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            msg.arg1 = progress;
            handler.handleMessage(msg);
        }
    }

    @Override
    public void onDataLoaded() {
        // The countdown lasts 3000 ms, or 2000 ms when more than 3 s have passed since startTime.
        // While startTime is still 0 the elapsed time is the whole clock value, so 2000 ms is
        // used.
        int internal = 3000;
        if((System.currentTimeMillis() - startTime) > 3000 ){
            internal = 2000;
        }
        // The tick interval is a hundredth of the total, 30 ms or 20 ms, so there are about 100
        // ticks and each adds one percent.
        CountDownTimer countDownTimer = new CountDownTimer(internal, internal/100) {//2~3秒的倒计时，分100次推进进度
            @Override
            public void onTick(long millisUntilFinished) {
                progress++;
                if ( progress <= maxProgress) {
                    Message msg = new Message();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = progress;
                    handler.handleMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                // The current video's audio, when its record exists, is set as the ringtone before
                // the completion message opens MainActivity.
                MultimediaInfo mInfo = MultimediaDao.getInstance().queryById(AppPreferences.getCurrentVideoId());
                if(mInfo != null){
                    MusicRingtoneSetter.setRingtoneFromPath(DataLoadingActivity.this, mInfo.getAudioPath());
                }
                Message msg = new Message();
                msg.what = MSG_COMPLETE;
                handler.handleMessage(msg);
            }
        }.start();
    }

    /**
     * Created on first use and then reused, with this activity as its view.
     */
    public DataLoadingContract.Presenter getPresenter() {
        if (presenter == null){
            presenter = new DataLoadingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(DataLoadingContract.Presenter mPresenter) {
    }

    @Override
    public void onProgress(int d) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS;
        msg.arg1 = d;
        handler.handleMessage(msg);
    }

    @Override
    public void onLoadComplete() {
        Message msg = new Message();
        msg.what = MSG_COMPLETE;
        handler.handleMessage(msg);
    }


    /**
     * MSG_PROGRESS shows arg1 as the percent on the bar and in the text. MSG_COMPLETE shows 100%,
     * then replaces this screen with MainActivity.
     */
    private class ProgressHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    int percent = msg.arg1;
                    progressBar.setProgress(percent);
                    progressText.setText("正在更新数据 (" + percent + "%)");
                    break;
                case MSG_COMPLETE:
                    progressBar.setProgress(100);
                    progressText.setText("更新完成 (100%)");
                    startActivity(new Intent(DataLoadingActivity.this, MainActivity.class));
                    finish();
                    break;

            }
        }
    }
}
