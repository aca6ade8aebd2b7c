package com.syvonia.kulaidian.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.music.MusicPlayerContract;
import com.syvonia.kulaidian.presenter.music.AudioEditPresenter;
import com.syvonia.kulaidian.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 裁剪音频: one bar per second of the song, a start and an end marker (15 to 50 s apart) that
 * AudioEditPresenter keeps in bounds, and the clip playing between them. Release cuts the clip to
 * the cutter folder, uploads it and saves it as a task; the result screen follows.
 */
public class MusicEditActivity extends BaseActivity implements MusicPlayerContract.View2 {

    private TextView titleText;
    private TextView artistText;
    private RecyclerView recycler;
    private SeekBar progressBar;
    private SeekBar volumeBar;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView lengthText;
    private TextView timeText;
    private ImageView playView;
    private Button releaseButton;

    private final AudioEditPresenter presenter = new AudioEditPresenter();
    private String url;
    private String title;
    private String artist;
    private String album;

    public static void start(Context context, String url, String title, String artist, String album) {
        Intent intent = new Intent(context, MusicEditActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("artist", artist);
        intent.putExtra("album", album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_edit);
        titleText = findViewById(R.id.music_edit_title);
        artistText = findViewById(R.id.music_edit_artist);
        recycler = findViewById(R.id.music_edit_recycler);
        progressBar = findViewById(R.id.music_edit_progress);
        volumeBar = findViewById(R.id.music_edit_volume);
        startBar = findViewById(R.id.music_edit_brightness);
        endBar = findViewById(R.id.music_edit_time);
        lengthText = findViewById(R.id.music_edit_length);
        timeText = findViewById(R.id.music_edit_time_text);
        playView = findViewById(R.id.music_edit_play);
        releaseButton = findViewById(R.id.music_edit_release);
        playView.setOnClickListener(v -> presenter.previous());
        releaseButton.setOnClickListener(v -> release());
        findViewById(R.id.music_edit_back).setOnClickListener(v -> finish());
        EventBus.getDefault().register(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        artist = getIntent().getStringExtra("artist");
        album = getIntent().getStringExtra("album");
        titleText.setText(title);
        artistText.setText(artist);

        presenter.setView(this);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(presenter.createAdapter(url));
        // The mirror bars follow the markers; only the markers are dragged.
        progressBar.setEnabled(false);
        volumeBar.setEnabled(false);
        SeekBar.OnSeekBarChangeListener seekListener = presenter.createSeekListener();
        startBar.setOnSeekBarChangeListener(seekListener);
        endBar.setOnSeekBarChangeListener(seekListener);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.setRecyclerView(recyclerView);
                    presenter.stop();
                }
            }
        });
        // The bars are sized to the seconds on screen once the list is laid out; then the clip
        // between the default markers plays.
        recycler.post(() -> {
            presenter.setRecyclerView(recycler);
            presenter.stop();
            presenter.next();
        });
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    private void release() {
        releaseButton.setEnabled(false);
        int first = presenter.getPlayMode();
        presenter.updateProgress(url, (startBar.getProgress() + first) * 1000L, (endBar.getProgress() + first) * 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventEntity event) {
        switch (event.getCode()) {
            case 0:
                // Cut: upload the clip and save the task.
                presenter.showSongInfo(title, artist, album, (String) event.getObj());
                break;
            case 1:
                ToastUtil.showToast(event.getMessage());
                releaseButton.setEnabled(true);
                break;
            case 2:
                MusicReleaseStateActivity.start(this, true, null);
                finish();
                break;
            case 3:
                MusicReleaseStateActivity.start(this, false, "上传失败，请检查网络后重试");
                releaseButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // play() releases the player and the stop timer.
        presenter.play();
    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public SeekBar getProgressSeekBar() {
        return progressBar;
    }

    @Override
    public SeekBar getVolumeSeekBar() {
        return volumeBar;
    }

    @Override
    public SeekBar getBrightnessSeekBar() {
        return startBar;
    }

    @Override
    public SeekBar getTimeSeekBar() {
        return endBar;
    }

    @Override
    public TextView getTitleView() {
        return lengthText;
    }

    @Override
    public ImageView getCoverView() {
        return playView;
    }

    @Override
    public TextView getTimeView() {
        return timeText;
    }
}
