/*
 * Shows a full-screen preview of a contact's video. start() records an analytics event and
 * launches this screen with a MultimediaInfo extra. onCreate reads that extra, loads the ijkplayer
 * native libraries and fills in the background picture, the contact name and the formatted phone
 * number. Playback begins on the first window-focus gain. The shared VideoPreviewPlayer is resumed
 * and paused with the activity and released on destroy. While the screen is in the foreground, a
 * wake lock keeps it lit and the ripple animation runs.
 */
package com.syvonia.kulaidian.activity.videopreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoPreviewView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPreviewPlayer;
import com.syvonia.kulaidian.utils.ContactsUtils;
import com.syvonia.uicomponents.call.ripple.RippleImageView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPreviewAvtivity extends BaseActivity {
    @BindView(R.id.activity_aideopreview_kuvideo)
    KuVideoPreviewView activityAideopreviewKuvideo;
    @BindView(R.id.activity_aideopreview_name)
    TextView activityAideopreviewName;
    @BindView(R.id.activity_aideopreview_phone)
    TextView activityAideopreviewPhone;

    //呼叫动画
    @BindView(R.id.activity_aideopreview_icon)
    RippleImageView rippleImageView;

    /**
     * Picks the analytics event name by isCustom, one for a custom video and one for a set video.
     * It then passes the info under the "video" key that onCreate reads back and applies the open
     * animation to the calling activity.
     */
    public static void start(Activity activity, MultimediaInfo videoInfo, boolean isCustom) {
        if(isCustom) {
            MobclickAgent.onEvent(activity, "custom_video_preview");
        } else {
            MobclickAgent.onEvent(activity, "video_set_preview");
        }
        Intent intent = new Intent(activity, VideoPreviewAvtivity.class);
        intent.putExtra("video", videoInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_preview_open, 0);
    }

    /**
     * Read from the intent in onCreate; if the extra is missing it stays null, and bindVideoInfo
     * and onWindowFocusChanged then skip it.
     */
    private MultimediaInfo videoInfo;

    @Override
    protected void onResume() {
        super.onResume();
        VideoPreviewPlayer.getInstance().resume();

        // 屏幕常亮
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // A bright-screen wake lock keeps the display on while the preview is visible;
            // ON_AFTER_RELEASE lets the screen stay on a little longer after onPause releases it.
            wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE), "TAG");
            wakeLock.acquire();
        }
        rippleImageView.startRipple();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPreviewPlayer.getInstance().pause();

        // wakeLock stays null when no PowerManager was returned, so the release is guarded.
        if (wakeLock != null) {
            wakeLock.release();
        }
        rippleImageView.stopRipple();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(this);
        setContentView(R.layout.activity_aideopreview);
        ButterKnife.bind(this);
        // The native player libraries are loaded here, after the views are bound and before
        // onWindowFocusChanged makes the first play call.
        videoInfo = getIntent().getParcelableExtra("video");
        // 加载 ijkplayer 库
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        bindVideoInfo();
    }

    @OnClick(R.id.activity_aideopreview_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_aideopreview_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player that onResume and onPause drove.
        VideoPreviewPlayer.getInstance().release();
    }

    /**
     * Acquired in each onResume and released in each onPause.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 只在首次获得焦点且视频信息不为空时开始播放
        if (!videoLoaded && videoInfo != null) {

            // The flag is set before play so that later focus gains, such as returning from a
            // dialog, do not start the video again.
            videoLoaded = true;
            activityAideopreviewKuvideo.play(videoInfo.getVideoPath());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Swaps the default exit transition for the close animation, pairing with the open
        // animation set in start().
        overridePendingTransition(0, R.anim.activity_preview_close);
    }

    /**
     * 显示背景图、联系人姓名和电话号码
     */
    private void bindVideoInfo() {
        if (videoInfo != null) {
            // The background image is set only when a picture path exists, but the name and phone
            // are filled in regardless.
            if (videoInfo.getPicturePath() != null) {
                activityAideopreviewKuvideo.setBackgroundLocalImage(videoInfo.getPicturePath());
            }

            activityAideopreviewName.setText(videoInfo.getContactName());
            // === 名字 ===
            activityAideopreviewName.getPaint().setFakeBoldText(true);
            // === 电话 ===
            String phone = ContactsUtils.formatPhoneNumber(videoInfo.getPhoneNumber());
            activityAideopreviewPhone.setText(phone);

        }
    }

    /**
     * Stays false until the first focus gain that finds videoInfo set.
     */
    private boolean videoLoaded;

    public void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // On KitKat the outer check passes but nothing changes, because the window calls
                // below need Lollipop. Exceptions from them are printed rather than thrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 让内容延伸到状态栏下方
                    Window window = activity.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                    View decorView = window.getDecorView();
                    // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE
                    // keeps the insets constant when system bars show or hide.
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局全屏
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);

                    // 透明状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

}
