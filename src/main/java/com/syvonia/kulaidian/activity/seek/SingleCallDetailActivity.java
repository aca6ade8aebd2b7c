/*
 * Shows one call video's detail screen: it plays the video, shows its title, set, like and share
 * counts, and lets the user like, share, preview or set it as the call ringtone. Intent extras go
 * to a presenter, which loads the data and calls back into showVideoInfo, showMusicRecommend,
 * showGroupSpanner and updateShareCount. Setting a ring runs in order: accessibility permissions,
 * login, storage permission, write-settings on Android M and later, then download. DownEvent
 * messages then drive the progress view to the set-success dialog. The shared VideoPlayerManager2
 * singleton is reset on create, paused and resumed with the lifecycle, and released on back.
 */
package com.syvonia.kulaidian.activity.seek;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.text.format.TextFormatter;
import com.kulaidian.commonmodule.widget.shinebutton.ShineButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.manager.AccessibilityState;
import com.syvonia.accessibility.dialog.permission.PermissionDialogBuilder;
import com.syvonia.accessibility.util.AccessibilityUtils;
import com.syvonia.accessibility.util.SettingsOpener;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.config.RomBrand;
import com.syvonia.kulaidian.contract.detail.SingleCallDetailContract;
import com.syvonia.kulaidian.db.dao.LikeStore;
import com.syvonia.kulaidian.db.dao.MultimediaInfoDao;
import com.syvonia.kulaidian.db.settings.AppSettings;
import com.syvonia.kulaidian.db.settings.UserSession;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.event.VideoInfoChangedEvent;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.dialog.RingSetDialog;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.feature.videodetail.widget.PreviewView;
import com.syvonia.kulaidian.fragment.group.GroupSpannerFragment;
import com.syvonia.kulaidian.fragment.music.MusicRecommendFragment;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager2;
import com.syvonia.kulaidian.presenter.detail.SingleCallDetailPresenter;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.RomUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.kulaidian.widget.YSScrollView;
import com.syvonia.log.analytics.EventLogger;
import com.syvonia.uicomponents.call.dialog.PermissionGuideDialog;
import com.syvonia.uicomponents.call.dialog.PermissionTipDialog;
import com.syvonia.uicomponents.call.dialog.WriteSettingsDialog;
import com.syvonia.uicomponents.call.view.LoveView;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频详情
 */

