/*
 * Shows one task, fetched by the id passed in the "tsk_mid" extra, and lets the user play its
 * audio clip, see its like count and add a like. initData asks the presenter to load the task, and
 * results arrive through the TaskView callbacks: showTask stores the entity, and renderTask fills
 * the views and starts playback on the shared AudioPlayer. updateLikeCount turns a raw count into
 * three fields that callers then copy into the views, both on render and on the like tap. Audio is
 * paused on every onPause, restarted on later resumes while the playing flag holds, and released
 * on destroy.
 */
package com.syvonia.kulaidian.activity.seek;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.music.MusicLocalSelectActivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.mine.SeekTaskContract;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.detail.SeekTaskEntity;
import com.syvonia.kulaidian.plugin.videoplayer.AudioPlayer;
import com.syvonia.kulaidian.presenter.detail.SeekDetailPresenter;
import com.syvonia.kulaidian.utils.ImageUtils;
import com.syvonia.kulaidian.utils.ToastUtil;

import java.util.Arrays;

public class SeekTaskActivity extends BaseActivity implements View.OnClickListener,SeekTaskContract.TaskView {
    @Override
    public Object getPresenter() {
        return obtainPresenter();
    }

    @BindView(R.id.seek_music_name)
    TextView seek_music_name;
    @BindView(R.id.seek_music_artist)
    TextView seek_music_artist;
    @BindView(R.id.seek_music_play)
    ImageView seek_music_play;
    @BindView(R.id.seek_audio_play_layout)
    FrameLayout seek_music_play_layout;
    @BindView(R.id.seek_audio_null_layout)
    RelativeLayout seek_music_null_layout;
    @BindView(R.id.seek_user_nickname)
    TextView seek_user_nickname;
    @BindView(R.id.seek_user_portrait)
    SimpleDraweeView seek_user_portrait;
    @BindView(R.id.seek_call_integer_count)
    TextView seek_call_integer_count;
    @BindView(R.id.seek_call_progress_count)
    TextView seek_call_progress_count;
    @BindView(R.id.seek_call_progress)
    ProgressBar seek_call_progress;
    @BindView(R.id.seek_call_perform)
    ImageView seek_call_perform;
    @BindView(R.id.seek_call_state)
    ImageView seek_call_state;
    @BindView(R.id.seek_call_rules)
    ImageView seek_call_rules;
    @BindView(R.id.seek_task_request)
    ImageView seek_task_request;
    @BindView(R.id.seek_back)
    ImageView seek_back;
    /**
     * Created on first use by obtainPresenter; setPresenter ignores its argument, so
     * obtainPresenter is the only place this is set.
     */
    private SeekTaskContract.Presenter presenter;

    /**
     * Null until showTask runs; the like tap does nothing while it is null.
     */
    private SeekTaskEntity task;
    private Dialog noticeDialog;
    /**
     * True while audio should be playing; onPause leaves it unchanged so onResume can tell whether
     * to restart the player.
     */
    private boolean playing = false;
    private boolean resumed = false;

    /**
     * These three are written only by updateLikeCount and read right after it by the code that
     * copies them into the views, so updateLikeCount must be called first each time.
     */
    private String likeCountText;
    private String progressText;
    private int progress;

