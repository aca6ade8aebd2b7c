/*
 * Drives an audio trimming screen. createAdapter opens the file with MediaPlayer and makes one
 * waveform bar per second, setRecyclerView sizes four SeekBars to span the visible bars, and the
 * seek listener keeps the start handle (brightness bar) and end handle (time bar) between 15 and
 * 50 seconds apart. startPlayback plays the selected window by seeking to the start second and
 * scheduling a TimerTask on the shared Timer that pauses at the end second; the handler moves
 * cover-image changes off the timer thread. updateProgress cuts the file on a new thread with
 * Mp3Splitter and reports through EventBus. setView must run before createAdapter, since every
 * view access goes through it.
 */
package com.syvonia.kulaidian.presenter.music;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.music.MusicPlayerContract;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.network.api.MusicUploadApi;
import com.syvonia.kulaidian.plugin.audio.FileUtils;
import com.syvonia.kulaidian.plugin.audio.Mp3Splitter;
import com.syvonia.kulaidian.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AudioEditPresenter implements MusicPlayerContract.Presenter {

    private MusicPlayerContract.View2 view;

    /**
     * Adapter positions of the last and first visible bars, read in setRecyclerView.
     * firstVisiblePosition is added to each SeekBar progress to turn it into an absolute second.
     */
    private int lastVisiblePosition;

    private int firstVisiblePosition;

    private float durationSeconds;//音频总时长(s)

    /**
     * Width of one bar in pixels. It stays 0 until setRecyclerView first sizes the bars, and 0
     * also means the default handle positions have not been set yet.
     */
    private int itemWidth;

    /**
     * Pending task that pauses playback at the window's end; null when none is pending.
     */
    private TimerTask playTask;

    private Timer timer;

    /**
     * Set true when a stop task is built and false when one runs. pause cancels the task without
     * clearing it, so togglePlay can resume after a pause.
     */
    private boolean playing;

    private MediaPlayer player;

    /**
     * Shortest and longest selection, in bars, and each bar is one second of audio.
     */
    private int minSpan = 15;

    private int maxSpan = 50;

    private Handler handler;

    public AudioEditPresenter(){
        // Bound to the Looper of the thread that builds the presenter; the stop task posts its
        // cover-image change through it.
        handler = new Handler();
        timer = new Timer();
    }

    @Override
    public void start() {

    }

    @Override
    public CommonAdapter<Integer> createAdapter(String audioPath) {
        player = MediaPlayer.create(view.getContext(), Uri.parse(audioPath));
        durationSeconds = (float) player.getDuration() / 1000.0f;
        // getDuration is in milliseconds; e.g. 125400 ms gives 125.4 s, and the loop adds 0 to
        // 125, so a partial last second still gets a bar.
        List<Integer> datas = new ArrayList<>((int) durationSeconds);
        for (int i = 0; i < durationSeconds; i++) {
            datas.add(i);
        }
        return new CommonAdapter<Integer>(view.getContext(), R.layout.item_music_voiceprint, datas) {
            private Random random = new Random();

            @Override
            protected void convert(ViewHodler holder, Integer model, int position) {
                // Heights are 10 to 59 dp, drawn again on every bind, so a bar's height can change
                // when it is rebound.
                float height = random.nextInt(50) + 10;
                int dp2px = NetworkUtils.dp2px(view.getContext(), height);
                View voiceprint = holder.getView(R.id.item_audio_edit_view);
                ViewGroup.LayoutParams params = voiceprint.getLayoutParams();
                params.height = dp2px;
                voiceprint.setLayoutParams(params);
            }
        };
    }

    @Override
    public void setView(MusicPlayerContract.View2 view) {
        this.view = view;
    }

    @Override
    public void play() {
        // Releases the player and cancels the stop task and the Timer. A cancelled Timer cannot
        // schedule again, so it is set to null; after this the methods that check player do
        // nothing.
        if (player != null) {
            player.release();
            player = null;
        }
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only a LinearLayoutManager reports visible positions; any other manager leaves the bars
        // unsized.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

            ViewGroup.LayoutParams progressSeekBarParams = view.getProgressSeekBar().getLayoutParams();
            ViewGroup.LayoutParams volumeSeekBarParams = view.getVolumeSeekBar().getLayoutParams();
            ViewGroup.LayoutParams brightnessSeekBarParams = view.getBrightnessSeekBar().getLayoutParams();
            ViewGroup.LayoutParams timeSeekBarParams = view.getTimeSeekBar().getLayoutParams();

            // One less than the number of visible bars; e.g. bars 0 to 10 visible gives 10.
            int visibleItemCount = lastVisiblePosition - firstVisiblePosition;

            // The first call measures child 0; later calls reuse the stored width.
            int width = itemWidth == 0 ? recyclerView.getChildAt(0).getWidth() : itemWidth;
            // E.g. 30 px bars and 10 visible gives 300 px plus 31 dp.
            int newWidth = width * visibleItemCount + NetworkUtils.dp2px(view.getContext(), 31.0f);
            // Layout is redone only when the width changes, so repeated calls do not reset the
            // handles.
            if (progressSeekBarParams.width != newWidth) {
                progressSeekBarParams.width = newWidth;
                volumeSeekBarParams.width = newWidth;
                brightnessSeekBarParams.width = newWidth;
                timeSeekBarParams.width = newWidth;
                view.getProgressSeekBar().setLayoutParams(progressSeekBarParams);
                view.getVolumeSeekBar().setLayoutParams(volumeSeekBarParams);
                view.getBrightnessSeekBar().setLayoutParams(brightnessSeekBarParams);
                view.getTimeSeekBar().setLayoutParams(timeSeekBarParams);

                // Each max equals visibleItemCount, so a progress is a bar offset from
                // firstVisiblePosition.
                view.getProgressSeekBar().setMax(visibleItemCount);
                view.getVolumeSeekBar().setMax(visibleItemCount);
                view.getBrightnessSeekBar().setMax(visibleItemCount);
                view.getTimeSeekBar().setMax(visibleItemCount);

                // 设置控制条位置
                if (itemWidth == 0) {
                    // Defaults apply only on the first sizing: start 30 and end 50 make a
                    // 20-second window within the 15 to 50 range.
                    view.getProgressSeekBar().setProgress(30);
                    view.getVolumeSeekBar().setProgress(50);
                    view.getBrightnessSeekBar().setProgress(30);
                    view.getTimeSeekBar().setProgress(50);
                }

                itemWidth = width;
            }
        }
    }

    /**
     * Plays from the start handle's second to the end handle's second.
     */
    private void startPlayback() {

        // 开始播放
        if (player != null) {
            Glide.with(view.getContext())
                    .load(R.drawable.icon_bofang_two)
                    .into(view.getCoverView());

            // 处理播放逻辑
            int realFirstPosition = view.getBrightnessSeekBar().getProgress() + firstVisiblePosition;
            // E.g. firstVisiblePosition 5, start progress 30 and end progress 50 give seconds 35
            // and 55, so delay is 20000 ms.
            int realLastPosition = view.getTimeSeekBar().getProgress() + firstVisiblePosition;

            player.start();
            player.seekTo(realFirstPosition * 1000);

            long delay = (realLastPosition - realFirstPosition) * 1000;
            // Cancelling the earlier task keeps a single pause pending.
            if (playTask != null) {
                playTask.cancel();
            }
            createStopTask();
            try {
                // Timer.schedule throws once the Timer is cancelled; the exception is only printed
                // and no pause is scheduled.
                timer.schedule(playTask, delay);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Builds the task and sets playing, but leaves scheduling to the caller.
     */
    private void createStopTask() {
        playing = true;
        // 处理结束
        playTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so the image change is posted to the handler's thread
                // while the player is paused here.
                playing = false;
                handler.post(() -> {
                    view.getCoverView().setImageResource(R.drawable.icon_bofang);
                });
                player.pause();
                cancel();
                // The field is cleared only if it still points at this task, so a newer task built
                // meanwhile stays in place.
                if (playTask == this) {
                    playTask = null;
                }
            }
        };
    }

    @Override
    public void updateProgress(String path, long start, long stop) {
        if (player.isPlaying()) {
            player.pause();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Mp3Splitter mp3Splitter = new Mp3Splitter(new File(path));
                boolean exists = FileUtils.createDirectory(ApiConfig.cutterDir);
                // If the directory cannot be made, nothing is emitted and no event is posted.
                if (exists) {
                    String newPath = ApiConfig.cutterDir + "/" + UUID.randomUUID().toString().replace("-", "") + ".mp3";
                    mp3Splitter.split(newPath, start, stop);
                    emitter.onNext(newPath);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        postResult(path);
                    }

            /**
             * 发送结果
             */
            void postResult(String path) {
                // Results come out on the main thread; code 0 carries the new path in obj, while
                // the failure event uses code 1 and a null obj.
                EventEntity entity = new EventEntity();
                entity.setCode(0);
                entity.setObj(path);
                entity.setMessage("音频裁剪成功。");
                EventBus.getDefault().post(entity);
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);

                // 发送失败
                EventEntity entity = new EventEntity();
                entity.setCode(1);
                entity.setObj(null);
                entity.setMessage("音频裁剪失败，请尝试重试。");
                EventBus.getDefault().post(entity);
            }

                    @Override
                    public void onComplete() {

                    }
        });
    }

    @Override
    public void showSongInfo(String songName, String artist, String service, String audioPath) {
        // Only forwards the song details and file path to MusicUploadApi.
        MusicUploadApi.getInstance().uploadMusic(audioPath, songName, artist, service);
    }

    @Override
    public void pause() {
        // Cancels the stop task and pauses, leaving playing as it was.
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        view.getCoverView().setImageResource(R.drawable.icon_bofang);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void next() {
        // Replays the window from the start handle.
        startPlayback();
    }

    @Override
    public void previous() {
        // While playing, runs the stop task at once on the calling thread, pausing immediately;
        // otherwise starts the window.
        if (player != null) {

            if (player.isPlaying()) {

                if (playTask != null) {
                    playTask.run();
                }
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public void togglePlay() {
        // Resumes from the current position until the end second; e.g. end second 55 and position
        // 40000 ms give a 15000 ms delay.
        if (player != null) {
            if (playing) {
                Glide.with(view.getContext())
                        .load(R.drawable.icon_bofang_two)
                        .into(view.getCoverView());
                // 处理播放逻辑
                int realLastPosition = view.getTimeSeekBar().getProgress() + firstVisiblePosition;
                player.start();
                long delay = realLastPosition * 1000 - player.getCurrentPosition();
                if (playTask != null) {
                    playTask.cancel();
                }
                createStopTask();
                timer.schedule(playTask, delay);
            }
        }
    }

    @Override
    public void stop() {
        // Shows the window as absolute times, e.g. "00:35 - 00:55".
        view.getTimeView()
                .setText(formatTime(view.getBrightnessSeekBar().getProgress() + firstVisiblePosition)
                        + " - "
                        + formatTime(view.getTimeSeekBar().getProgress() + firstVisiblePosition));
    }

    /**
     * 格式化时间
     */
    private String formatTime(int time) {
        // Turns seconds into mm:ss, adding hours only from one hour up; e.g. 3725 gives hour 1,
        // minute 2, second 5, so "01:02:05".
        int hour = time / (60 * 60);
        int minute = (time / 60) % 60;
        int second = time % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (hour > 0) {
            stringBuffer.append(hour < 10 ? "0" + hour : hour).append(":");
        }
        return stringBuffer
                .append(minute < 10 ? "0" + minute : minute).append(":")
                .append(second < 10 ? "0" + second : second).toString();
    }

    /**
     * The progress and volume bars mirror the start and end handles. Moving the start shifts the
     * end by the same amount, keeping the length; if the end would pass its max, the end stays and
     * the length may shrink, down to minSpan.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Window length in bars, read after the user's move.
                int realTime = view.getTimeSeekBar().getProgress() - view.getBrightnessSeekBar().getProgress();
                if (seekBar == view.getBrightnessSeekBar()) {
                    // How far the start moved since the progress bar last mirrored it; e.g. start
                    // 30 to 35 gives 5, moving end 50 to 55.
                    int interval = seekBar.getProgress() - view.getProgressSeekBar().getProgress();
                    if (view.getTimeSeekBar().getProgress() + interval > view.getTimeSeekBar().getMax()) {
                        if (realTime < minSpan) {
                            seekBar.setProgress(view.getTimeSeekBar().getProgress() - minSpan);
                            view.getProgressSeekBar().setProgress(view.getTimeSeekBar().getProgress() - minSpan);
                        } else {
                            view.getProgressSeekBar().setProgress(seekBar.getProgress());
                        }
                    } else {
                        view.getTimeSeekBar().setProgress(view.getTimeSeekBar().getProgress() + interval);
                        view.getVolumeSeekBar().setProgress(view.getTimeSeekBar().getProgress());
                        view.getProgressSeekBar().setProgress(seekBar.getProgress());
                    }
                } else if (seekBar == view.getTimeSeekBar()) {
                    // Keeps the end between start plus minSpan and start plus maxSpan.
                    if (realTime > maxSpan) {
                        seekBar.setProgress(view.getBrightnessSeekBar().getProgress() + maxSpan);
                        view.getVolumeSeekBar().setProgress(view.getBrightnessSeekBar().getProgress() + maxSpan);
                    } else if (realTime < minSpan) {
                        seekBar.setProgress(view.getBrightnessSeekBar().getProgress() + minSpan);
                        view.getVolumeSeekBar().setProgress(view.getBrightnessSeekBar().getProgress() + minSpan);
                    } else {
                        view.getVolumeSeekBar().setProgress(seekBar.getProgress());
                    }
                }
                stop();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the minimum length is enforced again, the mirrors are synced, the length
            // is shown as e.g. "20S" and the window plays.
            int realTime = view.getTimeSeekBar().getProgress() - view.getBrightnessSeekBar().getProgress();
            if (realTime < minSpan) {
                view.getTimeSeekBar().setProgress(view.getBrightnessSeekBar().getProgress() + minSpan);
                view.getVolumeSeekBar().setProgress(view.getBrightnessSeekBar().getProgress() + minSpan);
                view.getProgressSeekBar().setProgress(view.getBrightnessSeekBar().getProgress());
                realTime = view.getTimeSeekBar().getProgress() - view.getBrightnessSeekBar().getProgress();
            } else {
                view.getProgressSeekBar().setProgress(view.getBrightnessSeekBar().getProgress());
                view.getVolumeSeekBar().setProgress(view.getTimeSeekBar().getProgress());
            }
            view.getTitleView().setText(realTime + "S");
            startPlayback();

            int color;
            // The title gets one colour at exactly the minimum or maximum length and another
            // otherwise.
            if (realTime != minSpan && realTime != maxSpan) {
                color = Color.parseColor("#50d5c0");
            } else {
                color = Color.parseColor("#ea557b");
            }

            view.getTitleView().setTextColor(color);
        }
    };

    @Override
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return seekListener;
    }

    @Override
    public int getPlayMode() {
        // Returns firstVisiblePosition, the absolute second of the first visible bar.
        return firstVisiblePosition;
    }
}