@Route(path = "/detail/call")
@RuntimePermissions
public class SingleCallDetailActivity extends BaseActivity implements View.OnClickListener,
        SingleCallDetailContract.DetailView, VideoPlayerManager2.PlayStateListener {

    private static final String TAG = SingleCallDetailActivity.class.getSimpleName();

    @BindView(R.id.preview_view)
    PreviewView mPreviewView;
    @BindView(R.id.detail_hide_part_top_LL)
    View mHideTopPartLL;
    @BindView(R.id.detail_hide_part_plane_LL)
    View mHidePlanePartLL;

    private SingleCallDetailContract.Presenter presenter;

    @BindView(R.id.single_detail_set) TextView setButton;
    @BindView(R.id.title_TV) TextView titleTV;

    @BindView(R.id.single_detail_love) LoveView loveView;
    @BindView(R.id.single_detail_video) KuVideoView videoView;
    @BindView(R.id.single_detail_share) ImageView shareButton;
    @BindView(R.id.single_detail_like) ShineButton likeButton;
    @BindView(R.id.single_detail_like_text) TextView likeCount;
    @BindView(R.id.single_detail_preview_text) TextView previewTV;
    @BindView(R.id.single_detail_preview) ImageView previewIV;
    @BindView(R.id.single_detail_share_text) TextView shareCount;
    @BindView(R.id.call_used_TV)
    TextView callUsedCountTV;
    @BindView(R.id.more_TV) TextView moreTV;
    @BindView(R.id.video_container) View videoContainer;
    @BindView(R.id.bottom_bg_v) View bottomBgView;
    @BindView(R.id.floatTitleTV) TextView freeTV;
    @BindView(R.id.floatDescTV) TextView groupFreeTV;
    @BindView(R.id.seek_detail_loading) VideoLoadingView loading;
    @BindView(R.id.scroll_view) YSScrollView scrollView;
    @BindView(R.id.toastView)
    ProgressView progressView;

    /**
     * Created on the thread that builds the activity, so runnables posted here run on the UI
     * thread, including those posted from the player's playback-started callback.
     */
    private Handler handler = new Handler();
    /**
     * Set to true in onResume and never read in this class.
     */
    private boolean resumed = false;
    /**
     * Set to true on the first DOWN event for this video and never cleared here.
     */
    private boolean downloading = false;
    /**
     * Set when the write-settings screen is opened, so that the next onResume runs
     * openRingtoneSettings again and rechecks the permission.
     */
    private boolean returnFromSettings = false;
    /**
     * Set when a video in the music recommendation list is clicked, so that onResume restarts this
     * video with play instead of resuming the paused player.
     */
    private boolean fromMusicRecommend = false;
    /**
     * Kept at 0 when the video info lacks either dimension; the last known values are reused when
     * onResume replays the video.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Intent extra "from", default 0; the value 1 makes back navigation open MainActivity before
     * finishing.
     */
    private int from = 0;
    /**
     * One span instance, applied to the number at the start of the "set" count text in
     * showVideoInfo.
     */
    private ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF51D5C1"));

    /**
     * Callbacks from the group fragment: a loaded group detail goes to the presenter, and a group
     * click pauses playback before the user leaves this screen.
     */
    private GroupSpannerFragment.GroupSpannerListener groupListener = new GroupSpannerFragment.GroupSpannerListener() {
        @Override
        public void onDetailLoaded(KuquanGroupDetail detail) {
            presenter.setGroupDetail(detail);
        }

        @Override
        public void onGroupClick() {
            VideoPlayerManager2.getInstance().pause();
        }
    };

    private MusicRecommendFragment.OnVideoClickListener musicListener = new MusicRecommendFragment.OnVideoClickListener() {
        @Override
        public void onVideoClicked() {
            fromMusicRecommend = true;
            VideoPlayerManager2.getInstance().pause();
        }
    };
    /**
     * Held from onResume to onStop to keep the screen bright while the video plays.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail2);
        // The presenter is created before initActivity so that getPresenter and the presenter
        // calls made during setup find a presenter already in place.
        presenter = new SingleCallDetailPresenter(this);

        // The returned id is discarded here.
        getStatusPaddingId();
        initActivity();

        EventBus.getDefault().register(this);

        // The player is a shared singleton, so it is reset in case another screen left it in use.
        VideoPlayerManager2.getInstance().reset();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // readIntent passes the video mid and origin to the presenter before the listeners are
        // bound and before loadDetail asks for the full detail.
        readIntent();
        bindListeners();
        getPresenter().loadDetail();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    /**
     * A missing "vtMid" extra is passed on to the presenter as null; a missing "from" extra
     * becomes 0.
     */
    public void readIntent() {
        Intent it = getIntent();
        if (null != it) {
            String vtMid = it.getStringExtra("vtMid");
            from = it.getIntExtra("from", 0);
            presenter.loadVideo(vtMid, from);
        }
    }

    @Override
    public SingleCallDetailContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SingleCallDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(SingleCallDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void bindListeners() {
        // Registers this activity as the play-state listener on the singleton player; onDestroy
        // clears it again.
        VideoPlayerManager2.getInstance().setPlayStateListener(this);
        likeButton.init(this);

        shareButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        previewIV.setOnClickListener(this);
        previewTV.setOnClickListener(this);

        // 数据加载前先禁用按钮
        likeButton.setEnabled(false);
        shareButton.setEnabled(false);
        previewIV.setEnabled(false);
        previewTV.setEnabled(false);
        setButton.setEnabled(false);
        // The love view stays enabled because its double-tap handler checks login and like state
        // itself once bindActions has run.
        loveView.setEnabled(true);

        // The scroll distance, in pixels, over which the header fades; for example 53 dp at
        // density 3 is 159 px.
        float freeTextHeight = DisplayUtils.dp2px(this, 53);
        int screenHeight = ScreenUtils.getScreenHeight();

        // Makes the video area exactly one screen tall, so the details below appear only after
        // scrolling.
        videoContainer.getLayoutParams().height = screenHeight;
        bottomBgView.setAlpha(0);

        scrollView.setOnScrollListener(new YSScrollView.IOnScrollListener() {
            @Override
            public void onScroll(int y) {
                System.out.println("onScroll:" + y);
                // Ratio of scroll to fade distance; for example y = 80 with a 159 px distance
                // gives about 0.5, so moreTV shows at alpha 0.5 and the bottom background at about
                // 0.28.
                float ratio = (float) y / freeTextHeight;

                // At or past the full distance the more hint is hidden; a negative ratio from
                // overscroll matches neither branch and leaves moreTV unchanged.
                if (ratio >= 1) {
                    moreTV.setVisibility(View.GONE);
                } else if (ratio >= 0 && ratio < 1) {
                    moreTV.setVisibility(View.VISIBLE);
                    moreTV.setAlpha(1 - ratio);
                }
                // Uses the unclamped ratio, so the background reaches full opacity only at 1.8
                // times the fade distance, for example y ≈ 286 px when the distance is 159 px.
                bottomBgView.setAlpha(ratio / 1.8f);

                // The ratio is clamped to 0..1 only after the alpha steps, because blendARGB takes
                // a fraction between the two colors.
                ratio = ratio > 1 ? 1 : ratio;
                ratio = ratio < 0 ? 0 : ratio;
                // At ratio 0 the texts are the first (white-based) colors, and at ratio 1 they are
                // fully the second colors.
                freeTV.setTextColor(ColorUtils.blendARGB(0xffffffff, 0xff09D8B9, ratio));
                groupFreeTV.setTextColor(ColorUtils.blendARGB(0xccffffff, 0xff92959C, ratio));
            }
        });

        // Clears the view's hold-line-after-loaded option before the loading view is first shown.
        loading.setHoldLineAfterLoaded(false);
        VideoPlayerManager2.getInstance().setOnPlaybackStartedListener(new VideoPlayerManager2.OnPlaybackStartedListener() {
            @Override
            public void onPlaybackStarted() {
                // The playback-started callback is posted to the UI handler before it touches the
                // loading view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.stopAndHide();
                    }
                });
            }
        });

        // Fallback that hides the loading view after 3 seconds even if playback never reports that
        // it started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.stopAndHide();
            }
        }, 3000);

        progressView.setType(2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single_detail_share:
            case R.id.single_detail_share_text:
                // Share passes 1 here; the set-success dialog later shares with 2.
                presenter.share(1);
                break;
            case R.id.single_detail_set:
            case R.id.set_ring_TV:
                // Runs the permission and login checks first; the analytics event is logged on
                // every click, whether or not the flow continues.
                checkPermissionAndSetRing();
                EventLogger.log(getActivity(), "video_set", "video_set_call");
                break;
            case R.id.set_complete_preview: {
                // The preview uses the record stored for the current ring mid, with a fixed call
                // name and number and the uploader's nickname.
                MultimediaInfo mi = MultimediaInfoDao.getInstance().findByMid(AppSettings.getCurrentRingMid());
                mi.setCallName("小酷");
                mi.setPhoneNumber("130****0000");
                // Exclusive is turned off and the stored record is changed in place before it is
                // handed to the preview screen.
                mi.setExclusive(false);
                mi.setUserNickname(presenter.getVideoInfo().getuNikeName());
                VideoPreviewAvtivity.start(this, mi, false);
                break;
            }
            case R.id.single_detail_preview:
            case R.id.single_detail_preview_text:
                showPreview();
                EventLogger.log(getActivity(), "video_preview", "video_preview_call");
                break;
        }
    }

    /**
     * Checks run in a fixed order. Missing accessibility permissions open the check screen with
     * request 3, and onResume resumes the ring flow when AccessibilityState.pendingRequest is 3. A
     * logged-out user goes to login. Only when both pass does the storage permission step start.
     */
    private void checkPermissionAndSetRing() {
        if (!AccessibilityUtils.hasRequiredPermissions(this)) {
            // Playback is paused before each redirect so the video does not keep playing behind
            // the next screen.
            VideoPlayerManager2.getInstance().pause();
            PermissionCheckActivity.start(this, 3);
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            VideoPlayerManager2.getInstance().pause();
            LoginActivity.start(this);
            return;
        }
        openRingtoneSettings();
    }

    @Override
    public void showVideoInfo(VideoInfo info) {
        String title = TextFormatter.format(info.getVtTitle());

        // The count plus one space forms the colored prefix; for example a count of 12 gives "12
        // ", so the span covers characters 0 to 3 and the following label stays uncolored.
        String str = info.getVtCountSet() + " ";
        SpannableStringBuilder ssbSingle = new SpannableStringBuilder(
                str + getString(R.string.detail_call_setted));
        ssbSingle.setSpan(colorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callUsedCountTV.setText(ssbSingle);

        titleTV.setText(title);
        // Enables or disables the action buttons by isCall before the branch below acts on the
        // same flag.
        updateCallState(info);

        if (!info.isCall()) {
            showVideoUnavailable();
        } else {
            // 播放
            playVideo(info);
            bindActions(info);
            // 没有权限且未提示过时，提示开启
            if (!AccessibilityUtils.hasRequiredPermissions(this) && !AppSettings.isPermissionTipShown(getApplicationContext())) {
                AppSettings.setPermissionTipShown(getApplicationContext());
                PermissionGuideDialog.Builder dialog = new PermissionGuideDialog.Builder(this);
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionCheckActivity.start(SingleCallDetailActivity.this, 3);
                    }
                }).create().show();
            }
        }
    }

    @Override
    public void showMusicRecommend() {
        // 展示音乐的相关视频
        String mtMid = presenter.getDetail().getMtMid();
        if (!TextUtils.isEmpty(mtMid)) {
            MusicRecommendFragment fragment = MusicRecommendFragment.newInstanceWithId(mtMid, musicListener);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.recommend_video_fragment_FL, fragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss does not throw if the activity state was already saved when
            // the presenter's asynchronous result arrives; the change can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showGroupSpanner() {
        // The group fragment is added only when the detail has a non-empty group mid.
        String ctMid = presenter.getDetail().getCtMid();
        if (!TextUtils.isEmpty(ctMid)) {
            GroupSpannerFragment fragment = GroupSpannerFragment.newInstanceById(ctMid, groupListener);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.group_spanner_fragment_FL, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void updateShareCount() {
        // Does nothing when the presenter has no video info yet.
        VideoInfo videoInfo = presenter.getVideoInfo();
        if (null != videoInfo) {
            // 更新分享视频数量
            showShareCount(videoInfo.getVtCountShare());
        }
    }

    @Override
    public void onVideoUnavailable() {
        ToastUtils.show("该视频消失了");
    }

    @Override
    public void showVideoUnavailable() {
        ToastUtils.show("该视频消失了");
    }

    /**
     * Toggles the share count text as well as the icons, but not the like count text.
     */
    private void setButtonsEnabled(boolean enabled) {
        likeButton.setEnabled(enabled);
        setButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        shareCount.setEnabled(enabled);
        previewTV.setEnabled(enabled);
        previewIV.setEnabled(enabled);
    }

    private void playVideo(VideoInfo videoInfo) {
        if (null != videoInfo) {
            // Both dimensions must be present; otherwise the previous values, 0 at first, are kept
            // and passed to the cover and player.
            if (videoInfo.getVtWidth() != null && videoInfo.getVtHeight() != null) {
                videoWidth = videoInfo.getVtWidth();
                videoHeight = videoInfo.getVtHeight();
            }
            // The cover is set before play so it is shown while the stream loads.
            videoView.setCover(videoInfo.getVtOssKeyCover(), videoWidth, videoHeight);
            loading.startAnimation();
            // Posted on mainHandler as a second 3-second fallback that hides the loading view for
            // this play call.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading.stopAndHide();
                }
            }, 3000);

            videoView.play(videoInfo.getVtOssKeyVideo(), videoWidth, videoHeight);

            // A play report is sent to the presenter for each playVideo call.
            getPresenter().reportPlay(videoInfo.getVtMid());

        }
    }

    private void showShareCount(int count) {
        shareCount.setText(CountFormatUtils.format(count, "分享"));
    }

    private void updateCallState(VideoInfo info) {
        if (!info.isCall()) {
            setButtonsEnabled(false);
        } else {
            setButtonsEnabled(true);
        }
    }

    private void bindActions(final VideoInfo info) {
        if (null != info) {
            // 彩铃设置
            if (AppSettings.getCurrentRingMid().equals(info.getVtMid())) {
                setButton.setText(R.string.btn_ring_current);
                setButton.setEnabled(false);
            } else {
                setButton.setText(R.string.btn_ring_set);
                setButton.setEnabled(true);
            }

            // 喜欢
            likeCount.setText(CountFormatUtils.format(info.getVtCountLike(), "喜欢"));

            // 分享视频数量
            showShareCount(info.getVtCountShare());

            // 本地标记喜好
            if (LikeStore.getInstance().isLiked(info.getVtMid())) {
                likeButton.setChecked(true);
                // When liked locally but the server count is 0, "1" is shown so the count does not
                // contradict the checked heart.
                if (info.getVtCountLike() == 0) {
                    likeCount.setText("1");
                }
            } else {
                likeButton.setChecked(false);
            }

            // 双击喜欢
            loveView.setOnDoubleClickListener(new LoveView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    // Double tap only adds a like: it does nothing when logged out or already
                    // liked, so repeated taps cannot inflate the count.
                    if (UserSession.getInstance().isLoggedIn() && !LikeStore.getInstance().isLiked(info.getVtMid())) {
                        // 标记喜欢
                        LikeStore.getInstance().addLike(info.getVtMid());
                        // 添加动画
                        likeButton.showAnim();
                        likeButton.setChecked(true);

                        // 更新喜欢数量
                        int count = info.getVtCountLike() + 1;
                        info.setVtCountLike(count);
                        likeCount.setText(CountFormatUtils.format(count));

                        getPresenter().like(info.getVtMid(), true);

                        // 通知视频信息变化
                        EventBus.getDefault().post(new VideoInfoChangedEvent(info.getVtMid(),
                                info.getVtCountLike(), info.getVtCountShare()));
                    }
                }
            });

            likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckStateChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    // A logged-out user is sent to login and the button is forced back to
                    // unchecked, so no like is stored or sent.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LoginActivity.start(SingleCallDetailActivity.this);
                        likeButton.setChecked(false);
                        return;
                    }
                    if (checked) {
                        // 标记为喜欢
                        LikeStore.getInstance().addLike(info.getVtMid());
                        int likeCount = info.getVtCountLike() + 1;
                        info.setVtCountLike(likeCount);
                        SingleCallDetailActivity.this.likeCount.setText(CountFormatUtils.format(likeCount));
                        getPresenter().like(info.getVtMid(), true);
                    } else {
                        // 状态为 2 的视频不取消喜欢
                        if (info.getVtStatus() == 2) {
                            likeButton.setChecked(true);
                            return;
                        }
                        // 取消喜欢
                        LikeStore.getInstance().removeLike(info.getVtMid());

                        int likeCount = info.getVtCountLike() - 1;
                        // Clamped at zero; for example a count of 0 gives -1 and is shown as 0.
                        likeCount = likeCount < 0 ? 0 : likeCount;
                        info.setVtCountLike(likeCount);
                        SingleCallDetailActivity.this.likeCount.setText(CountFormatUtils.format(likeCount));
                        getPresenter().like(info.getVtMid(), false);
                    }
                    // 通知视频信息变化
                    EventBus.getDefault().post(new VideoInfoChangedEvent(info.getVtMid(),
                            info.getVtCountLike(), info.getVtCountShare()));
                }
            });
        }
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show("请检查网络");
        // Scrolling is turned off after a network error, so the lower detail sections cannot be
        // scrolled to.
        scrollView.setScrollEnable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(LoginEvent event) {
        if (null != likeButton) {
            // After login, the like button is re-read from the like store; if no video is loaded
            // yet, nothing changes.
            VideoInfo info = presenter.getVideoInfo();
            if (null == info) {
                return;
            }
            if (LikeStore.getInstance().isLiked(info.getVtMid())) {
                likeButton.setChecked(true);
            } else {
                likeButton.setChecked(false);
            }
        }
    }

    /***************************************下载和设置彩铃***********************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        VideoInfo videoInfo = presenter.getVideoInfo();
        // Events for other downloads are ignored by matching the event URL to this video's OSS
        // key.
        if (null == videoInfo || !event.getVideoUrl().equals(videoInfo.getVtOssKeyVideo())) {
            return;
        }
        switch (event.getStatus()) {
            case DOWN:
                // DOWN only marks the download as running; the progress view shows its running
                // state each time.
                if (!downloading) {
                    downloading = true;
                }
                progressView.setState(ProgressView.State.running);
                break;
            case WAIT:
                ToastUtils.show("请等待");
                break;
            case COMPLETE:
                progressView.setState(ProgressView.State.success);
                // Once the file is downloaded, the presenter is asked to set it as the ring; a
                // later SET or FAILURE event reports the result.
                getPresenter().setRing(videoInfo.getVtMid());
                break;
            case SET:
                // 彩铃设置成功
                setButton.clearAnimation();
                setButton.setText(R.string.btn_ring_current);
                setButton.setEnabled(false);
                progressView.clearAnimation();
                progressView.setVisibility(View.INVISIBLE);
                // If the preview overlay is open, its ring button switches to the current-ring
                // state at the same time.
                if (null != mPreviewView && mPreviewView.getVisibility() == View.VISIBLE) {
                    mPreviewView.showRingButton(R.string.btn_ring_current, false);
                }
                RingSetDialog.Builder setSuccessDialog =
                        new RingSetDialog.Builder(SingleCallDetailActivity.this);
                // Sharing from the success dialog uses 2, not the 1 used by the share buttons.
                setSuccessDialog.setOnShareListener((dialogInterface, which) -> presenter.share(2)).create().show();
                MobclickAgent.onEvent(this, "video_set");

                // The ring-set report is sent only for a logged-in user.
                if (UserSession.getInstance().isLoggedIn()) {
                    getPresenter().reportRingSet(videoInfo.getVtMid());
                }
                break;
            case FAILURE:
                // FAILURE and NULL both hide the progress view and re-enable the set button so the
                // user can try again; only the toast text differs.
                progressView.clearAnimation();
                progressView.setVisibility(View.INVISIBLE);
                ToastUtils.show("设置失败，请检查网络");
                setButton.setEnabled(true);
                break;
            case NULL:
                progressView.clearAnimation();
                progressView.setVisibility(View.INVISIBLE);
                ToastUtils.show("设置出错");
                setButton.setEnabled(true);
                break;
        }
    }

    /**
     * Runs when storage permission is denied with never ask again: the dialog's confirm button
     * opens this app's system settings page.
     */
    @OnNeverAskAgain(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void showStorageRationale() {
        new PermissionDialogBuilder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsOpener.openAppSettings(SingleCallDetailActivity.this);
                    }
                })
                .setConfirmText("去设置")
                .create()
                .show();
    }

    /**
     * Runs on a plain denial: the positive button asks again through the generated dispatcher, and
     * the negative button only closes the dialog.
     */
    @OnPermissionDenied(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void onStoragePermissionDenied() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    SingleCallDetailActivityPermissionsDispatcher.onStoragePermissionNeverAskWithPermissionCheck(SingleCallDetailActivity.this);
                }
            }
        };
        alertDialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新获取", listener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
        alertDialog.show();
    }

    /**
     * Runs once both storage permissions are granted, through the generated dispatcher. On M and
     * later the app also needs the write-settings permission before downloading; without it, a
     * dialog offers to open that settings screen and the download does not start from here.
     */
    @NeedsPermission(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void onStoragePermissionNeverAsk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            WriteSettingsDialog.Builder dialog = new WriteSettingsDialog.Builder(this);
            dialog.create().show();
            // The open listener is attached after show(), so it is in place only once the dialog
            // is already visible.
            dialog.setOnOpenListener(new WriteSettingsDialog.OnOpenListener() {
                @Override
                public void onOpen() {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Set only after startActivity succeeds, so onResume re-enters the flow
                        // only when the settings screen really opened.
                        returnFromSettings = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 魅族系统改走安全中心的权限页
                        if (RomBrand.MEIZU.equals(RomUtils.getRomType())) {
                            try {
                                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.putExtra("packageName", "com.syvonia.kulaidian");
                                startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // When no settings screen can be opened, the download starts
                                // anyway with the progress view in the running state.
                                progressView.setState(ProgressView.State.running);
                                presenter.downloadVideo();
                            }
                        } else {
                            progressView.setState(ProgressView.State.running);
                            presenter.downloadVideo();
                        }
                    }
                }
            });
        } else {
            // Below Android M, or when writing settings is already allowed, the download starts at
            // once.
            progressView.setState(ProgressView.State.running);
            presenter.downloadVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the generated dispatcher can call the granted, denied or
        // never-ask-again method.
        SingleCallDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*****************************************上面是下载和设置彩铃**********************************************/

    @OnClick(R.id.navi_back_IV)
    protected void onBack() {
        // Origin 1 returns to MainActivity; every other origin just finishes and returns the
        // original intent as the result data.
        if (from == 1) {
            // from 为 1 时回到首页
            releaseVideoResources();
            setResult(RESULT_OK);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            releaseVideoResources();
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open preview overlay and consumes the key.
            if (null != mPreviewView && mPreviewView.getVisibility() == View.VISIBLE) {
                hidePreview();
                return true;
            } else {
                // Same exits as onBack, except that with origin 1 setResult runs before the
                // resources are released.
                if (from == 1) {
                    // from 为 1 时回到首页
                    setResult(RESULT_OK);
                    releaseVideoResources();
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    releaseVideoResources();
                    setResult(RESULT_OK, getIntent());
                }
                finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void releaseVideoResources() {
        // The presenter is released and detached first, then the player is reset and released.
        getPresenter().release();
        getPresenter().detachView();
        VideoPlayerManager2.getInstance().reset();
        VideoPlayerManager2.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoInfo info = presenter.getVideoInfo();
        // A paused but unreleased player is resumed in place. After a music list click, or once
        // the player was released, the video is restarted with play at the stored size.
        if (!VideoPlayerManager2.getInstance().isReleased() && !fromMusicRecommend) {
            VideoPlayerManager2.getInstance().resume();
        } else {
            fromMusicRecommend = false;
            if (info != null) {
                videoView.play(info.getVtOssKeyVideo(), videoWidth, videoHeight);
            }
        }
        this.resumed = true;

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A wake lock is created only when none is held; the ON_AFTER_RELEASE flag asks for the
        // screen to stay on briefly after release.
        if (pm != null && wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager
                    .ON_AFTER_RELEASE, "TAG");
            wakeLock.acquire();
        }
        // Returning from write settings takes precedence: the ring flow is retried so the
        // permission is checked again.
        if (returnFromSettings) {
            returnFromSettings = false;
            openRingtoneSettings();
        } else if (AccessibilityState.pendingRequest == 3) {
            AccessibilityState.pendingRequest = -1;
            if (info != null) {
                videoView.play(info.getVtOssKeyVideo(), videoWidth, videoHeight);
            }
            openRingtoneSettings();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager2.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released in onStop and nulled so that onResume creates a fresh lock next time.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The singleton player's listeners are cleared so that it no longer refers to this
        // destroyed activity.
        VideoPlayerManager2.getInstance().setPlayStateListener(null);
        VideoPlayerManager2.getInstance().setOnPlaybackStartedListener(null);
        UMShareAPI.get(this).release();
    }


    @Override
    public void recordPlayback() {
        VideoInfo info = presenter.getVideoInfo();
        if (null == info) {
            return;
        }
        // A playback action with value 1 is recorded once per video for a logged-in user, using
        // the like store's record check.
        if (UserSession.getInstance().isLoggedIn() && !LikeStore.getInstance().isActionRecorded(info.getVtMid())) {
            getPresenter().recordAction(info.getVtMid(), 1);
        }
    }

    public void openRingtoneSettings() {
        // Goes through the generated dispatcher, which checks or requests storage permission and
        // calls onStoragePermissionNeverAsk once it is granted.
        SingleCallDetailActivityPermissionsDispatcher.onStoragePermissionNeverAskWithPermissionCheck(this);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 显示预览图
     */
    public void showPreview() {
        // Scrolls to the top and hides the top and plane sections so the preview overlay covers
        // the video area.
        scrollView.scrollTo(0, 0);
        mHideTopPartLL.setVisibility(View.GONE);
        mHidePlanePartLL.setVisibility(View.GONE);
        mPreviewView.setVisibility(View.VISIBLE);
        // The listener consumes every touch, so views under the overlay do not react while it is
        // shown.
        mPreviewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The ring button state is applied 1.5 seconds after the preview opens; hidePreview
        // cancels it if the preview closes first.
        mainHandler.postDelayed(ringStateUpdater, 1500);

        mPreviewView.setOnPreviewHandleListener(new PreviewView.PreviewHandleListener() {
            @Override
            public void onExitClicked() {
                hidePreview();
            }

            @Override
            public void onRingClicked() {
                // The ring button in the preview runs the same permission and login checks as the
                // main set button.
                checkPermissionAndSetRing();
            }
        });
    }

    /**
     * 关闭预览图
     */
    public void hidePreview() {
        // Undoes showPreview: touches pass through again, the pending ring update is cancelled,
        // and the hidden sections return.
        mPreviewView.setOnTouchListener(null);
        mainHandler.removeCallbacks(ringStateUpdater);
        mPreviewView.setOnPreviewHandleListener(null);
        mPreviewView.hideRingButton();
        mPreviewView.setVisibility(View.GONE);
        mHideTopPartLL.setVisibility(View.VISIBLE);
        mHidePlanePartLL.setVisibility(View.VISIBLE);
        scrollView.setEnabled(true);
    }

    /**
     * Shows the current-ring button disabled when this video is already the ring, or the set
     * button enabled otherwise.
     */
    private Runnable ringStateUpdater = new Runnable() {
        @Override
        public void run() {
            VideoInfo info = presenter.getVideoInfo();
            if (AppSettings.getCurrentRingMid().equals(info.getVtMid())) {
                mPreviewView.showRingButton(R.string.btn_ring_current, false);
            } else {
                mPreviewView.showRingButton(R.string.btn_ring_set, true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK before the request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: code 1 shows a permission tip leading to the check screen
        // with request 7, and code 2 resumes the ring flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    PermissionTipDialog.Builder builder = new PermissionTipDialog.Builder(this);
                    builder.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionCheckActivity.start(SingleCallDetailActivity.this, 7);
                        }
                    }).create().show();
                    break;
                case 2:
                    openRingtoneSettings();
                    break;
                default:
                    break;
            }
        }
    }
}
