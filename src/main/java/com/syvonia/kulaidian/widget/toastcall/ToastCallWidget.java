/*
 * Shows an incoming-call screen with name, number and video by putting an inflated layout into a
 * Toast, then using reflection on the Toast's internal TN object to make that toast window fill
 * the screen. show must run first to inflate the view and bind the MultimediaInfo; showWindow then
 * displays it, and startPlayback fades in the cover and starts the video. Vertical slides move the
 * title and fade the text. A finished slide, the close button or dismiss all reach hideCall, which
 * stops playback and removes the view; the shown flag pairs each display with one removal.
 */
package com.syvonia.kulaidian.widget.toastcall;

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
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.CallVideoPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.KuCallVideoView;
import com.syvonia.uicomponents.call.SlideLayout;
import com.syvonia.uicomponents.call.ripple.RippleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 第一种来电展示界面
 * 视频以toast形式在android系统上层展示
 */
public class ToastCallWidget implements CallDismissable, SlideLayout.OnSlideListener {
    private Context context;
    /**
     * Slide values are divided by this before they become margin and alpha, so a slide of 765 (255
     * × 3) spans the full alpha range.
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
     * TN object and its show method, found by reflection in showWindow; both stay null if that
     * lookup throws before reaching them.
     */
    private Object toastTn;
    private Method showMethod;
    private Toast toast;
    /**
     * True from a returned TN show call until hideCall removes the view; it stops showWindow from
     * showing twice and hideCall from removing a view never shown.
     */
    private boolean shown = false;


    /**
     * Sets the context, creates the Toast only on first use, and inflates a fresh rootView on
     * every call. Name and number are set only when non-empty, so the layout's own text stays
     * otherwise. The new view becomes the toast's view, which showWindow hands to TN.
     */
    public void show(Context context, MultimediaInfo info) {
        this.context = context;
        this.info = info;

        if (toast == null) {
            toast = new Toast(context);
        }

        // Loads ijkplayer's native libraries before inflating the layout that holds the video
        // view.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        rootView = LayoutInflater.from(context).inflate(R.layout.call_layout, null);
        videoView = (KuCallVideoView) rootView.findViewById(R.id.call_video);
        nameView = (TextView) rootView.findViewById(R.id.call_name);
        numberView = (TextView) rootView.findViewById(R.id.call_number);
        coverView = (ImageView) rootView.findViewById(R.id.call_cover);

        closeButton = (RippleImageView) rootView.findViewById(R.id.call_close);
        closeButton.setOnClickListener(v -> hideCall());

        if (!TextUtils.isEmpty(info.getContactName())) {
            nameView.setText(info.getContactName());
        }
        if (!TextUtils.isEmpty(info.getPhoneNumber())) {
            numberView.setText(info.getPhoneNumber());
        }

        SlideLayout slideLayout = (SlideLayout) rootView.findViewById(R.id.call_slide);
        slideLayout.setListener(this);

        titleParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.call_title).getLayoutParams();
        toast.setView(rootView);

    }

    /**
     * Does nothing once shown. Otherwise it rewrites TN's layout params to a full-screen window,
     * gives TN the toast view and calls TN's show method directly.
     */
    public void showWindow() {

        if (!shown) {
            // Reach into the toast's internal TN object to show its view full screen
            try {
                Field field_tn = toast.getClass().getDeclaredField("mTN");
                field_tn.setAccessible(true);
                toastTn = field_tn.get(toast);

                showMethod = toastTn.getClass().getMethod("show");

                Field field_params = toastTn.getClass().getDeclaredField("mParams");
                field_params.setAccessible(true);
                // This is TN's own params object, so the edits below change the window TN shows.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) field_params.get(toastTn);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.format = PixelFormat.RGBA_8888;
                // Assigned rather than OR-ed, so only these two flags remain: touches on the view
                // reach it, touches outside pass to windows behind, and the window takes no key
                // focus.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // IMMERSIVE_STICKY exists from API 19, so older levels get only layout-fullscreen
                // and hide-navigation.
                if (Build.VERSION.SDK_INT >= 19) {
                    params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }

                Field field_next_view = toastTn.getClass().getDeclaredField("mNextView");
                field_next_view.setAccessible(true);
                // Puts the toast's view into TN's next-view field before TN's show method is
                // invoked.
                field_next_view.set(toastTn, toast.getView());

                // Kept for hideCall, which removes rootView through it. It is set only when every
                // reflective step above succeeded, because it is the last statement in the try.
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            try {
                // If reflection failed, showMethod is null; the NullPointerException is caught and
                // shown stays false.
                showMethod.invoke(toastTn);
                // Set only when the show call returned, so a failed show can be tried again.
                shown = true;
            } catch (NullPointerException | InvocationTargetException| IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The ripple starts whether or not the show call succeeded.
            closeButton.startRipple();
        }

    }


    /**
     * Fades the cover from 0.1 to full opacity over 300 ms. After the same 300 ms it plays the
     * video path with its volume type; a null or empty path skips playback. new Handler() binds to
     * the calling thread's Looper, so the caller's thread needs one.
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
            // Applied only below 765. For example, slide 300 gives 300/3 = 100, so the top margin
            // becomes -100 and the text alpha 155. Integer division makes 301 give the same
            // result.
            titleParams.topMargin = -(slide / zoomDivisor);
            nameView.setTextColor(Color.argb(255 - slide / zoomDivisor, 250, 250, 250));
            numberView.setTextColor(Color.argb(255 - slide / zoomDivisor, 250, 250, 250));
        }
    }

    @Override
    public void onSlideUp(int slide) {
        //向上滑动
        if (slide > -255 * zoomDivisor) {
            // Here slide is negative. For example, -300 gives -100, so the top margin is -100 and
            // the alpha 155, mirroring onSlideDown; values at or below -765 are ignored.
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
     * Stops the shared CallVideoPlayer and the ripple. It removes rootView only when the window
     * manager was set, a view exists and shown is true. Nulling rootView and clearing shown make a
     * repeat call skip the removal. Any exception is printed and swallowed.
     */
    public void hideCall() {
        try {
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
