/*
 * A single-video detail screen. It reads a video id and a source code from the intent. It then
 * either loads the VideoInfo through the presenter or uses the parcelable passed in, shows the
 * cover and title, and plays the video in KuVideoView. It serves as the presenter's view, as the
 * player callback of the shared VideoPlayerManager2, as a share listener, and as an EventBus
 * subscriber for download progress. Permission state carries across leaving and returning to the
 * screen through flags that onResume checks. onResume and onPause pair up playback, a screen wake
 * lock and the pick animation.
 */
package com.syvonia.kulaidian.activity.seek;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.danikula.videocache.Logger;
import com.text.format.TextFormatter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syvonia.accessibility.manager.AccessibilityState;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.config.RomBrand;
import com.syvonia.kulaidian.contract.detail.VideoDetailContract;
import com.syvonia.kulaidian.db.store.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.fragment.dialog.SaveTipDialog;
import com.syvonia.kulaidian.network.api.TagApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager2;
import com.syvonia.kulaidian.presenter.detail.VideoDetailPresenter;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.VideoInfoChecker;
import com.syvonia.kulaidian.widget.GradientColorTextView;
import com.syvonia.kulaidian.widget.PickController;
import com.syvonia.kulaidian.widget.PickView;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.dialog.WriteSettingsDialog;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.RuntimePermissions;

/**
 * 单视频播放详情页
 */
@Deprecated
@Route(path = "/detail/video")
@RuntimePermissions
public class SingleVideoDetail2Activity extends BaseActivity implements UMShareListener, VideoDetailContract.DetailView, VideoPlayerManager2.PlayerCallback {
    @BindView(R.id.single_detail_title)
    TextView videoTitle;
    @BindView(R.id.single_detail_video)
    KuVideoView videoView;
    @BindView(R.id.seek_detail_loading)
    VideoLoadingView loading;
    @BindView(R.id.toastView)
    ProgressView progressView;
    @BindView(R.id.numberGTV)
    GradientColorTextView numberGTV;
    @BindView(R.id.pickView)
    PickView pickView;

