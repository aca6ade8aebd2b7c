/*
 * Previews a chosen video as an incoming-call screen and takes the user through setting it as
 * their call video. Tapping the set button starts a chain: requestAudioFocus checks storage
 * permissions and asks for a set picked by ROM and SDK, ensureAccessEnabled sends the user to the
 * accessibility check screen with code 5 or goes on, and requestWriteSettings may send the user to
 * the system write-settings screen before showSettingDialog starts the download. onResume picks
 * the chain up again when AccessibilityState.pendingRequest is 5. Download results arrive over
 * EventBus as DownEvent, matched by video URL, and end in a success dialog or in a reset that
 * shows a retry button.
 */
package com.syvonia.kulaidian.activity.newbies;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.dialog.PermissionRequestDialog;
import com.syvonia.accessibility.manager.AccessibilityState;
import com.syvonia.accessibility.manager.ActivityStackManager;
import com.syvonia.accessibility.utils.AccessibilityUtils;
import com.syvonia.accessibility.utils.PermissionUtils;
import com.syvonia.accessibility.utils.SettingsOpener;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.RomBrand;
import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.player.AbsPlayerActivity;
import com.syvonia.kulaidian.player.feedplayer.source.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.presenter.detail.VideoActions;
import com.syvonia.kulaidian.service.common.InitService;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.VideoInfoChecker;
import com.syvonia.log.statistics.EventLogger;
import com.syvonia.uicomponents.call.dialog.SetSuccessDialog;
import com.syvonia.uicomponents.call.dialog.SettingProgressDialog;
import com.syvonia.uicomponents.call.dialog.WriteSettingsDialog;
import com.syvonia.uicomponents.call.smooth.SmoothLayout;
import com.syvonia.uicomponents.call.utils.ShapeDrawables;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewbiesVideoPreviewActivity extends AbsPlayerActivity {

    /**
     * Passed with every permission request and checked in onRequestPermissionsResult; results with
     * any other code are ignored here.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Asked for alone on the ROM that matches RomBrand.ROM_STORAGE_ONLY.
     */
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Asked for below SDK 28; it holds READ_PHONE_STATE where the SDK 28 set holds READ_CALL_LOG.
     */
    private String[] callPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,

    };
    private String[] callLogPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,

    };

    /**
     * Read from the intent extra in onCreate; while null, the set button only shows an error
     * toast.
     */
    private VideoInfo videoInfo;
    /**
     * Runs the delayed reset in resetSetupState; its pending callbacks are removed in onDestroy so
     * they cannot touch views after the screen is gone.
     */
    private Handler handler3;
    private ObjectAnimator guideAnimator;
    /**
     * Stays null until showSettingDialog runs, which is why resetSetupState and the SET case check
     * it first.
     */
    private SettingProgressDialog.Builder settingDialog;
    private ConstraintLayout setLayout;
    private Button setButton;

    private LinearLayout guideLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context; the
     * VideoInfo travels as a parcelable extra.
     */
    public static void start(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, NewbiesVideoPreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoInfo", videoInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The layout is drawn under the transparent status bar, so this spacer is sized to the
            // bar height to keep content below it; this happens only on SDK 21 and up.
            findViewById(R.id.status_padding).getLayoutParams().height = ScreenUtils.getStatusBarHeight();
        }
        handler3 = new Handler();
        // Registered before any download can start so every DownEvent for this video reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        SmoothLayout smoothLayout = findViewById(R.id.newbies_preview_operate);
        smoothLayout.getLogo().setImageResource(R.drawable.ring_logo);
        // Auto-play makes the guide image animate as soon as the drawee controller loads it.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://com.syvonia.kulaidian/2130837859"))
                .build();
        smoothLayout.getGuide().setController(draweeController);
        // Answering and hanging up both just close the preview; the slide callbacks do nothing.
        smoothLayout.setOnCallOperateListener(new SmoothLayout.OnCallOperateListener() {
            @Override
            public void onAnswer() {
                NewbiesVideoPreviewActivity.this.finish();
            }

            @Override
            public void onHangUp() {
                NewbiesVideoPreviewActivity.this.finish();
            }

            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideCancel() {

            }
        });
        findViewById(R.id.newbies_preview_close).setOnClickListener(v -> finish());
        setLayout = findViewById(R.id.newbies_preview_set_layout);
        setButton = findViewById(R.id.newbies_set_button);
        guideLayout = findViewById(R.id.newbies_set_guide_layout);
        // Shakes the guide between -6 and 14 px. Repeat count -1 makes it loop until
        // resetSetupState or onDestroy cancels it.
        guideAnimator = ObjectAnimator.ofFloat(guideLayout,
                "translationX", -6, 14, -6);
        guideAnimator.setDuration(1200);
        guideAnimator.setRepeatCount(-1);
        guideAnimator.start();
        // Rounded button with a 20 dp corner radius; resetSetupState later swaps this for the same
        // shape in a different colour.
        setButton.setBackgroundDrawable(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 20), 0, 0,
                Color.parseColor("#52D5C1")));
        // The listener reads videoInfo at click time, so assigning it a few lines later is still
        // seen; a null value shows "设置出错" (setting error) and stops there.
        setButton.setOnClickListener(v -> {
            if (videoInfo == null) {
                Toast.makeText(this, "设置出错", Toast.LENGTH_SHORT).show();
            } else {
                requestAudioFocus();
            }
        });
        // Only videos with a non-empty video key start playing; otherwise the screen shows its
        // controls with no video.
        videoInfo = getIntent().getParcelableExtra("videoInfo");
        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getVtOssKeyVideo())) {
                VideoSource videoSource = new VideoSource();
                videoSource.setUrl(videoInfo.getVtOssKeyVideo());
                player.setPlayStyle(PlayStyle.Square, playerView);
                // Square style is applied before play, and null arguments are passed because this
                // screen has no play options of its own.
                player.play(videoSource, 0, (Bundle) null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbies_video_preview;
    }

    @Override
    protected VideoSource getVideoSource() {
        // Returns null because this screen starts playback itself in onCreate from the intent's
        // VideoInfo.
        return null;
    }

    @Override
    protected Bundle getPlayArgs() {
        return null;
    }

    /**
     * Despite its name, this runs the permission step of the set flow. A request is made only when
     * a storage permission is denied; the set then depends on ROM and SDK, e.g. on SDK 28 with
     * only write storage denied, all five callLogPermissions are requested. When nothing in
     * storagePermissions is denied it moves straight to ensureAccessEnabled; otherwise the flow
     * continues in onRequestPermissionsResult.
     */
    public void requestAudioFocus() {
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(
                this, storagePermissions);
        if (deniedPermissions.size() > 0) {
            if (RomBrand.ROM_STORAGE_ONLY.equals(DensityUtils.getRomName())) {
                PermissionUtils.requestPermissions(this,
                        storagePermissions, REQUEST_CODE_PERMISSION);
            } else {
                if (Build.VERSION.SDK_INT >= 28) {
                    PermissionUtils.requestPermissions(
                            this, callLogPermissions, REQUEST_CODE_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(
                            this, callPermissions, REQUEST_CODE_PERMISSION);
                }
            }
        }
        if (deniedPermissions.size() == 0) {
            ensureAccessEnabled();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only WRITE_EXTERNAL_STORAGE decides the outcome; the call and contact permissions asked
        // for with it may still be denied when the flow goes on.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                ensureAccessEnabled();
                // On the two ROM values named in RomBrand, InitService is also started once
                // storage is granted.
                if (RomBrand.ROM_INIT_PRIMARY.equals(DensityUtils.getRomName())
                        || RomBrand.ROM_INIT_SECONDARY.equals(DensityUtils.getRomName())) {
                    InitService.start(this);
                }
            } else {
                // Android reports false here once the user has chosen not to be asked again, so
                // that branch can only point to the app settings page through a dialog with "去设置"
                // (go to settings).
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (shouldShowRequestPermissionRationale) {
                    showPermissionRationale();
                } else {
                    PermissionRequestDialog.PermissionDialogBuilder builder =
                            new PermissionRequestDialog.PermissionDialogBuilder(this);
                    builder.setOnConfirmListener((View.OnClickListener) view ->
                                    SettingsOpener.openPermissionSettings(NewbiesVideoPreviewActivity.this))
                            .setConfirmText("去设置")
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * The positive button "重新获取" (request again) restarts the whole chain from requestAudioFocus;
     * the negative button and any other button just close the dialog.
     */
    private void showPermissionRationale() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener listener = (newDialog, button) -> {
            switch (button) {
                case AlertDialog.BUTTON_POSITIVE:
                    requestAudioFocus();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        };
        dialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新获取", listener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
        dialog.show();
    }

    /**
     * Code 5 is the value onResume checks in AccessibilityState.pendingRequest to go on to
     * requestWriteSettings after the user returns.
     */
    private void ensureAccessEnabled() {
        if (!AccessibilityUtils.isServiceEnabled(this)) {
            PermissionCheckActivity.start(this, 5);
        } else {
            requestWriteSettings();
        }
    }

    /**
     * Below Android M the write-settings check does not apply, so the dialog step is skipped. Once
     * the system screen opens, nothing here resumes the chain; the user has to tap the set button
     * again.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.System.canWrite(this)) {
            showSettingDialog();
        } else {
            WriteSettingsDialog.Builder dialog = new WriteSettingsDialog.Builder(this);
            dialog.create().show();
            dialog.setOnOpenListener(() -> {
                try {
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the standard screen cannot be opened, only the ROM matching
                    // RomBrand.MEIZU tries one more intent; every other path falls back to
                    // showSettingDialog without the permission.
                    if (RomBrand.MEIZU.equals(DensityUtils.getRomName())) {
                        // Meizu keeps the write-settings switch in its own security app
                        try {
                            Intent sIntent2 = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            sIntent2.addCategory(Intent.CATEGORY_DEFAULT);
                            sIntent2.putExtra("packageName", "com.syvonia.kulaidian");
                            startActivity(sIntent2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            showSettingDialog();
                        }
                    } else {
                        showSettingDialog();
                    }
                }
            });
        }
    }

    /**
     * Needs a VideoInfo that passes VideoInfoChecker; it hides the set layout, shows a progress
     * dialog and starts the download, whose result comes back as a DownEvent.
     */
    private void showSettingDialog() {
        if (VideoInfoChecker.isValid(videoInfo)) {
            setLayout.setVisibility(View.GONE);
            settingDialog = new SettingProgressDialog.Builder(this);
            settingDialog.create().show();
            settingDialog.startProgress();
            VideoActions.download(videoInfo);
            EventLogger.onEvent(this, "call_set_start");
        } else {
            Toast.makeText(this, "设置出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the progress bar at once and leaves it visible for 1000 ms. After that the dialog is
     * dismissed, the guide shake is stopped and hidden, and the button comes back as "重新设置" (set
     * again) in a new colour.
     */
    private void resetSetupState() {
        if (settingDialog != null) {
            settingDialog.completeProgress();
        }
        handler3.postDelayed(() -> {
            if (settingDialog != null) {
                settingDialog.dismiss();
            }
            if (guideAnimator != null) {
                guideAnimator.cancel();
            }
            guideLayout.clearAnimation();
            guideLayout.setVisibility(View.GONE);
            setButton.setText("重新设置");
            setButton.setBackgroundDrawable(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 20), 0, 0,
                    Color.parseColor("#FC526E")));
            setLayout.setVisibility(View.VISIBLE);
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent downEvent) {
        // Events whose URL differs from this video's key are ignored, so downloads started
        // elsewhere do not change this screen.
        if (videoInfo != null && downEvent.getVideoUrl().equals(videoInfo.getVtOssKeyVideo())) {
            switch (downEvent.getStatus()) {
                case WAIT:
                    // WAIT shows "请等待" (please wait) and still resets the screen so the user can
                    // try again.
                    ToastUtils.show("请等待");
                    resetSetupState();
                    break;
                case SET:
                    if (settingDialog != null) {
                        settingDialog.dismiss();
                    }
                    // Confirming opens MainActivity, closes every activity held by
                    // ActivityStackManager, and closes this one after 200 ms.
                    SetSuccessDialog.Builder dialog = new SetSuccessDialog.Builder(this);
                    dialog.setOnConfirmListener(v -> {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        new Handler().postDelayed(this::finish, 200);
                        ActivityStackManager.getInstance().finishAllActivities();
                    }).create().show();
                    break;
                case FAILURE:
                    resetSetupState();
                    break;
                case NULL:
                    resetSetupState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to -1 first so the check fires once per accessibility round trip and later resumes
        // do not reopen the write-settings step.
        if (AccessibilityState.pendingRequest == 5) {
            AccessibilityState.pendingRequest = -1;
            requestWriteSettings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending reset so it does not run against views of a destroyed screen.
        handler3.removeCallbacksAndMessages(null);
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
    }
}
