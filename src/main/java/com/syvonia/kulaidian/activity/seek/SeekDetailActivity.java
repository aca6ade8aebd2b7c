/*
 * Shows a vertically paged detail screen where adapter position 0 is an audio page for the song
 * and positions from 1 up are video pages whose entities live in videoList at index position minus
 * one. The first video comes from intent extras and is inserted on the first window focus change,
 * and presenter callbacks later replace the list and the audio detail. Scrolling onto page 0 stops
 * video and plays audio, and settling on a video page rebinds centerViewHolder and plays that
 * video. Setting a video runs storage permission, then a write-settings check with polling, then a
 * download whose DownEvents drive the set button's spinner, label and state.
 */
package com.syvonia.kulaidian.activity.seek;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.adapter.seek.SeekDetailAdapter;
import com.syvonia.kulaidian.mine.DetailContract;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.prefs.CallPrefs;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.AudioPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.utils.VideoDownloadUtils;
import com.syvonia.uicomponents.call.dialog.CallDialogBuilder;
import com.syvonia.uicomponents.call.dialog.permission.PermissionSettingsDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission-annotated methods below are reached through the SeekDetailPermissions calls in
 * onVideoSet, showStorageRationale and onRequestPermissionsResult, not called directly.
 */
@RuntimePermissions
public class SeekDetailActivity extends BaseActivity implements SeekDetailAdapter.SeekDetailListener,
        DetailContract.View, CallDialogBuilder.CallDialogListener {

    /**
     * Static, so it is shared by every instance; it is true from onCreate until onStop, and
     * start() launches nothing while it is true.
     */
    private static boolean sVisible = false;

    @BindView(R.id.seek_video_recycler)
    RecyclerView detailRecycler;

    @BindView(R.id.seek_detail_background)
    ImageView background;

    @BindView(R.id.seek_video_loading)
    ProgressBar loading;

    private SeekDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Looked up lazily in onFirstItemShown and cached after the first non-null lookup.
     */
    private SeekDetailAdapter.SeekDetailFirstViewHolder firstViewHolder;
    /**
     * Null until showCenterItem first runs; updateCenterState, startDownloadSet,
     * startRotateAnimation and the DownEvent handler all dereference it.
     */
    private SeekDetailAdapter.SeekDetailCenterViewHolder centerViewHolder;

    /**
     * Index i holds the video shown at adapter position i + 1, because position 0 is the audio
     * page; for example position 3 reads videoList.get(2).
     */
    private List<VideoDetailEntity> videoList;
    /**
     * Set by onVideoSet and consumed by startDownloadSet once the permission and settings steps
     * succeed.
     */
    private VideoDetailEntity pendingDownloadVideo;
    private VideoDetailEntity selectedVideo;
    private AudioDetailEntity audioDetail;

    private Activity hostActivity;
    private DetailContract.Presenter presenter;

    /**
     * -1 before any page is shown, 0 for the audio page, 1 or more for a video page; onResume and
     * onPause treat anything at or below 0 as audio.
     */
    private int currentPosition = -1;
    /**
     * Ring id read from CallPrefs at start and again after each SET event; a video whose vt_mid
     * equals it is drawn as the current one.
     */
    private String currentSetMid;
    /**
     * Video URL of the download in progress, latched from the first DownEvent; compared with the
     * selected video's URL to decide whether the visible item shows progress.
     */
    private String pendingSetUrl;
    private String playCount;
    private String downloadCount;

    /**
     * Written from the scheduler thread in pollWriteSettings and consumed in onResume, which then
     * starts the download.
     */
    private boolean pendingSettingsReturn = false;

    public final int MSG_LOAD_DETAIL = 2;
    public final int MSG_PLAY = 3;
    public final int MSG_HIDE_LOADING = 4;
    /**
     * One Message reused for every direct handleMessage call; it never enters the handler queue,
     * so setting what and calling handleMessage runs synchronously.
     */
    private Message message = new Message();
    /**
     * Acquired on every onResume and released on every onPause, so the screen stays bright only
     * while the activity is in front.
     */
    private PowerManager.WakeLock wakeLock;
    private RotateAnimation rotateAnimation;

    /**
     * Lets the first onResume skip resuming the players, since nothing has been paused yet.
     */
    private boolean hasResumed = false;
    /**
     * Whether audio is playing; onMusicPlayClick uses it to choose between pause and resume.
     */
    private boolean playing = false;
    /**
     * Latches pendingSetUrl from the first DownEvent. It stays latched until a SET, FAILURE or
     * NULL event resets it.
     */
    private boolean downloadEventHandled = false;
    private boolean layoutDone = false;
    private boolean layoutListenerFired = false;
    /**
     * Makes the spinner start only once per download; it is reset together with pendingSetUrl.
     */
    private boolean downloadStarted = false;
    /**
     * The title and counts from the extras are written to the center holder once, and only when
     * position 1 is shown.
     */
    private boolean titleBound = false;

    /**
     * Mids whose details were already requested; it is cleared only in onDestroy.
     */
    private Set<String> requestedMids = new HashSet<>();

    private ScheduledExecutorService scheduler;
    private int pollCount = 0;

    // Updates the center item, the music state and the loading indicator on the UI thread.
    private final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs synchronously from showCenterItem after centerViewHolder has been rebound
                // for the new position.
                case MSG_LOAD_DETAIL:
                    // Only the first video, which came from the intent, gets its text from here;
                    // the play and download counts are the intent's strings.
                    if (!titleBound && currentPosition == 1) {
                        centerViewHolder.center_video_title.setText(selectedVideo.getVt_title() == null ? "" : selectedVideo.getVt_title());
                        centerViewHolder.center_song_name.setText(selectedVideo.getVt_song_name() == null ? "" : selectedVideo.getVt_song_name());
                        centerViewHolder.center_play_count.setText(String.valueOf(playCount));
                        centerViewHolder.center_down_count.setText(String.valueOf(downloadCount));
                        titleBound = true;
                    }
                    // The set-button state is refreshed on every video page change, not only the
                    // first.
                    updateCenterState();
                    break;
                case MSG_PLAY:
                    adapter.setMusicPlaying(true);
                    break;
                case MSG_HIDE_LOADING:
                    // Reached through the queue from the player's prepared listener, so the
                    // spinner shown in showCenterItem stays until the video is ready.
                    loading.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private MessageHandler handler;

    /**
     * The counts are stored as strings because readIntentExtras reads them back with
     * getStringExtra; NEW_TASK allows starting from a non-activity context such as the one
     * pollWriteSettings passes.
     */
    public static void start(Context context, String audio_mid, String videoId, String videoUrl, String videoTitle,
                             String videoCover, String audioUrl, String songName, String songArtist, int playCount, int downCount) {
        Intent intent = new Intent(context, SeekDetailActivity.class);
        intent.putExtra("audio_mid", audio_mid);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("videoCover", videoCover);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("songName", songName);
        intent.putExtra("songArtist", songArtist);
        intent.putExtra("countPlay", String.valueOf(playCount));
        intent.putExtra("countDownload", String.valueOf(downCount));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!sVisible) context.startActivity(intent);
    }

    /**
     * The handler is created in onCreate, on the main thread, so its posts run there; EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_video_detail);
        getStatusPaddingId();
        bindViews();
        handler = new MessageHandler();
        EventBus.getDefault().register(this);
        hostActivity = this;
        sVisible = true;
        // Empty placeholders so page and click code has objects to use before the presenter
        // delivers real data.
        audioDetail = new AudioDetailEntity();
        videoList = new ArrayList<>();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        AudioPlayer.getInstance().init();
        // The listener posts rather than touching the view directly, so the hide happens on the
        // handler's main thread.
        VideoPlayer.getInstance().setOnPreparedListener(() -> handler.sendEmptyMessage(MSG_HIDE_LOADING));
        // Must run before the list is built, because onWindowFocusChanged inserts the
        // selectedVideo built here.
        readIntentExtras();
        setupRecycler();
    }

    /**
     * Copies each extra into a fresh VideoDetailEntity; a missing extra leaves that field null.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        playCount = intent.getStringExtra("countPlay");
        downloadCount = intent.getStringExtra("countDownload");
        selectedVideo = new VideoDetailEntity();
        selectedVideo.setAudio_mid(intent.getStringExtra("audio_mid"));
        selectedVideo.setVt_mid(intent.getStringExtra("videoId"));
        selectedVideo.setVt_oss_key_video(intent.getStringExtra("videoUrl"));
        selectedVideo.setVt_oss_key_cover(intent.getStringExtra("videoCover"));
        selectedVideo.setVt_title(intent.getStringExtra("videoTitle"));
        selectedVideo.setVt_oss_key_audio(intent.getStringExtra("audioUrl"));
        selectedVideo.setVt_song_name(intent.getStringExtra("songName"));
        selectedVideo.setVt_song_artist(intent.getStringExtra("songArtist"));
        currentSetMid = CallPrefs.getRingId();
    }

    @Override
    public Object getPresenter() {
        return obtainPresenter();
    }

    /**
     * Creates the presenter on first use; setPresenter leaves the field alone, so this is the only
     * place it is assigned.
     */
    public DetailContract.Presenter obtainPresenter() {
        if (presenter == null) {
            presenter = new com.syvonia.kulaidian.presenter.detail.DetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have their measured size only after layout, so the background size is read here,
        // once, guarded by layoutDone.
        if (!layoutDone) {
            layoutDone = true;
            int width = background.getWidth();
            int height = background.getHeight();
            adapter.setScreenSize(width, height);
            videoList.add(selectedVideo);
            adapter.insertVideo(selectedVideo);
            detailRecycler.setAdapter(adapter);
            // Position 1 is the first video page, since position 0 is the audio page.
            detailRecycler.scrollToPosition(1);
            // findViewHolderForAdapterPosition returns null before layout, so item 1 is shown on
            // the first layout change rather than right away.
            detailRecycler.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                if (!layoutListenerFired) {
                    showCenterItem(1);
                    layoutListenerFired = true;
                }
            });
            obtainPresenter().addComment(selectedVideo.getAudio_mid(), selectedVideo.getVt_mid());
        }
    }

    /**
     * PagerSnapHelper makes each scroll settle on a single full page; scroll states other than
     * idle trigger the audio-page check.
     */
    private void setupRecycler() {
        adapter = new SeekDetailAdapter(this, this, hostActivity);
        layoutManager = new LinearLayoutManager(this);
        detailRecycler.setLayoutManager(layoutManager);
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(detailRecycler);
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollSettled();
                } else {
                    onFirstItemShown();
                }
            }
        });
    }

    private void onFirstItemShown() {
        int first = layoutManager.findFirstVisibleItemPosition();
        // Reacts only on arriving at page 0, not on every drag while already there.
        if (currentPosition != first && first == 0) {
            currentPosition = first;
            VideoPlayer.getInstance().stop();
            loading.setVisibility(View.GONE);
            if (firstViewHolder == null) {
                firstViewHolder = (SeekDetailAdapter.SeekDetailFirstViewHolder) detailRecycler.findViewHolderForLayoutPosition(0);
            }
            if (audioDetail != null && firstViewHolder != null) {
                // Audio plays only for a non-empty key containing ".mp3"; otherwise the
                // empty-music layout is shown and music is marked stopped.
                if (!TextUtils.isEmpty(audioDetail.getOss_key_audio()) && audioDetail.getOss_key_audio().contains(".mp3")) {
                    AudioPlayer.getInstance().play(audioDetail.getOss_key_audio());
                    playing = true;
                    adapter.setMusicPlaying(true);
                    firstViewHolder.first_music_play_layout.setVisibility(View.VISIBLE);
                    firstViewHolder.first_music_null_layout.setVisibility(View.GONE);
                } else {
                    playing = false;
                    adapter.setMusicPlaying(false);
                    firstViewHolder.first_music_play_layout.setVisibility(View.GONE);
                    firstViewHolder.first_music_null_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * first == last means one page fills the view, so a half-snapped state such as first 1 and
     * last 2 is ignored.
     */
    private void onScrollSettled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == last && currentPosition != first) {
            showCenterItem(first);
        }
    }

    private void showCenterItem(int pos) {
        currentPosition = pos;
        // Only view type 0 items are treated as videos, mapped to videoList index pos - 1; for
        // example pos 2 selects videoList.get(1).
        if (adapter.getItemViewType(currentPosition) == 0) {
            selectedVideo = videoList.get(currentPosition - 1);
            centerViewHolder = (SeekDetailAdapter.SeekDetailCenterViewHolder) detailRecycler.findViewHolderForAdapterPosition(currentPosition);
            message.what = MSG_LOAD_DETAIL;
            handler.handleMessage(message);
            // The loading view stays visible until the player's prepared callback posts
            // MSG_HIDE_LOADING.
            loading.setVisibility(View.VISIBLE);
            AudioPlayer.getInstance().stop();
            centerViewHolder.center_video.play(selectedVideo.getVt_oss_key_video());
        }
    }

    private void updateCenterState() {
        // A download in progress for this video takes priority, so the spinner comes back when the
        // user scrolls back to it.
        if (!TextUtils.isEmpty(pendingSetUrl) && pendingSetUrl.equals(selectedVideo.getVt_oss_key_video())) {
            startRotateAnimation();
        } else if (currentSetMid.equals(selectedVideo.getVt_mid())) {
            centerViewHolder.center_progress.setText("当前来电");
            centerViewHolder.center_set.setEnabled(false);
            centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_current));
        } else {
            centerViewHolder.center_progress.setText("设为来电");
            centerViewHolder.center_set.setEnabled(true);
            centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_set));
        }
        // Details for each mid are requested at most once while the activity lives.
        requestSetOnce(selectedVideo.getVt_mid());
    }

    @Override
    public void onVideoSet(VideoDetailEntity entity) {
        // Held until the permission chain reaches startDownloadSet.
        pendingDownloadVideo = entity;
        SeekDetailPermissions.requestStoragePermission(this);
    }

    @Override
    public void onCallClick() {
        detailRecycler.scrollToPosition(0);
        AudioPlayer.getInstance().play(audioDetail.getOss_key_audio());
        VideoPlayer.getInstance().stop();
        playing = true;
        // The music-state update is delayed by 200 ms after the jump to page 0 and runs
        // synchronously when the delay ends.
        handler.postDelayed(() -> {
            message.what = MSG_PLAY;
            handler.handleMessage(message);
        }, 200);
    }

    @Override
    public void onMusicPlayClick() {
        if (playing) {
            AudioPlayer.getInstance().pause();
            playing = false;
            adapter.setMusicPlaying(false);
        } else {
            AudioPlayer.getInstance().resume();
            playing = true;
            adapter.setMusicPlaying(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the preview for the currently set ring with a fixed display number and contact
        // name.
        MultimediaInfo info = MultimediaDao.getInstance().loadMultimediaById(CallPrefs.getRingId());
        info.setPhoneNumber("130****0000");
        info.setContactName("酷来电");
        VideoPreviewAvtivity.start(this, info, false);
    }

    @OnClick(R.id.seek_detail_back)
    protected void onBack() {
        finish();
    }

    @Override
    public void showVideoDetails(List<VideoDetailEntity> list) {
        // An empty list is ignored, keeping the current list and selection.
        if (list.size() > 0) {
            videoList = list;
            adapter.setVideoList(list);
            // Keeps the item at currentPosition when it is from 2 up to the list size, else index
            // 0; for example currentPosition 3 with 5 items picks index 2, while -1 or 1 picks 0.
            selectedVideo = list.get(currentPosition > 1 && currentPosition <= list.size() ? currentPosition - 1 : 0);
        }
    }

    @Override
    public void showAudioDetail(AudioDetailEntity audio) {
        audioDetail = audio;
        // The audio detail is read later by onFirstItemShown and onCallClick.
        adapter.setAudioDetail(audio);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * The button is disabled before the download starts, so it cannot be pressed again while
     * progress events arrive.
     */
    private void startDownloadSet() {
        centerViewHolder.center_set.setEnabled(false);
        centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_down));
        VideoDownloadUtils.startVideoDownload(pendingDownloadVideo);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        if (!downloadEventHandled) {
            downloadEventHandled = true;
            pendingSetUrl = event.getVideoUrl();
        }
        switch (event.getStatus()) {
            case DOWN:
                // Progress is drawn only when the visible item is the one downloading; other items
                // are left alone.
                if (pendingSetUrl.equals(selectedVideo.getVt_oss_key_video())) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                        startRotateAnimation();
                    }
                    centerViewHolder.center_progress.setText(String.valueOf(event.getProgress()));
                }
                break;
            case WAIT:
                ToastUtil.showToast("请等待");
                break;
            case COMPLETE:
                obtainPresenter().follow(event.getVt_mid());
                break;
            case SET:
                if (pendingSetUrl.equals(selectedVideo.getVt_oss_key_video())) {
                    centerViewHolder.center_set.clearAnimation();
                    centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_current));
                    centerViewHolder.center_progress.setText("当前来电");
                    MobclickAgent.onEvent(this, "video_set");
                    CallDialogBuilder.with((Activity) this).setListener((CallDialogBuilder.CallDialogListener) this).setVideoUrl(pendingSetUrl).show();
                }
                // Resetting the latch lets the next download's first DownEvent set a new URL.
                pendingSetUrl = null;
                downloadEventHandled = false;
                downloadStarted = false;
                // Refreshed so updateCenterState marks the newly set video as the current one.
                currentSetMid = CallPrefs.getRingId();
                // The unfollow and share calls are made only for a logged-in user.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    obtainPresenter().unfollow(event.getVt_mid());
                    obtainPresenter().share(event.getVt_mid());
                }
                break;
            case FAILURE:
                ToastUtil.showToast("设置失败，请检查网络");
                // The button is restored only if the failed video is still the one shown.
                if (pendingSetUrl.equals(selectedVideo.getVt_oss_key_video())) {
                    centerViewHolder.center_set.clearAnimation();
                    centerViewHolder.center_set.setEnabled(true);
                    centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_set));
                }
                pendingSetUrl = null;
                downloadEventHandled = false;
                downloadStarted = false;
                break;
            case NULL:
                ToastUtil.showToast("设置出错");
                // Unlike FAILURE, the shown item's button is reset without checking which video it
                // is.
                centerViewHolder.center_set.clearAnimation();
                centerViewHolder.center_set.setEnabled(true);
                centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_set));
                pendingSetUrl = null;
                downloadEventHandled = false;
                downloadStarted = false;
                break;
            default:
                break;
        }
    }

    /**
     * Built once: a linear 360° turn about the view's center every 1500 ms, repeating without end,
     * with a 10 ms start offset.
     */
    private void startRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(10);
        }
        centerViewHolder.center_set.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_down));
        // Clearing first restarts the spin from 0° when it was already running.
        centerViewHolder.center_set.clearAnimation();
        centerViewHolder.center_set.startAnimation(rotateAnimation);
        centerViewHolder.center_set.setEnabled(false);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDenied() {
        ToastUtil.showToast("您拒绝了权限申请，如果需要开启的话，请到系统设置当中开启。");
    }

    /**
     * A positive answer asks for the permission again, and the negative button does nothing.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showStorageRationale() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener listener = (dialog1, which) -> {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                SeekDetailPermissions.requestStoragePermission(this);
            }
        };
        dialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新获取", listener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
        dialog.show();
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageGranted() {
        // On API 23 and above, a missing write-settings grant sends the user to the system page
        // for this package; otherwise the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            PermissionSettingsDialog dialog = new PermissionSettingsDialog(this);
            dialog.create().show();
            // The open action also starts polling, since no result comes back from the settings
            // screen.
            dialog.setOnOpenListener(() -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                pollWriteSettings();
            });
        } else {
            startDownloadSet();
        }
    }

    // Checks every 500 ms, up to about 20 seconds, whether write-settings access has been granted.
    private void pollWriteSettings() {
        pendingSettingsReturn = false;
        pollCount = 0;
        // A shut-down executor rejects new tasks, so a fresh one is made when needed.
        if (scheduler == null || scheduler.isShutdown()) scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs on the scheduler thread, first right away and then every 500 ms.
        scheduler.scheduleAtFixedRate(() -> {
            if (Settings.System.canWrite(this)) {
                pendingSettingsReturn = true;
                scheduler.shutdown();
                // Relaunches through start so the app returns once access is granted; start does
                // nothing while sVisible is true.
                start(AppContext.getAppContext(), null, null, null, null, null, null, null, null, 0, 0);
            }
            pollCount += 1;
            // After 40 ticks, about 20 seconds, polling stops even without a grant.
            if (pollCount > 40) scheduler.shutdown();
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so the matching annotated method runs.
        SeekDetailPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void requestSetOnce(String mid) {
        if (!requestedMids.contains(mid)) {
            obtainPresenter().loadDetail(mid);
            requestedMids.add(mid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            // Mirrors onPause: page 0 or no page resumes audio, a video page resumes video.
            if (currentPosition <= 0) {
                AudioPlayer.getInstance().resume();
            } else {
                VideoPlayer.getInstance().resume();
            }
        }
        hasResumed = true;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TAG");
            wakeLock.acquire();
        }
        // Completes the set flow after polling saw the write-settings grant.
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            startDownloadSet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentPosition <= 0) {
            AudioPlayer.getInstance().pause();
        } else {
            VideoPlayer.getInstance().pause();
        }
        if (wakeLock != null) wakeLock.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag lets start() launch this screen again, as pollWriteSettings needs.
        sVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Done first so no DownEvent reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().release();
        VideoPlayer.getInstance().stop();
        // The player is shared, so a no-op listener replaces the one that posts to this handler.
        VideoPlayer.getInstance().setOnPreparedListener(() -> { });
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimation != null) rotateAnimation.cancel();
        // Stops any poll still running so it cannot relaunch the screen later.
        if (scheduler != null) scheduler.shutdown();
        audioDetail = null;
        pendingDownloadVideo = null;
        selectedVideo = null;
        videoList.clear();
        videoList = null;
        requestedMids.clear();
        requestedMids = null;
        // Frees Fresco's in-memory image caches once the screen's image views are gone.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
