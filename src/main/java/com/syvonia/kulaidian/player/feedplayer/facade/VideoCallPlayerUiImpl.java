/*
 * Implements the call-style player UI on the player_ui_call_controller layout, with a mute toggle,
 * a thin progress bar, touch reporting and keep-screen-on handling on top of the shared base view.
 * Mute is stored under the same preference key the simple UI uses, so a choice made in either view
 * shows in the other's icon at the next start. The progress bar is reset on init, sized to the
 * duration on start and moved by one reused ValueAnimator. initView also sets a logo image and
 * loads an auto-playing animated image into a SimpleDraweeView through a Fresco controller.
 */
package com.syvonia.kulaidian.player.feedplayer.facade;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.feedplayer.log.PlayerLog;

import lib.core.common.data.prefs.SharedPrefsHelper;

/**
 * 用户输入的UI控制器实现
 */
public class VideoCallPlayerUiImpl extends AbsPlayerUiNativeImpl implements View.OnTouchListener {

    private ImageView muteIV;
    private ProgressBar progressBar;

    private static final String TAG = "PlayerUiSimpleImpl";

    @Override
    protected AbsUiPlayerTipLayer createTipLayer() {
        // The tip layer is looked up, not created, so the player_ui_call_controller layout must
        // contain a SimpleUiPlayerTipLayer with id ui_player_tip_layer.
        return findTipLayer();
    }

    public VideoCallPlayerUiImpl(Context context) {
        this(context, null);
    }

