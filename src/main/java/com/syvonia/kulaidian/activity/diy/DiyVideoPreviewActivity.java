/*
 * Previews a chosen video, either a file on the device or a grabbed network video, inside a box
 * scaled to the screen, and lets the user set it through DiyVideoPresenter. The source type and
 * the video arrive as intent extras and are read once in initView, and playback starts on the
 * first window focus. Tapping set swaps the set button for a progress button. Progress and the
 * final result come back through the LocalVideoContract.View2 callbacks or, for grabbed videos,
 * through DownEvent messages on EventBus, matched by URL. Both end states replace the controls
 * with the tick layout after a short delay.
 */
package com.syvonia.kulaidian.activity.diy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.diy.LocalVideoContract;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.plugin.videoplayer.KuPreviewView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.presenter.diy.DiyVideoPresenter;
import com.syvonia.kulaidian.utils.CryptoUtils;
import com.syvonia.kulaidian.utils.NetworkUtils;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.uicomponents.call.button.DrawableButton;
import com.syvonia.uicomponents.call.view.TickLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyVideoPreviewActivity extends BaseActivity implements LocalVideoContract.View2 {

    /**
     * Source types carried in the "type" extra; TYPE_NONE marks a missing or unknown type, and
     * setting is refused for it.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_GRAB = 2;

    @BindView(R.id.local_preview_border)
    RelativeLayout videoBorder;
    @BindView(R.id.local_preview_video)
    KuPreviewView videoView;
    @BindView(R.id.local_preview_progress)
    CircularProgressButton setProgress;
    @BindView(R.id.local_preview_set)
    Button setButton;
    @BindView(R.id.local_preview_complete)
    TickLayout setComplete;
    @BindView(R.id.local_preview_back)
    DrawableButton back;

    /**
     * Used only to delay the final success or failure layout.
     */
    private Handler handler;
    private LocalVideoContract.Presenter presenter;

    private int sourceType;
    private LocalVideo localVideo;
    private GrabVideo grabVideo;

    /**
     * videoLoaded keeps playback from restarting on later focus changes; progressVisible makes
     * showProgress do its view swap only once.
     */
    private boolean videoLoaded = false;
    private boolean progressVisible = false;

    /**
     * Does nothing when the video is null, so the preview is never opened without a video.
     */
    public static void startWithLocalVideo(Activity activity, LocalVideo localVideo) {
        if (localVideo != null) {
            Intent intent = new Intent(activity, DiyVideoPreviewActivity.class);
            intent.putExtra("type", TYPE_LOCAL);
            intent.putExtra("video", localVideo);
            activity.startActivityForResult(intent, 0);
        }
    }

    public static void startWithGrabVideo(Activity activity, GrabVideo grabVideo) {
        if (grabVideo != null) {
            Intent intent = new Intent(activity, DiyVideoPreviewActivity.class);
            intent.putExtra("type", TYPE_GRAB);
            intent.putExtra("video", grabVideo);
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_preview);
        initStatusBar();
        setLightStatusBar(false);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        handler = new Handler();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        // Example: a 1080x1920 screen gives a ratio of 1.777..., a border width of
        // (int)(1080*0.78)=842 and a height of (int)(842*1.777...)=1496, so the box keeps the
        // screen's aspect ratio at 78% of its width.
        final float screenRatio = metrics.heightPixels / (float) screenWidth;
        final int borderWidth = (int) (screenWidth * 0.78f);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoBorder.getLayoutParams();
        params.width = borderWidth;
        params.height = (int) (borderWidth * screenRatio);

        sourceType = getIntent().getIntExtra("type", TYPE_NONE);
        // Compared with the stored ring id below; it is replaced by the MD5 of
        // localVideo.getData() or of the grab URL when a video is present.
        String ringUrl = "null";

        if (sourceType == TYPE_LOCAL) {
            localVideo = (LocalVideo) getIntent().getSerializableExtra("video");
            if (localVideo != null) {
                ringUrl = CryptoUtils.md5(localVideo.getData());
            }
        } else if (sourceType == TYPE_GRAB) {
            grabVideo = (GrabVideo) getIntent().getSerializableExtra("video");
            if (grabVideo != null) {
                ringUrl = CryptoUtils.md5(grabVideo.videoUrl);
            }
        } else {
            // Any unrecognised type is normalised to TYPE_NONE, so onClickSet and
            // onWindowFocusChanged treat it as having no video.
            sourceType = TYPE_NONE;
        }

        // When the stored ring id equals this video's hash, the set button is relabelled,
        // recoloured and disabled instead of offering to set the video.
        if (KuCallPrefs.getRingId().equals(ringUrl)) {
            setButton.setText("当前来电");
            setButton.setEnabled(false);
            setButton.setTextColor(Color.parseColor("#267C6F"));
            setButton.setBackgroundResource(R.drawable.shape_local_preview_set_complete);
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once, on the first focus change. It also sets the back button's drawable during
        // this first pass.
        if (!videoLoaded) {
            back.setDrawable(R.drawable.title_bar_back);
            if (sourceType == TYPE_LOCAL) {
                videoView.playLocalFile(localVideo.getData());
            } else if (sourceType == TYPE_GRAB) {
                videoView.playUrl(grabVideo.videoUrl);
            }
            videoLoaded = true;
        }
    }

    @OnClick(R.id.local_preview_set)
    protected void onClickSet() {
        // No upload happens for TYPE_NONE; only a toast is shown.
        if (sourceType == TYPE_NONE) {
            ToastUtil.showToast("设置异常");
        } else {
            showProgress();

            if (sourceType == TYPE_LOCAL) {
                getPresenter4().uploadLocalVideo(localVideo);
                MobclickAgent.onEvent(this, "local_video_set");
            } else if (sourceType == TYPE_GRAB) {
                // Only the grab path sets an initial progress of 1 before uploading; later
                // DownEvent progress values overwrite it.
                showSelected(1);
                getPresenter4().uploadGrabVideo(grabVideo);
                MobclickAgent.onEvent(this, "net_video_set");
            }
        }
    }

    /**
     * Guarded by progressVisible, so onEventMainThread can call it on every event without
     * repeating the swap.
     */
    private void showProgress() {
        if (!progressVisible) {
            progressVisible = true;
            setProgress.setClickable(false);
            setProgress.setVisibility(View.VISIBLE);
            setButton.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getPresenter() {
        return getPresenter4();
    }

    /**
     * Creates the presenter lazily on first use and reuses it afterwards. Because setPresenter
     * ignores its argument, this is the only presenter the screen uses.
     */
    public LocalVideoContract.Presenter getPresenter4() {
        if (presenter == null) {
            presenter = new DiyVideoPresenter(this, this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(LocalVideoContract.Presenter presenter) {
        // ignore
    }

    @Override
    public void showProgress(int progress) {
        setProgress.setProgress(progress);
    }

    /**
     * showEmpty leads to the success state.
     */
    @Override
    public void showEmpty() {
        showCompleteState();
    }

    /**
     * hideEmpty leads to the error state.
     */
    @Override
    public void hideEmpty() {
        showErrorState();
    }

    @Override
    public void showSelected(int progress) {
        setProgress.setProgress(progress);
    }

    /**
     * showVideoLoading also leads to the success state.
     */
    @Override
    public void showVideoLoading() {
        showCompleteState();
    }

    /**
     * hideVideoLoading also leads to the error state.
     */
    @Override
    public void hideVideoLoading() {
        showErrorState();
    }

    @Override
    public void showVideoError() {
        ToastUtil.showToast("网络异常");
    }

    /**
     * Sets progress to 100 at once. After 500 ms it hides the set and progress controls, disables
     * all three views and shows the tick layout's success mark.
     */
    private void showCompleteState() {
        setProgress.setProgress(100);
        handler.postDelayed(() -> {
            setButton.setVisibility(View.GONE);
            setProgress.setVisibility(View.GONE);
            setComplete.setVisibility(View.VISIBLE);
            setButton.setEnabled(false);
            setProgress.setEnabled(false);
            setComplete.setEnabled(false);
            setComplete.showSuccess();
        }, 500);
    }

    /**
     * Does the same swap as showCompleteState but with progress -1, the error background and the
     * failure mark, after 800 ms instead of 500.
     */
    private void showErrorState() {
        setProgress.setProgress(-1);
        handler.postDelayed(() -> {
            setButton.setVisibility(View.GONE);
            setProgress.setVisibility(View.GONE);
            setComplete.setVisibility(View.VISIBLE);
            setComplete.setBackgroundResource(R.drawable.shape_local_preview_set_error);
            setButton.setEnabled(false);
            setProgress.setEnabled(false);
            setComplete.setEnabled(false);
            setComplete.showFailure();
        }, 800);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        // Only events for the grabbed video being previewed are handled; local previews and events
        // for other URLs are ignored.
        if (sourceType == TYPE_GRAB && grabVideo != null && grabVideo.videoUrl.equals(event.getVideoUrl())) {
            // Shows the progress button even if the download began without a tap on set.
            showProgress();

            switch (event.getStatus()) {
                // DOWN forwards the event's progress value; COMPLETE and FAILURE lead to the
                // success and error states.
                case DOWN: {
                    showSelected(event.progress);
                    break;
                }
                case COMPLETE: {
                    showVideoLoading();
                    break;
                }
                case FAILURE: {
                    hideVideoLoading();
                    // The extra network toast appears only when the device is offline; the error
                    // state is shown in either case.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtil.showToast("请检查网络");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @OnClick(R.id.local_preview_close)
    protected void onClickClose() {
        // Close and back both return RESULT_OK, which the list screen reads to skip its next
        // reload.
        setResult(-1);
        finish();
    }

    @OnClick(R.id.local_preview_back)
    protected void onClickBack() {
        setResult(-1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setResult(-1);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate, so DownEvents stop reaching
        // this activity once it is destroyed.
        VideoPlayer.getInstance().release();
        EventBus.getDefault().unregister(this);
    }
}