    /**
     * This is null until the intent supplies it (source 2 or 3) or the presenter calls
     * onVideoInfo, so most handlers below check it first.
     */
    private VideoInfo videoInfo;
    private VideoDetailContract.Presenter presenter;
    private static final String logTag = SingleVideoDetail2Activity.class.getSimpleName();
    /**
     * The handler is created with the activity on the main thread. It runs the delayed playback
     * start and the hiding of the loading view.
     */
    private Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;
    /**
     * Incremented by each tap on numberGTV and reported to the presenter in onDestroy.
     */
    private int pickCount = 0;
    private PickController pickController = null;
    /**
     * False until the first onResume, so the initial resume does not call the player's resume
     * before anything has played.
     */
    private boolean hasResumed = false;
    /**
     * Set when the system write-settings screen is opened. On return, onResume clears it and runs
     * the permission check again.
     */
    private boolean needWriteSettingsResult = false;
    /**
     * When true, the next onResume restarts playback from videoInfo instead of resuming the paused
     * player.
     */
    private boolean pendingVideoResume = false;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the argument is not a
        // VideoDetailContract.Presenter.
        setPresenter((VideoDetailContract.Presenter) presenter);
    }

    @Override
    public Object getPresenter() {
        // Creates the presenter on first access, so this never returns null.
        return getOrCreatePresenter();
    }

    /**
     * The source code from the intent defaults to 0. Values 0 and 1 make the screen load the video
     * by vtMid, and 2 and 3 pass the info parcelable. With 1, leaving the screen opens
     * MainActivity.
     */
    private int from = 0;
    private String vtMid;

    /**
     * The last known video size is set by loadVideo and reused when onResume replays the video. It
     * stays 0 while the size is unknown.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    @OnClick(R.id.numberGTV)
    public void doPick() {
        // Pre-increment, so the first tap shows "x1".
        numberGTV.showText("x" + ++pickCount);
    }

    private SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_fragment_main_video);
        // Holds the flag that decides whether the first-save tip dialog is shown.
        prefs = getSharedPreferences("DETAIL", MODE_PRIVATE);
        getStatusPaddingId();
        initViews();
        EventBus.getDefault().register(this);
        // Stops whatever the shared player was playing before this screen opened.
        VideoPlayerManager2.getInstance().stop();
        pickController = new PickController(pickView);
    }

    @OnClick(R.id.single_detail_save)
    public void onSaveViewClick() {
        progressView.setState(ProgressView.State.running);
        VideoInfoChecker.check(videoInfo, true);
        presenter.onDownloadClick();

        EventLogger.onEvent(getActivity(), "video_download");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // readIntent must run first, because the branch below depends on from and videoInfo. For
        // example, with from 2 and a non-null info, the info is used directly. With from 2 and no
        // info, the video is loaded by vtMid.
        readIntent();
        registerPlayerListener();

        if (from == 1 || from == 0 || null == videoInfo) {
            getOrCreatePresenter().loadVideoInfo(vtMid);
        } else {
            getOrCreatePresenter().setVideoInfo(videoInfo);
            // The size is passed only when both width and height are present. Otherwise 0 by 0
            // goes to showCover.
            int vtWidth = 0, vtHeight = 0;
            if (videoInfo.getVtWidth() != null && videoInfo.getVtHeight() != null) {
                vtWidth = videoInfo.getVtWidth();
                vtHeight = videoInfo.getVtHeight();
            }
            videoView.showCover(videoInfo.getVtOssKeyCover(), vtWidth, vtHeight);
            // Playback starts 300 ms after the cover is shown.
            handler.postDelayed(() -> loadVideo(videoInfo), 300);
            showTitle(videoInfo);

            // 统计事件: 视频播放
            MobclickAgent.onEvent(SingleVideoDetail2Activity.this, "channel_play_detail");
        }
        // The loading view hides at whichever comes first: the player's start callback or the
        // 3-second timeout below.
        loading.setHoldLineAfterLoaded(false);
        //播放器开始播放的时候停止loading
        VideoPlayerManager2.getInstance().setOnPlayStartListener(() -> handler.post(() -> loading.stopAndHide()));
        handler.postDelayed(() -> loading.stopAndHide(), 3000);
    }

    private void showTitle(VideoInfo videoInfo_) {
        // The title goes through TextFormatter.format before display.
        String title = TextFormatter.format(videoInfo_.getVtTitle());
        videoTitle.setText(title);
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    public void readIntent() {
        // The "info" parcelable is read only for sources 2 and 3. Any other value leaves videoInfo
        // as it was.
        Intent _intent = getIntent();
        vtMid = _intent.getStringExtra("vtMid");
        from = _intent.getIntExtra("from", 0);

        switch (from) {
            case 2:
            case 3:
                videoInfo = _intent.getParcelableExtra("info");
                break;
            default:
                break;
        }
    }


    public VideoDetailContract.Presenter getOrCreatePresenter() {
        if (presenter == null) {
            presenter = new VideoDetailPresenter(this);
        }
        return presenter;
    }


    private void registerPlayerListener() {
        // Makes onPlayerReady from the shared player reach this screen.
        VideoPlayerManager2.getInstance().setPlayerCallback(this);
    }

    public void requestStoragePermission() {
        // The dispatcher runs openWriteSettings only once both storage permissions are granted.
        // Otherwise it requests them, and the result comes back through
        // onRequestPermissionsResult.
        SingleVideoDetail2ActivityPermissionsDispatcher.openWriteSettingsWithCheck(this);
    }

    @Override
    public void onVideoInfo(VideoInfo videoInfo_) {
        // The presenter calls this after loadVideoInfo. Unlike the intent path, playback starts at
        // once with no 300 ms delay and the title is not set. A null result only clears videoInfo.
        videoInfo = videoInfo_;
        if (null != videoInfo_) {
            int _width = 0, _height = 0;
            if (videoInfo_.getVtWidth() != null && videoInfo_.getVtHeight() != null) {
                _width = videoInfo.getVtWidth();
                _height = videoInfo.getVtHeight();
            }
            videoView.showCover(videoInfo.getVtOssKeyCover(), _width, _height);
            loadVideo(videoInfo);
        }
    }

    @Override
    public void onVideoRemoved() {
        ToastUtils.show("该视频消失了");
    }

    @Override
    public void onVideoRemovedNotified() {
        ToastUtils.show("该视频消失了");
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view callbacks once the activity has been destroyed.
        return !isDestroyed();
    }


    private void loadVideo(final VideoInfo _v) {
        if (_v != null) {
            // The stored size is updated only when both dimensions are present. Otherwise the
            // previous values, 0 at first, are reused.
            if (_v.getVtWidth() != null && _v.getVtHeight() != null) {
                videoWidth = _v.getVtWidth();
                videoHeight = _v.getVtHeight();
            }
            loading.setVisibility(View.VISIBLE);
            loading.startAnimation();
            // This is an independent 3-second hide on a new handler, added to the one scheduled in
            // initData.
            new Handler().postDelayed(() -> loading.stopAndHide(), 3000);
            videoView.play(_v.getVtOssKeyVideo(), videoWidth, videoHeight);
            // The play is reported by id right after playback is requested.
            getOrCreatePresenter().reportPlay(_v.getVtMid());
        }
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show("请检查网络");
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        // 如果这个下载事件的视频不是正在播放的视频的话，就不显示进度条。
        if (videoInfo != null && event.getVideoUrl().equals(videoInfo.getVtOssKeyVideo())) {

            Logger.d(logTag, "EventStatus:" + event.getStatus());

            switch (event.getStatus()) {
                case DOWN:
                    Logger.d(logTag, "EventStatus Progress:" + String.valueOf(event.getProgress()));
                    progressView.setState(ProgressView.State.running);
                    break;
                case WAIT:
                    ToastUtils.show("请等待");
                    break;
                case COMPLETE:
                    String videoID = event.getVt_mid();

                    // A completion for this one fixed id is ignored: no dialog, no success state
                    // and no markDownloaded.
                    if (!"244723298112374017".equals(videoID)) {
                        // A missing key counts as true, so the very first completed save hides the
                        // progress view and shows the tip dialog. Every later save shows the
                        // success state instead.
                        boolean isFirstSaveVideo = prefs.getBoolean("IS_FIRST_SAVE_VIDEO", true);
                        if (isFirstSaveVideo) {
                            progressView.setVisibility(View.GONE);
                            prefs.edit().putBoolean("IS_FIRST_SAVE_VIDEO", false).apply();
                            new SaveTipDialog.Builder(SingleVideoDetail2Activity.this)
                                    .setOnConfirmListener((dialog, which) -> dialog.dismiss())
                                    .create().show();
                        } else {
                            progressView.setState(ProgressView.State.success);
                        }
                        // Runs for every accepted completion, first or not.
                        getOrCreatePresenter().markDownloaded(event.getVt_mid());
                    }
                    break;
                case FAILURE:
                    progressView.setState(ProgressView.State.failure);
                    break;
                // A NULL status is shown as a failure, the same as FAILURE.
                case NULL:
                    progressView.setState(ProgressView.State.failure);
                    break;
            }
        }
    }

    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        ToastUtils.show("您拒绝了存储相关的权限，无法设置来电视频，请到授权管理中开启存储权限。");
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPermissionRationale() {
        // One listener serves both buttons. Only the positive button retries the check; the
        // negative one just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener clickListener = (dialogInterface, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                SingleVideoDetail2ActivityPermissionsDispatcher.openWriteSettingsWithCheck(SingleVideoDetail2Activity.this);
            }
        };
        dialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新获取", clickListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", clickListener);
        dialog.show();
    }

    @permissions.dispatcher.NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openWriteSettings() {
        // Below API 23, or when the app may already write system settings, this does nothing.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            WriteSettingsDialog.Builder builder = new WriteSettingsDialog.Builder(SingleVideoDetail2Activity.this);
            Dialog dialog = builder.create();
            dialog.show();
            // The open action is attached after show(). It matters only once the user taps it.
            builder.setOnOpenListener(() -> {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The flag is set only after the settings screen has launched, so onResume
                    // re-checks permissions only in that case.
                    needWriteSettingsResult = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // If the standard settings intent fails, one ROM brand is sent to its own
                    // security screen instead. A failure there is only logged, and
                    // needWriteSettingsResult stays false.
                    if (RomBrand.MEIZU.equals(DensityUtils.getRomName())) {
                        try {
                            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("packageName", "com.syvonia.kulaidian");
                            startActivity(intent);
                        } catch (Exception e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }
                    }
                }
            });

        }
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets the dispatcher call openWriteSettings or the denial handlers
        // above.
        SingleVideoDetail2ActivityPermissionsDispatcher.onRequestPermissionsResult(SingleVideoDetail2Activity.this, requestCode, grantResults);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // A share counts only for a logged-in user with a loaded video.
        if (!UserSession.getInstance().isLogin() || videoInfo == null) {
            return;
        }
        String vid = videoInfo.getVtMid();

        if (!TextUtils.isEmpty(vid) && !LikeStore.getInstance().isShareReported(vid)) {
            // The video is marked as reported before the request is sent, so each video is
            // reported at most once, even if the request fails. Type 4 is the value sent for
            // shares.
            LikeStore.getInstance().setShareReported(vid);

            HashMap<String, Object> values = new HashMap<>(2);
            values.put("vtMid", vid);
            values.put("type", 4);
            TagApi.getInstance().report(values, new NetworkCallback<String>() {
                @Override
                public void onSuccess(BaseResponse<String> strBaseResponse, String s) {
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @OnClick(R.id.single_detail_back)
    protected void onBack() {
        // Cancels and releases the presenter, then stops the shared player. With source 1 it opens
        // MainActivity; otherwise it returns the original intent as result data with RESULT_OK.
        getOrCreatePresenter().cancel();
        getOrCreatePresenter().release();
        VideoPlayerManager2.getInstance().stop();
        if (from == 1) {
            setResult(Activity.RESULT_OK);
            startActivity(new Intent(SingleVideoDetail2Activity.this, MainActivity.class));
            finish();
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back-key down this does the same teardown and result as onBack, then still passes the
        // event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getOrCreatePresenter().cancel();
            getOrCreatePresenter().release();
            VideoPlayerManager2.getInstance().stop();
            if (from == 1) {
                setResult(Activity.RESULT_OK);
                startActivity(new Intent(SingleVideoDetail2Activity.this, MainActivity.class));
                finish();
            } else {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        super.onResume();

        // A pending restart plays the stored URL again with the stored size. Otherwise the player
        // resumes on every resume except the first.
        if (pendingVideoResume) {
            pendingVideoResume = false; // 清除标志
            if (videoInfo != null) {
                videoView.play(videoInfo.getVtOssKeyVideo(), videoWidth, videoHeight);
            }
        } else {
            if (hasResumed) {
                VideoPlayerManager2.getInstance().resume();
            }
        }
        hasResumed = true;

        PowerManager _pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (_pm != null) {
            // Keeps the screen bright while the page is in the foreground. onPause releases the
            // lock and clears the field.
            wakeLock = _pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "TAG");
            wakeLock.acquire();
        }

        // Coming back from write settings takes priority. The accessibility request value 3 is
        // handled only when no write-settings result is pending. It is reset to -1 and then
        // playback and the permission request restart.
        if (needWriteSettingsResult) {
            needWriteSettingsResult = false; // 清除标志
            requestStoragePermission();
        } else if (AccessibilityState.pendingRequest == 3) {
            // 重置唯一标志
            AccessibilityState.pendingRequest = -1;
            // 恢复页面

            if (videoInfo != null) {
                videoView.play(videoInfo.getVtOssKeyVideo(), videoWidth, videoHeight);
                requestStoragePermission();

            }
        }

        if (pickController != null) pickController.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player. onResume either resumes it or restarts playback.
        VideoPlayerManager2.getInstance().pause();

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (pickController != null) pickController.stop();
    }

    public void setPresenter(VideoDetailContract.Presenter presenter_) {
        this.presenter = presenter_;
    }

    @Override
    protected void onDestroy() {
        // Reports the pick count before teardown, then unregisters from EventBus and releases the
        // share API and the shared player.
        presenter.reportPickCount(pickCount);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(SingleVideoDetail2Activity.this).release();
        VideoPlayerManager2.getInstance().release();
    }

    @Override
    public void onPlayerReady() {
        // Submits action 1 for a logged-in user only if LikeStore has no play report recorded for
        // this video.
        if (videoInfo != null && UserSession.getInstance().isLogin() && !LikeStore.getInstance().isPlayReported(videoInfo.getVtMid())) {
            getOrCreatePresenter().submitAction(videoInfo.getVtMid(), 1);
        }
    }

}