    public VideoCallPlayerUiImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCallPlayerUiImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouch();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_call_controller;
    }

    @Override
    public void onViewClick(View view) {
        // Clicks are dropped until the logic manager is set and its status reports prepared, so
        // early taps change neither the volume nor the stored preference.
        if (logicManager == null || !logicManager.getPlayLogicStatus().isPrepared()) {
            if (PlayerLog.isDebug()) {
                PlayerLog.warn(TAG, "ignore ui click, because not onPrepare");
            }
            return;
        }


        int viewID = view.getId();

        switch (viewID) {
            case R.id.muteIV:
                if (logicManager != null) {
                    // A volume below 1e-05 counts as muted and the tap flips it: volume 0.6 mutes,
                    // shows the icon for the muted state and stores true; volume 0 unmutes and
                    // stores false.
                    boolean isMuteStatus = logicManager.getVolume() < 1e-05F;
                    logicManager.setMute(isMuteStatus ? false : true);
                    if (isMuteStatus) {
                        muteIV.setImageResource(R.mipmap.icon_speaker_normal);
                        SharedPrefsHelper.getInstance().putBoolean("play_setting_user_mute_play", false);
                    } else {
                        muteIV.setImageResource(R.mipmap.icon_speaker_multi);
                        SharedPrefsHelper.getInstance().putBoolean("play_setting_user_mute_play", true);
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onStartPlay() {
        super.onStartPlay();

        if (muteIV != null) {
            muteIV.setVisibility(View.VISIBLE);
            // 置为真实状态
            boolean muteStatusFromSp = SharedPrefsHelper.getInstance().getBoolean("play_setting_user_mute_play", true);
            if (muteStatusFromSp) {
                muteIV.setImageResource(R.mipmap.icon_speaker_multi);
            } else {
                muteIV.setImageResource(R.mipmap.icon_speaker_normal);
            }
        }
        if (progressBar != null) {
            // Requires logicManager and its current video. The animation toward 1000 starts while
            // the max may still be 0 from onInitToPlay, and the max is then raised to the
            // duration.
            int duration = logicManager.getCurrentVideo().getDuration();
            animateProgress(0);
            progressBar.setMax(duration);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitToPlay() {
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "onInitToPlay");
        }
        super.onInitToPlay();
        // Hiding the bar and setting max 0 keeps it at 0, since a ProgressBar clamps progress to
        // its max while animateProgress(0) runs.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(0);
            animateProgress(0);
        }
    }

    @Override
    public void onEndPlay() {
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "onEndPlay");
        }
        super.onEndPlay();

        if (getActivity() != null) {
            // The keep-screen-on flag set by onPlayingChanged is cleared when an Activity hosts
            // the view; muteIV is dereferenced, so initView must have run.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        muteIV.setVisibility(View.GONE);
    }

    @Override
    public void doRefreshProgress(int progress, int duration) {
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "doRefreshProgress, progress: " + progress + ", duration: " + duration);
        }
        super.doRefreshProgress(progress, duration);

        // Refreshes animate only while the bar is visible, which onStartPlay sets and onInitToPlay
        // clears.
        if (progressBar.getVisibility() == View.VISIBLE) {
            animateProgress(progress);
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        // Only an Activity context has a window to change; otherwise the playing state has no
        // effect on the screen.
        if (getActivity() != null) {
            if (playing) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

    }

    @Override
    public int onUiStatusChange(int status, boolean show) {

        // Every status change, including the 4 sent after a tip is shown, is ignored and 0 is
        // returned.
        return 0;
    }

    protected SimpleUiPlayerTipLayer findTipLayer() {
        // A view of another type under this id makes the cast throw; a missing id yields null.
        SimpleUiPlayerTipLayer tipLayer = (SimpleUiPlayerTipLayer) findViewById(R.id.ui_player_tip_layer);
        return tipLayer;
    }

    @Override
    protected void initView() {
        // super.initView runs first so the tip layer exists before the views below are looked up;
        // muteIV starts hidden until onStartPlay.
        super.initView();

        muteIV = (ImageView) findViewById(R.id.muteIV);
        muteIV.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        muteIV.setVisibility(View.GONE);

        SimpleDraweeView guideview = (SimpleDraweeView) findViewById(R.id.smooth_guide);
        ImageView logoimageview = (ImageView) findViewById(R.id.smooth_logo);
        logoimageview.setImageResource(R.drawable.ring_logo);
        // The animated image is loaded from a res: URI with autoplay on, so its animation runs
        // once loaded without further calls.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setUri(Uri.parse("res://app.example/2130837859"))
                .build();
        guideview.setController(mDraweeController);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 点击屏幕
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onScreenTouched();
        }
        // Returning false leaves the touch unconsumed, so the view's own handling and click
        // listeners still run.
        return false;
    }

    @Override
    public void onNetworkChanged(String url, int region, Message msg) {
        super.onNetworkChanged(url, region, msg);
    }

    protected final Activity getActivity() {
        Context context = getContext();
        // Returns null when the context is not an Activity, such as the application context.
        return context instanceof Activity ? (Activity) context : null;
    }


    //以下为自定义方法
    public void onScreenTouched() {// 屏幕被触摸

        if (logicManager != null) {
            // Each touch-down reports UI status 5 with show=true, and only once the logic manager
            // is set.
            logicManager.updateUiStatus(5, true);
        }
    }

    private void setupTouch() {
        setOnTouchListener(this);
    }

    private ValueAnimator progressAnimator = null;

    /**
     * Moves the bar linearly over 1000 ms from its current value to progress + 1000; progress
     * 12000 with the bar at 11950 runs from 11950 to 13000.
     */
    protected void animateProgress(int progress) {
        if (progressBar == null)
            return;

        // 对位移进行校正
        int progressPlus = progress + 1000;
        if (progressBar.getProgress() != progressPlus) {
            // A bar already at the target is left alone; one at its max is reset to 0 so the next
            // run starts from the left.
            if (progressBar.getProgress() == progressBar.getMax()) {
                progressBar.setProgress(0);
            }
            // The animator and its update listener are created on the first call; later calls only
            // change its start and end values.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progressPlus);
                progressAnimator.setDuration(1000L);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation.isRunning()) {
                            int value = (int) animation.getAnimatedValue();
                            progressBar.setProgress(value);
                        }
                    }
                });
            } else {
                int startInt = progressBar.getProgress();
                // A start above the target restarts from 0 instead of moving backwards: bar at
                // 8000 with progress 1500 runs from 0 to 2500.
                if (startInt > progressPlus)
                    startInt = 0;
                progressAnimator.setIntValues(startInt, progressPlus);
            }
            progressAnimator.start();
        }
    }

}
