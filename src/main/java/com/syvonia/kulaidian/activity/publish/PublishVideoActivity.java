/*
 * Runs a screen where the user grabs a video through a dialog, previews it, enters a title and
 * publishes it to a group. Clicks from the grab dialog and from the screen's own views call into a
 * presenter that is created on first use. The presenter answers through the View2 callbacks, such
 * as onVideoGrabbed, onGrabFailed and onPublishSuccess. The videoGrabbed flag, together with a
 * non-empty title, decides whether the submit button is enabled. Publish status arrives as
 * EventBus events, is filtered by the current video URL and is passed to the presenter as progress
 * codes. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.syvonia.kulaidian.activity.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.innlab.player.impl.MediaPlayerImpl;
import com.text.format.TextFormatter;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.accessibility.dialog.PermissionRequestDialog;
import com.syvonia.accessibility.util.PermissionUtils;
import com.syvonia.accessibility.util.SettingsOpener;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.diy.DiyTutorialActivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.contract.publish.PublishContract;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.Platform;
import com.syvonia.kulaidian.entity.diy.PublishSetEvent;
import com.syvonia.kulaidian.plugin.videoplayer.KuPreviewView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager2;
import com.syvonia.kulaidian.presenter.publish.PublishPresenter;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.uicomponents.call.common.TitleBar;
import com.syvonia.uicomponents.call.dialog.LoadingDialog2;
import com.syvonia.uicomponents.call.dialog.UploadingDialog;
import com.syvonia.uicomponents.call.util.ShapeDrawables;
import com.syvonia.uicomponents.call.util.StatusBarUtils;
import com.syvonia.uicomponents.call.util.ViewShadows;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the activity itself can be passed to the grab dialog as its
 * close, grab and course listener, and those clicks arrive in onClick. The screen's own views go
 * through onActivityClick instead.
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener, PublishContract.View2 {

    @BindView(R.id.publish_title_bar)
    TitleBar titleBar;
    @BindView(R.id.publish_group_title)
    TextView groupTitle;
    @BindView(R.id.publish_edit_text)
    EditText editText;
    @BindView(R.id.publish_grab_content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.publish_grab_title)
    TextView grabTitle;
    @BindView(R.id.publish_video_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.publish_video_view)
    KuPreviewView videoView;
    @BindView(R.id.publish_video_play_bt)
    ImageView playerControllerView;
    @BindView(R.id.publish_video_obtain_layout)
    ConstraintLayout obtainLayout;
    @BindView(R.id.publish_video_anew_grab_layout)
    ConstraintLayout anewGrabLayout;
    @BindView(R.id.publish_video_delete)
    ImageView videoDelete;
    @BindView(R.id.publish_bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.publish_bottom_submit)
    TextView submit;


    /**
     * Lets onRequestPermissionsResult recognise that a result belongs to the storage check made
     * before submitting.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * The parameter of onRequestPermissionsResult shadows this field, so that method reads it as
     * this.permissions.
     */
    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PublishContract.Presenter presenter;

    private UploadingDialog uploadingDialog;
    private LoadingDialog2 grabDialog;

    /**
     * Holds the player only while the preview is muted. The first resume sets its volume back to 1
     * and drops the reference, so later resumes skip that step.
     */
    private MediaPlayerImpl previewPlayer = null;

    private String groupId;
    /**
     * Bottom edge of the visible frame when no keyboard is shown, which is the baseline for
     * adjustBottomForKeyboard. onPause sets it to 0, and the next adjustment then takes the
     * current edge as the new baseline.
     */
    private int bottomScreenY;
    /**
     * Logs the first-play event once for the life of the activity, while playReported is reset for
     * each grabbed video.
     */
    private boolean firstPlay = true;
    private boolean videoGrabbed = false;
    private boolean playReported = false;

    @Override
    public Object getPresenter() {
        return obtainPresenter();
    }

    /**
     * Returns without starting anything when the context is null or the channel id is empty.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void launch(Context context, String channelId, String channelName) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("groupId", channelId);
        intent.putExtra("groupName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        bindViews();

        // When the light status bar cannot be applied, the status padding view is painted with the
        // status bar colour instead.
        if (!StatusBarUtils.setLightStatusBar(this,true) && getStatusPaddingId() != 0) {
            findViewById(getStatusPaddingId()).setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        }

        // Registration is needed so onEventMainThread receives PublishSetEvent. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // The first visible frame is taken as the baseline with no keyboard open.
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        bottomScreenY = outRect.bottom;
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty title enables submit only when a video has been grabbed. An empty
                // title always disables submit, even when a video is present.
                if (s.toString().length() > 0) {
                    if (videoGrabbed) {
                        submit.setEnabled(true);
                        submit.setBackgroundDrawable(ShapeDrawables.createRoundRect(
                                12.0F, 0, 0, Color.parseColor("#52D5C1")));
                    }
                } else {
                    submit.setEnabled(false);
                    submit.setBackgroundDrawable(ShapeDrawables.createRoundRect(
                            12.0F, 0, 0, Color.parseColor("#CDCDCD")));
                }
            }
        });
        contentLayout.setBackgroundDrawable(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this,4.0F), 0, 0, Color.parseColor("#F5F7FA")));
        submit.setEnabled(false);
        submit.setBackgroundDrawable(ShapeDrawables.createRoundRect(12.0F, 0, 0, Color.parseColor("#CDCDCD")));
        titleBar.setLeftOnClickListener(v -> {
            MobclickAgent.onEvent(this, "submit_close");
            finish();
        });
        // The grab dialog is built and shown 300 ms after creation, with this activity as its
        // close, grab and course listener. Other handlers call grabDialog.show() and cancel() on
        // this instance later.
        handler.postDelayed(() -> {
            grabDialog = new LoadingDialog2.GrabVideoDialogBuilder(this)
                    .setCloseListener(this)
                    .setGrabListener(this)
                    .setCourseListener(this)
                    .build();
            grabDialog.setOnKeyListener((dialog, keyCode, event) -> {
                // Back on the grab dialog closes the whole screen as well as the dialog. The key
                // is consumed only in that case.
                boolean consume = keyCode == KeyEvent.KEYCODE_BACK;
                if (consume) {
                    dialog.dismiss();
                    finish();
                }
                return consume;
            });
            grabDialog.show();
        },300);
        ViewShadows.setShadow(bottomLayout, 0, Color.parseColor("#10000000"), DensityUtils.dp2px(this,3.0F), 0, -DensityUtils.dp2px(this,3.0F));
        // Each layout change of the bottom bar rechecks the keyboard position 200 ms later, after
        // the visible frame has had time to update.
        bottomLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            handler.postDelayed(() -> {
                adjustBottomForKeyboard();
            },200);

        });

        groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
         if (!TextUtils.isEmpty(groupName)) {
             groupTitle.setText(groupName);
         }

    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons of the grab dialog. Grabbing clears both the typed title and the
        // grabbed title before asking the presenter for a new video. Close only logs an analytics
        // event.
        switch (v.getId()) {
            case R.id.grab_video_grab_bt:
                editText.setText("");
                grabTitle.setText("");
                obtainPresenter().grabVideo();
                break;
            case R.id.grab_video_course:
                DiyTutorialActivity.start(this);
                MobclickAgent.onEvent(this, "copy_video_QA", "submit_copy_QA");
                break;
            case R.id.grab_video_close:
                MobclickAgent.onEvent(this, "submit_read_close");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.publish_edit_text,R.id.publish_video_layout,R.id.publish_bottom_grab,R.id.publish_bottom_submit,R.id.publish_video_anew_grab_layout,R.id.publish_video_delete,R.id.publish_grab_title_use})
    protected void onActivityClick(View v) {
        switch (v.getId()) {
            case R.id.publish_edit_text:
                editText.setCursorVisible(true);
                break;
            case R.id.publish_video_layout:
                // Toggles playback. When the player is neither playing nor paused, for example
                // before any video is loaded, the click does nothing.
                if (VideoPlayerManager2.getInstance().isPlaying()) {
                    VideoPlayerManager2.getInstance().pause();
                    playerControllerView.setVisibility(View.VISIBLE);
                } else if (VideoPlayerManager2.getInstance().isPaused()){
                    // On the first resume after the muted preview, restores full volume and drops
                    // the player so the next resume does not touch it.
                    if (previewPlayer != null) {
                        previewPlayer.setVolume(1);
                        previewPlayer = null;
                    }
                    VideoPlayerManager2.getInstance().resume();
                    playerControllerView.setVisibility(View.INVISIBLE);
                    if (firstPlay) {
                        MobclickAgent.onEvent(this, "net_video_play");
                        firstPlay = false;
                    }
                    // Logged once per grabbed video, because onVideoGrabbed resets playReported.
                    if (!playReported) {
                        MobclickAgent.onEvent(this, "submit_play");
                        playReported = true;
                    }
                }
                break;
            case R.id.publish_bottom_grab:
                // Hides the keyboard first so it does not stay open above the grab dialog.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                grabDialog.show();
                MobclickAgent.onEvent(this, "submit_read_click");
                break;
            case R.id.publish_bottom_submit:
                // When a permission is missing, this only starts the request. submitVideo then
                // runs from onRequestPermissionsResult once everything is granted.
                if (checkStoragePermission()) {
                    submitVideo();
                }
                break;
            case R.id.publish_video_anew_grab_layout:
                obtainPresenter().grabVideo();
                MobclickAgent.onEvent(this, "submit_read_again");
                break;
            case R.id.publish_video_delete:
                // Resets everything tied to the current video before the grab dialog is shown
                // again. Submit stays disabled because clearing the text triggers afterTextChanged
                // while videoGrabbed is already false.
                videoGrabbed = false;
                obtainPresenter().clearVideo();
                grabTitle.setText("");
                editText.setText("");
                editText.setCursorVisible(false);
                contentLayout.setVisibility(View.INVISIBLE);
                videoDelete.setVisibility(View.INVISIBLE);
                VideoPlayerManager2.getInstance().stop();
                View currentFocus2 = getCurrentFocus();
                if (currentFocus2 != null) {
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(currentFocus2.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                grabDialog.show();
                MobclickAgent.onEvent(this, "submit_video_close");
                break;
            case R.id.publish_grab_title_use:
                String title = grabTitle.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    editText.setText(title);
                    // Puts the cursor at the end of the title but caps it at 55. For example, a
                    // 70-character title puts it at 55 and a 20-character title puts it at 20.
                    editText.setSelection(title.length() > 55 ? 55 : title.length());
                }
                MobclickAgent.onEvent(this, "submit_title_click");
                break;
            default:;
        }
    }

    /**
     * The checks run in order: first the grabbed video, then a non-empty title. Only when both
     * pass is the title published to groupId.
     */
    private void submitVideo() {
        if (!videoGrabbed) {
            ToastUtils.show("请获取视频");
        } else if (editText.getText().length() == 0) {
            ToastUtils.show("请输入标题");
        } else {
            obtainPresenter().publish(groupId,editText.getText().toString());
        }
    }

    /**
     * Returns true only when no storage permission is denied. Otherwise it requests them all again
     * and returns false.
     */
    public boolean checkStoragePermission() {
        List<String> permLists = PermissionUtils.getDeniedPermissions(this,permissions);
        if (permLists.size() > 0) {
            PermissionUtils.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Re-checks the permissions themselves instead of reading grantResults, so the result
            // reflects the current state of every storage permission.
            List<String> permLists = PermissionUtils.getDeniedPermissions(this,this.permissions);
            if (permLists.size() == 0) {
                submitVideo();
            } else {
                // When the system would still show a rationale, this offers a re-request.
                // Otherwise it offers to open the app settings, since the system will not ask
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showPermissionDialog();
                } else {
                    new PermissionRequestDialog.PermissionDialogBuilder(this)
                            .setOnConfirmListener(view -> SettingsOpener.openAppSettings(PublishVideoActivity.this))
                            .setConfirmText("去设置")
                            .build()
                            .show();
                }
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Both buttons share this listener, but only the positive button runs the permission check
        // again.
        DialogInterface.OnClickListener onClickListener = (dialog1, which) -> {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                checkStoragePermission();
            }
        };
        dialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新获取", onClickListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", onClickListener);
        dialog.show();
    }


    /**
     * Creates the presenter once and reuses it. Every presenter call in this class goes through
     * here, so it cannot be used before it exists.
     */
    public PublishContract.Presenter obtainPresenter() {
        if (presenter == null) {
            presenter = new PublishPresenter(this,this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(PublishContract.Presenter presenter) {

    }

    @Override
    public void showCopyLinkTip() {
        ToastUtils.show("请复制视频链接");
    }

    @Override
    public void showNetworkError() {
        ToastUtils.show("请检查网络");
    }

    @Override
    public void showGrabResult() {
        // Replaces the dialog with the content area: shows the obtain layout, hides the retry
        // layout and stops any earlier playback before the new video loads.
        grabDialog.cancel();
        playerControllerView.setVisibility(View.INVISIBLE);
        anewGrabLayout.setVisibility(View.INVISIBLE);
        obtainLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        videoDelete.setVisibility(View.VISIBLE);
        VideoPlayerManager2.getInstance().stop();
    }

    @Override
    public void onVideoGrabbed(GrabVideo video) {
        // Resetting playReported lets the play event be logged again for this new video.
        playReported = false;
        videoGrabbed = true;
        playGrabbedVideo(video);
    }

    @Override
    public void onGrabFailed() {
        // Clears the video state and shows the retry layout in place of the obtain layout.
        videoGrabbed = false;
        editText.setText("");
        obtainPresenter().clearVideo();
        obtainLayout.setVisibility(View.INVISIBLE);
        anewGrabLayout.setVisibility(View.VISIBLE);
        ToastUtils.show("获取失败");
        MobclickAgent.onEvent(this, "submit_read_fail");
    }

    @Override
    public void showParamError() {
        ToastUtils.show("错误参数");
    }

    @Override
    public void showNetworkErrorOnLoad() {
        ToastUtils.show("请检查网络");
    }

    @Override
    public void showUploadingDialog() {
        // A new dialog is built on each call. onPublishSuccess, dismissUploadingDialog and
        // onFileSizeExceeded dismiss the latest one.
        uploadingDialog = new UploadingDialog.PublishProgressDialogBuilder(this).build();
        uploadingDialog.show();
    }

    @Override
    public void onPlatformsLoaded(List<Platform> platforms) {
    }

    @Override
    public void onPublishSuccess() {
        uploadingDialog.dismiss();
        ToastUtils.show("发布成功！审核通过后可以查看，大约需要1分钟。");
        handler.postDelayed(this::finish, 300);
        MobclickAgent.onEvent(this, "net_video_pub");

    }

    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
    }

    @Override
    public void onFileSizeExceeded() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
        ToastUtils.show("视频大小超过限制，请选择25M以内的视频！");
    }

    private void playGrabbedVideo(GrabVideo video) {
        // Does nothing unless the player manager is ready. Otherwise the player is set up 100 ms
        // later through the handler.
        if (VideoPlayerManager2.getInstance().isReady()) {
            handler.postDelayed(() -> {
                videoView.setVideoUrl(video.getVideoUrl());
                // Once the video is ready, playback is paused on the player's thread so the
                // preview waits for a tap, and then the title is filled in.
                videoView.setOnReadyListener(() -> {
                    VideoPlayerManager2.getInstance().post(() -> VideoPlayerManager2.getInstance().pause());
                    fillGrabbedTitle(video);
                });
                // Preview starts muted at the first frame; unmuted once the user starts playback
                VideoPlayerManager2.getInstance().setOutlinePreparedListener(player -> {
                    previewPlayer = player;
                    if (previewPlayer != null) {
                        previewPlayer.setVolume(0);
                    }
                    // The seek back to the start is posted through the manager so the player
                    // receives it on its own thread.
                    VideoPlayerManager2.getInstance().post(()-> player.seekTo(0));
                });
                // The measured video size is passed to the presenter.
                videoView.setOnVideoMeasureListener((videoWeight, videoHeight) -> obtainPresenter().onVideoMeasured(videoWeight,videoHeight));
            }, 100);
        }
    }

    /**
     * Focuses the text field and opens the keyboard. It writes the grabbed title only to
     * grabTitle, and the user copies it into the field with the use button.
     */
    private void fillGrabbedTitle(GrabVideo video) {
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        if (!TextUtils.isEmpty(video.getTitle())) {
            String title = TextFormatter.format(video.getTitle());
            grabTitle.setText(title);
            // Submit is enabled whenever a grabbed title exists, but submitVideo still rejects an
            // empty text field.
            submit.setEnabled(true);
            submit.setBackgroundDrawable(ShapeDrawables.createRoundRect(12.0F, 0, 0, Color.parseColor("#52D5C1")));
        }
        editText.setCursorVisible(true);
        obtainLayout.setVisibility(View.INVISIBLE);
        playerControllerView.setVisibility(View.VISIBLE);
    }

    // Keeps the bottom bar above the soft keyboard by tracking the visible frame's bottom edge
    private void adjustBottomForKeyboard() {
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // bottomScreenY holds the keyboard-free bottom edge, so the margin is the full keyboard
        // height. Example: 1920 then 1120 when the keyboard opens gives 800. A lower edge of 1020
        // gives 900, and 1920 again when it closes gives 0. A bottom edge below the baseline
        // gives 0 and becomes the new baseline.
        int bottomMargin = bottomScreenY - outRect.bottom;
        if (bottomMargin < 0) {
            bottomMargin = 0;
            bottomScreenY = outRect.bottom;
        }
        // A layout is requested only when the margin actually changes, because this runs from the
        // bottom bar's layout-change listener.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            bottomLayout.requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when a video is loaded: pauses it, shows the play button, drops the keyboard margin
        // and zeroes the baseline. The next adjustment then gets a negative margin, clamps it to 0
        // and takes the current edge as the new baseline.
        if (videoGrabbed) {
            VideoPlayerManager2.getInstance().pause();
            playerControllerView.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams()).bottomMargin = 0;
            bottomLayout.requestLayout();
            bottomScreenY = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishSetEvent event) {
        GrabVideo video = obtainPresenter().getGrabVideo();
        // Only events whose URL matches the current grabbed video are handled, so status for any
        // other upload is ignored.
        if (video != null && event != null && video.getVideoUrl().equals(event.getVideoUrl())) {
            // progress codes: 2 succeeded, 3 failed, 4 file too large
            switch (event.getStatus()) {
                case RECORD_SUCCEED:
                    obtainPresenter().updateProgress(2);
                    break;
                case LOCAL_EXTRACT_FAILURE:
                case UPLOAD_FAILURE:
                case RECORD_FAILURE:
                case SET_FAILURE:
                case COVER_EXTRACT_FAILURE:
                    // Failures and the size limit also record the status on the video itself,
                    // while success only reports progress.
                    video.setState(event.getStatus());
                    obtainPresenter().updateProgress(3);
                    break;
                case FILE_SIZE_EXCEED:
                    video.setState(event.getStatus());
                    obtainPresenter().updateProgress(4);
                    break;
                default:;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player, ends event delivery and releases the presenter.
        VideoPlayerManager2.getInstance().stop();
        EventBus.getDefault().unregister(this);
        obtainPresenter().destroy();
    }
}
