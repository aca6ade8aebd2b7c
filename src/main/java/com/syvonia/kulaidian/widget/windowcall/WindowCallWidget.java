/*
 * Shows the incoming-call screen by adding the inflated call layout to the WindowManager as a
 * system overlay that can appear over the lock screen. show must run first: it inflates a fresh
 * view, binds name, number and cover picture, and wires the close button and slide listener.
 * showWindow then adds that view, and startPlayback fades in the cover and starts the video.
 * Slides move the title and fade the text. A finished slide, the close button or dismiss reach
 * hideCall, which removes the view only if shown was set after a successful add.
 */
package com.syvonia.kulaidian.widget.windowcall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.CallVideoPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.KuCallVideoView;
import com.syvonia.kulaidian.widget.toastcall.CallDismissable;
import com.syvonia.uicomponents.call.SlideLayout;
import com.syvonia.uicomponents.call.ripple.RippleImageView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 第二种系统来电展示
 * 在 &lt;uses-permission&gt; 里加 {android.Manifest.permission#SYSTEM_ALERT_WINDOW SYSTEM_ALERT_WINDOW} 权限。
 */
public class WindowCallWidget implements CallDismissable, SlideLayout.OnSlideListener {
    private Context context;
    /**
     * Slide values are divided by this, so a slide of 765 spans the whole 0–255 alpha range.
     */
    private final int zoomDivisor = 3;

    private View rootView;
    private ViewGroup.MarginLayoutParams titleParams;
    private TextView nameView;
    private TextView numberView;
    private ImageView coverView;
    private KuCallVideoView videoView;
    private MultimediaInfo info;
    private RippleImageView closeButton;


    private WindowManager windowManager;
    /**
     * Set only after addView returns and cleared once hideCall removes the view.
     */
    private boolean shown = false;


    /**
     * Stores context and info for later calls and inflates a new rootView each time. Name and
     * number are set only when non-empty.
     */
    public void show(Context context, MultimediaInfo info) {
        this.context = context;
        this.info = info;


        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        rootView = LayoutInflater.from(context).inflate(R.layout.call_layout, null);
        videoView = (KuCallVideoView) rootView.findViewById(R.id.call_video);
        nameView = (TextView) rootView.findViewById(R.id.call_name);
        numberView = (TextView) rootView.findViewById(R.id.call_number);
        coverView = (ImageView) rootView.findViewById(R.id.call_cover);
        closeButton = (RippleImageView) rootView.findViewById(R.id.call_close);
        closeButton.setOnClickListener(v -> hideCall());
        titleParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.call_title).getLayoutParams();
        if (!TextUtils.isEmpty(info.getContactName())) {
            nameView.setText(info.getContactName());
        }
        if (!TextUtils.isEmpty(info.getPhoneNumber())) {
            numberView.setText(info.getPhoneNumber());
        }

        // Glide loads the picture path into the cover asynchronously; startPlayback later fades
        // this cover in.
        Glide.with(context).load(info.getPicturePath()).into(coverView);

        SlideLayout slideLayout = (SlideLayout) rootView.findViewById(R.id.call_slide);
        slideLayout.setListener(this);


    }

    /**
     * Builds fresh layout params and adds rootView. The no-argument constructor leaves width and
     * height at match-parent.
     */
    public void showWindow() {

        try {
            // show must have run first; otherwise closeButton is null, the exception is caught and
            // nothing is added.
            closeButton.startRipple();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // This system overlay type needs the SYSTEM_ALERT_WINDOW permission named above.
            // Without it addView throws and the window never appears. From API 26 only
            // TYPE_APPLICATION_OVERLAY is allowed for it.
            params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            // Assigned, not OR-ed. These flags keep the screen on, show over the lock screen, turn
            // the screen on and dismiss the keyguard. FLAG_NOT_FOCUSABLE is absent, so the window
            // can take key focus.
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.CENTER;

            windowManager.addView(rootView, params);

            // Reached only if addView did not throw, so a failed add leaves shown false and
            // hideCall skips removal.
            shown = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Fades the cover in from 0.1 over 300 ms, then posts playback of a non-empty video path after
     * 300 ms on the calling thread's Looper.
     */
    public void startPlayback() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(300L);
        coverView.startAnimation(animation);
        new Handler().postDelayed(() -> {
            String videoPath = info.getVideoPath();
            if (!TextUtils.isEmpty(videoPath)) {
                videoView.play(videoPath, info.getVolumeType());
            }
        }, 300L);
    }

    @Override
    public void onSlideDown(int slide) {
        //向下滑动
        if (slide < 255 * zoomDivisor) {
            // Applied only below 765. For example, slide 600 gives 200, so the top margin is -200
            // and the alpha 55.
            titleParams.topMargin = -(slide / zoomDivisor);
            nameView.setTextColor(Color.argb(255 - slide / zoomDivisor, 250, 250, 250));
            numberView.setTextColor(Color.argb(255 - slide / zoomDivisor, 250, 250, 250));
        }
    }

    @Override
    public void onSlideUp(int slide) {
        //向上滑动
        if (slide > -255 * zoomDivisor) {
            // Slide is negative here. For example, -600 gives -200, so the margin is -200 and the
            // alpha 55; values at or below -765 are skipped.
            titleParams.topMargin = slide / zoomDivisor;
            nameView.setTextColor(Color.argb(255 + slide / zoomDivisor, 250, 250, 250));
            numberView.setTextColor(Color.argb(255 + slide / zoomDivisor, 250, 250, 250));
        }
    }

    @Override
    public void onSlideComplete() {
        hideCall();
    }

    /**
     * Stops the shared player and the ripple, then removes rootView only if the manager is set,
     * the view exists and shown is true. Nulling rootView makes repeat calls skip removal, and
     * exceptions are printed and swallowed.
     */
    private void hideCall() {
        try {
            // 停止视频播放
            CallVideoPlayer.getInstance().stop();
            closeButton.stopRipple();
            if (windowManager != null && rootView != null) {
                if (shown) {
                    windowManager.removeView(rootView);
                    rootView = null;
                    shown = false;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void dismiss() {
        hideCall();
    }
}