    public static void start(Context context, String tsk_mid) {
        Intent starter = new Intent(context, SeekTaskActivity.class);
        starter.putExtra("tsk_mid", tsk_mid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_task);
        setStatusPadding();

        // The dialog is built once here and reused, because the rules button's click handler calls
        // show on this field and would hit a null reference without it.
        setupNoticeDialog();

        // The shared player is set up before any task can be loaded and played, and it is released
        // again in onDestroy.
        AudioPlayer.getInstance().init();

        // The bound view fields are used here, so view binding must already have run by this
        // point.
        seek_music_play.setOnClickListener(this);
        seek_call_perform.setOnClickListener(this);
        seek_call_rules.setOnClickListener(this);
        seek_task_request.setOnClickListener(this);
        seek_back.setOnClickListener(this);
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing or empty id skips the load and leaves the screen unfilled.
        String tsk_mid = this.getIntent().getStringExtra("tsk_mid");
        if(!TextUtils.isEmpty(tsk_mid)) {
            obtainPresenter().loadTask(tsk_mid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_music_play:
                togglePlay();
                break;
            case R.id.seek_task_request:
                // Both the upload and the like action require a session; without one, the login
                // screen is opened with request code 0.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    MusicLocalSelectActivity.start(this);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivityForResult(intent, 0);
                }
                break;
            case R.id.seek_call_rules:
                noticeDialog.show();
                break;
            case R.id.seek_call_perform:
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    if (task != null) {
                        // The like is shown before the server call is made: the button is disabled
                        // and the views show the count plus one. For example, a stored count of 19
                        // becomes 20, shown as "x 2" and "0/10" with progress 0. Only the views
                        // change; the task keeps its old count.
                        seek_call_perform.setEnabled(false);
                        int persentValue = task.getTsk_count_like();
                        updateLikeCount(persentValue + 1);
                        seek_call_integer_count.setText(likeCountText);
                        seek_call_progress_count.setText(progressText);
                        seek_call_progress.setProgress(progress);
                        seek_call_perform.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_already_call));
                        seek_call_state.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_yes_call_text));
                        presenter.submitTask(task.getTsk_mid());
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivityForResult(intent, 0);
                }
                break;
            case R.id.seek_back:
                this.finish();
                break;
        }
    }

    /**
     * Flips the playing flag, pauses or starts the shared player to match, and swaps the button
     * icon.
     */
    public void togglePlay() {
        if (this.playing) {
            this.playing = false;
            AudioPlayer.getInstance().pause();
            seek_music_play.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_music_play));
        } else {
            this.playing = true;
            AudioPlayer.getInstance().start();
            seek_music_play.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_music_pause));
        }
    }

    public SeekTaskContract.Presenter obtainPresenter() {
        if (presenter == null) presenter = new SeekDetailPresenter(this, this);
        return presenter;
    }

    @Override
    public void setPresenter(SeekTaskContract.Presenter presenter) {
    }

    @Override
    public void showTask(SeekTaskEntity task) {
        // Stores the entity first, since renderTask and the like tap both read this field.
        this.task = task;
        renderTask();
    }

    @Override
    public void showEmpty() {
        ToastUtil.showToast("网络异常");
    }

    @Override
    public void showError() {
    }

    private void renderTask() {
        // Playback is flagged and requested before the URL is checked; the URL only decides,
        // further down, which of the two audio layouts is shown.
        this.playing = true;
        String mUrl = task.getAccess_url_clip();
        AudioPlayer.getInstance().play(mUrl);

        int likeCount = task.getTsk_count_like();
        updateLikeCount(likeCount);
        String likeListStr;
        // A null like list becomes an empty string, which the match check below treats as no
        // likes.
        if (task.getTsk_count_like_list() == null) {
            likeListStr = "";
        } else {
            likeListStr = task.getTsk_count_like_list().toString();
        }

        seek_music_name.setText(task.getTsk_song_name());
        seek_music_artist.setText(task.getTsk_song_artist());
        seek_call_integer_count.setText(likeCountText); //  x 10
        seek_call_progress_count.setText(progressText);//  9/10
        seek_call_progress.setProgress(progress);
        seek_user_nickname.setText(task.getU_nickname());
        ImageUtils.setImageUrl(seek_user_portrait, task.getAvatar_url());

        // An empty user id, as when no one is signed in, skips the check and leaves the like
        // button as it is.
        String uid = UserSessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            // The list is the likers' ids joined by commas. On a match the like button is locked
            // as if the user had already liked.
            if (!TextUtils.isEmpty(likeListStr) && Arrays.asList(likeListStr.split(",")).contains(uid)) {
                seek_call_perform.setEnabled(false);
                seek_call_perform.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_already_call));
                seek_call_state.setImageDrawable(getResources().getDrawable(R.drawable.seek_detail_yes_call_text));
            }
        }

        // Only a URL containing ".mp3" counts as having audio; anything else, including null,
        // shows the empty layout.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains(".mp3")) { // 有音频
            seek_music_play_layout.setVisibility(View.VISIBLE);
            seek_music_null_layout.setVisibility(View.GONE);
        } else {
            seek_music_play_layout.setVisibility(View.GONE);
            seek_music_null_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits a like count into full groups of ten and the remainder. For example, 9 gives "x 0"
     * and "9/10" with progress 9, and 23 gives "x 2" and "3/10" with progress 3. For 0 to 9 the
     * first branch gives the same result as the division would.
     */
    private void updateLikeCount(int likeCount) {
        int perform;
        if (likeCount < 10) {
            perform = 0;
            progress = likeCount;
        } else {
            perform = likeCount / 10;
            progress = likeCount % 10;
        }
        likeCountText = "x " + perform;
        progressText = progress + "/10";
    }

    /**
     * 召唤规则弹窗
     */
    private void setupNoticeDialog() {
        // The dialog is not cancelable, so back presses and outside taps leave it open, and only a
        // click on the see_me view dismisses it. Its width is set to the full screen width in
        // pixels.
        noticeDialog = new Dialog(this, R.style.notice_dialog);
        noticeDialog.setCancelable(false);
        noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noticeDialog.setContentView(R.layout.custom_notice_picker);
        Window dialogWindow = noticeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = displayMetrics.widthPixels;// 宽度
        dialogWindow.setAttributes(lp);
        noticeDialog.findViewById(R.id.see_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
            }
        });
    }

    private void startPortraitRotation() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(6000);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);//设置为true，动画转化结束后被应用
        animation.setStartOffset(10);//执行前的等待时间
        seek_user_portrait.setAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume is skipped because renderTask starts playback itself once the task
        // loads. Later resumes restart the audio that onPause paused, unless the user had paused it.
        if (resumed && playing) AudioPlayer.getInstance().start();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused without touching the playing flag, so a track the user left playing
        // restarts in onResume and one the user paused stays paused.
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().release();
    }
}
