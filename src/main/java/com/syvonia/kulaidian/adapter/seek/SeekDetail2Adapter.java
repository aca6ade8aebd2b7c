/*
 * Shows a vertical list of VideoInfo items, each in one full layout with a video view and like,
 * share, save and call (打Call) controls, and reports user actions through an EventSink.Listener.
 * Binding a row records its holder and video as the adapter's current ones and wires every
 * listener again, because holders are recycled. Taps on the pick view raise a shared pickCount up
 * to pickLimit. Each tap schedules a PickHandler message 500 ms ahead, replacing any earlier one,
 * and its delivery runs finishPicking, which hides the progress views, reports a count and resets
 * pickCount. The pick state lives on the adapter rather than on each row, joinedCircles is static
 * across instances, and releaseCurrentHolder must be called to drop the holder and every pending
 * message.
 */
package com.syvonia.kulaidian.adapter.seek;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kulaidian.commonmodule.image.loader.CommonModuleHelper;
import com.kulaidian.commonmodule.widget.shinebutton.ShineButton;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.event.seek.EventSink;
import com.syvonia.kulaidian.session.PlaySession;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.dialog.KuquanDialogs;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager2;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.PreferenceHelper;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.VideoInfoChecker;
import com.syvonia.kulaidian.widget.GradientColorTextView;
import com.syvonia.kulaidian.widget.PickController;
import com.syvonia.kulaidian.widget.PickView;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.view.LoveView;
import com.syvonia.uicomponents.call.view.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多人视频 Adapter
 */

public class SeekDetail2Adapter extends RecyclerView.Adapter {
    /**
     * appendVideos tests this limit before adding, so one batch can cross it. For example, 1990
     * items plus 50 gives 2040, and every later append is then ignored.
     */
    private static final int maxItemCount = 2000;

    /**
     * setVideos stores the caller's list by reference, so later appends add to that same list
     * object.
     */
    private List<VideoInfo> videos;
    /**
     * Read only by the save click: modes 8, 10 and 12 go through circle-join checks, and any other
     * mode saves directly.
     */
    private int mode;
    /**
     * Circle queried in mode 12, the fallback id in modes 8 and 10 when a video has no circle
     * model, and the id passed to onJoinCircle from the mode 12 dialog.
     */
    private String circleId;
    private EventSink.Listener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Static and concurrent, so the joined flags outlive any single adapter and are seen by every
     * instance; only setCircleJoined writes them, and a missing key reads as not joined.
     */
    private static Map<String, Boolean> joinedCircles = new ConcurrentHashMap<>();

    /**
     * Replaced on every bindActions call, so it always wraps the pick view of the holder bound
     * most recently.
     */
    private PickController pickController;
    /**
     * Set by each bind and by each pick tap. submitPendingPicks clears it, while finishPicking
     * only reads it.
     */
    private VideoInfo pendingVideo;    // 当前绑定的 video
    /**
     * Video whose taps are currently being counted; a tap on a video with a different mid restarts
     * the count at 1.
     */
    private VideoInfo selectedVideo = null; //选择打call的 video
    private VideoViewHolder currentHolder;  // 当前 holder
    /**
     * One counter shared by all rows; submitPendingPicks, submitSelectedPicks and finishPicking
     * each reset it to 0.
     */
    private int pickCount = 0;   // 打Call次数
    /**
     * Loaded once in the constructor from the preference "pick_show_hit_count", default 66. Each
     * holder also uses it as its progress bar maximum when it is built.
     */
    private int pickLimit;  // 打Call次数限制,
    /**
     * Carries at most one queued MSG_FINISH_PICK at a time, because each pick tap removes the
     * previous one before sending a new one.
     */
    private PickHandler handler = new PickHandler(this);
    private boolean unlockShown = false; // 已经显示了解锁

    /**
     * Holds the adapter through a WeakReference so delayed messages do not keep it alive, and uses
     * the main looper so finishPicking always runs on the UI thread.
     */
    private static class PickHandler extends Handler {

        public static final int MSG_FINISH_PICK = 1;

        private WeakReference<SeekDetail2Adapter> adapterRef;

        PickHandler(SeekDetail2Adapter adapter) {
            super(Looper.getMainLooper());
            adapterRef = new WeakReference<>(adapter);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The adapter may already have been collected by the time a delayed message arrives;
            // the message is then dropped.
            SeekDetail2Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            if (msg.what == MSG_FINISH_PICK) {
                adapter.finishPicking();
                // Clears any finish message still queued, so one burst of taps is finished only
                // once.
                removeMessages(MSG_FINISH_PICK);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public SeekDetail2Adapter(Context context, int mode, String circleId, EventSink.Listener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();
        this.mode = mode;
        this.listener = listener;
        this.circleId = circleId;
        // Must be read before any holder is created, since the VideoViewHolder constructor copies
        // it into its progress bar.
        pickLimit = PreferenceHelper.getInstance().getInt("pick_show_hit_count", 66);
    }

    /**
     * 释放当前页面 Holder 持有
     */
    public void releaseCurrentHolder() {
        currentHolder = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
        // Redraws every row, and each rebind overwrites currentHolder and pendingVideo.
        notifyDataSetChanged();
    }

    /**
     * 追加视频列表
     */
    public void appendVideos(List<VideoInfo> videos) {
        if (this.videos.size() <= maxItemCount) {
            int oldSize = this.videos.size();
            this.videos.addAll(videos);
            // New rows start at the old size. For example, 10 existing items plus 5 new ones
            // inserts positions 10 to 14.
            notifyItemRangeInserted(oldSize, videos.size());
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe because setVideos may store null.
        return videos == null ? 0 : videos.size();
    }

    /**
     * 视频详情页
     */
    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_seek_detail2_center, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Every bind overwrites currentHolder and pendingVideo, including rows bound ahead of display,
     * so these point at the last bound row, which may not be the visible one.
     */
    public void bindVideoHolder(final VideoViewHolder holder, int position) {
        final VideoInfo video = videos.get(position);
        currentHolder = holder;
        pendingVideo = video;

        // Status 2 gets an empty cover key with zero size. Otherwise the width and height stay 0
        // unless both dimensions are present.
        if (video.getVtStatus() == 2) {
            holder.videoView.setCover("", 0, 0);
        } else {
            int w = 0, h = 0;
            if (video.getVtWidth() != null && video.getVtHeight() != null) {
                w = video.getVtWidth();
                h = video.getVtHeight();
            }
            holder.videoView.setCover(video.getVtOssKeyCover(), w, h);
        }

        // 预加载 Image
        if (position + 1 < getItemCount()) {
            VideoInfo nextVideo = videos.get(position + 1);
            if (nextVideo != null) {
                CommonModuleHelper.getInstance().preload(nextVideo.getVtOssKeyCover());
            }
        }

        // The play session is prepared and started only when the stored mid is non-empty.
        PlaySession.getInstance().setCurrentMid(video.getVtMid());
        if (!TextUtils.isEmpty(PlaySession.getInstance().getCurrentMid())) {
            PlaySession.getInstance().prepareSession();
            PlaySession.getInstance().startSession();
        }

        // Re-enabled on every bind because bindActions may disable it for status 2 or tag 0
        // videos, and a recycled holder would keep that state.
        holder.loveView.setEnabled(true);
        // Double tap only ever adds a like; an already liked video is left unchanged. The count is
        // raised locally, for example 41 becomes 42, before the listener is told.
        holder.loveView.setOnDoubleClickListener(() -> {
            if (!UserSession.getInstance().isLoggedIn()) {
                LoginActivity.start(context);
            } else {
                // 之前没有点过赞
                if (!LikeStore.getInstance().isLiked(video.getVtMid())) {
                    LikeStore.getInstance().addLike(video.getVtMid());
                    holder.mShineButton.playShineAnimation();
                    holder.mShineButton.setChecked(true);
                    int likeIndex = video.getVtCountLike() + 1;
                    video.setVtCountLike(likeIndex);
                    holder.mLikeTxt.setText(CountFormatUtils.format(likeIndex));
                    listener.onLikeChanged(video.getVtMid(), true);
                }
            }
        });

        // Runs after the double-tap setup, so bindActions can still disable loveView for
        // restricted videos.
        bindActions(holder, video);
    }

    public void setCircleJoined(String circleId, boolean joined) {
        joinedCircles.put(circleId, joined);
    }

    /**
     * 提交当前 video 的打Call次数
     */
    public void submitPendingPicks() {
        if (pendingVideo != null && pickCount > 0) {
            listener.onPickCountChanged(pendingVideo.getVtMid(), pickCount);
            pendingVideo.setPickNum(pendingVideo.getPickNum() + pickCount);
            pendingVideo = null;
            pickCount = 0;
        }
    }

    /**
     * 提交选中 video 的打Call次数
     */
    public void submitSelectedPicks() {
        if (selectedVideo != null && pickCount > 0) {
            selectedVideo.setPickNum(selectedVideo.getPickNum() + pickCount);
            listener.onPickCountChanged(selectedVideo.getVtMid(), pickCount);
            selectedVideo = null;
            pickCount = 0;
        }
    }

    public void commitPendingPick() {
        submitPendingPicks();
    }

    public void commitSelectedPick() {
        submitSelectedPicks();
    }

    public void setCurrentHolder(VideoViewHolder holder) {
        currentHolder = holder;
    }

    /**
     * Sets the like and share labels, every click and check listener, and the enabled state for
     * one row. All of these are set on each bind because the holder may still carry another
     * video's state.
     */
    private void bindActions(final VideoViewHolder holder, final VideoInfo video) {
        if (!LikeStore.getInstance().isLiked(video.getVtMid())) {
            holder.mShineButton.setChecked(false);
        } else {
            holder.mShineButton.setChecked(true);
        }
        // A zero count shows the word label instead of the number; the same rule applies to shares
        // below.
        if (video.getVtCountLike() == 0) {
            holder.mLikeTxt.setText("喜欢");
        } else {
            holder.mLikeTxt.setText(CountFormatUtils.format(video.getVtCountLike()));
        }
        if (video.getVtCountShare() == 0) {
            holder.mShareTxt.setText("分享");
        } else {
            holder.mShareTxt.setText(CountFormatUtils.format(video.getVtCountShare()));
        }

        holder.mShineButton.setOnCheckStateChangeListener((view, checked) -> {
            // Without login, the toggle is reverted to unchecked and the login screen opens, so no
            // count or like state changes.
            if (!UserSession.getInstance().isLoggedIn()) {
                holder.mShineButton.setChecked(false);
                LoginActivity.start(context);
            } else {
                // Checking adds one to the count and stores the like; unchecking subtracts one and
                // removes it. Each change is reported with the new state.
                if (checked) {
                    video.setVtCountLike(video.getVtCountLike() + 1);
                    if (video.getVtCountLike() == 0) {
                        holder.mLikeTxt.setText("喜欢");
                    } else {
                        holder.mLikeTxt.setText(CountFormatUtils.format(video.getVtCountLike()));
                    }
                    LikeStore.getInstance().addLike(video.getVtMid());
                    listener.onLikeChanged(video.getVtMid(), true);
                } else {
                    video.setVtCountLike(video.getVtCountLike() - 1);
                    if (video.getVtCountLike() == 0) {
                        holder.mLikeTxt.setText("喜欢");
                    } else {
                        holder.mLikeTxt.setText(CountFormatUtils.format(video.getVtCountLike()));
                    }
                    LikeStore.getInstance().removeLike(video.getVtMid());
                    listener.onLikeChanged(video.getVtMid(), false);
                }
            }
        });
        holder.mLikeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the stored like state again without changing it.
                boolean like = LikeStore.getInstance().isLiked(video.getVtMid());
                listener.onLikeChanged(video.getVtMid(), like);
            }
        });

        // A new controller is built and set up for each bound row.
        pickController = new PickController(holder.pickView);
        pickController.setup();

        holder.mSaveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    // Playback is paused before the login screen opens.
                    VideoPlayerManager2.getInstance().pause();
                    LoginActivity.start(context);
                } else {
                    // Modes other than 8, 10 and 12 check the video, request the save and log the
                    // download without any circle step.
                    if (mode != 8 && mode != 12 && mode != 10) {
                        VideoInfoChecker.check(video, true);
                        listener.onVideoSave(video.getVtMid());
                        EventLogger.onEvent(context, "video_download");
                    } else {
                        // Mode 12 asks the server whether the user is in circleId. A joined user
                        // saves at once; otherwise a dialog offers to join, then saves on confirm.
                        // A null response or an error only shows a toast.
                        if (mode == 12) {
                            // 查询是否已加入圈子
                            KuquanGroupService.getInstance().queryGroupDetail(new NetworkCallback<KuquanGroupDetail>() {

                                @Override
                                public void onSuccess(BaseResponse<KuquanGroupDetail> response, String debugMsg) {
                                    if (null != response && null != response.vdata) {
                                        if (response.vdata.isJoinCircle()) {
                                            VideoInfoChecker.check(video, true);
                                            listener.onVideoSave(video.getVtMid());
                                        } else {
                                            new KuquanDialogs.Builder(context)
                                                    .setOnConfirmListener((dialog1, which) -> {
                                                        dialog1.dismiss();
                                                        listener.onJoinCircle(circleId);
                                                        VideoInfoChecker.check(video, true);
                                                        listener.onVideoSave(video.getVtMid());
                                                    })
                                                    .build()
                                                    .show();
                                        }
                                        // The download event is logged whether or not the join
                                        // dialog is shown, even before the user confirms.
                                        EventLogger.onEvent(context, "video_download");
                                    } else {
                                        ToastUtils.show("圈子查询失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show("圈子查询失败");
                                }
                            }, circleId);
                        } else {
                            String cid;
                            // Modes 8 and 10 prefer the video's own circle id and fall back to the
                            // adapter's circleId.
                            if (video.getCircleModel() != null) {
                                cid = video.getCircleModel().getId();
                            } else {
                                cid = circleId;
                            }

                            // An empty circle id ends the click with no save, dialog or log.
                            if (!TextUtils.isEmpty(cid)) {
                                // Uses only the cached joined flags, with no server query; an
                                // unknown circle counts as not joined.
                                Boolean joined = joinedCircles.get(cid);
                                boolean hasBeenJoined = joined != null ? joined : false;
                                if (mode != 8 && mode != 10) {
                                    hasBeenJoined = true;
                                }
                                if (!hasBeenJoined) {
                                    // Effectively final copy so the dialog lambda can capture it.
                                    String finalCircleId = cid;
                                    new KuquanDialogs.Builder(context)
                                            .setOnConfirmListener((dialog1, which) -> {
                                                dialog1.dismiss();
                                                listener.onJoinCircle(finalCircleId);
                                                VideoInfoChecker.check(video, true);
                                                listener.onVideoSave(video.getVtMid());
                                            })
                                            .build()
                                            .show();
                                } else {
                                    VideoInfoChecker.check(video, true);
                                    listener.onVideoSave(video.getVtMid());
                                }
                                EventLogger.onEvent(context, "video_download");

                            }
                        }
                    }
                }
            }
        });

        holder.pickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row's video and holder: a prefetched row may have been bound since.
                pendingVideo = video;
                currentHolder = holder;

                // Same video: the count rises by one, up to the limit. With a limit of 66, 65
                // becomes 66 and later taps stay at 66. A different video restarts at 1.
                if (selectedVideo != null
                        && TextUtils.equals(selectedVideo.getVtMid(), pendingVideo.getVtMid())) {

                    if (pickCount < pickLimit) {
                        pickCount++;
                    }
                } else {
                    // 切换为选中当前的
                    selectedVideo = pendingVideo;
                    pickCount = 1;
                }

                holder.numberGTV.showText("x" + pickCount);

                // The progress views appear on the first tap of a burst; finishPicking hides them
                // again.
                if (holder.mProgressBar.getVisibility() != View.VISIBLE) {
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mMaxTv.setVisibility(View.VISIBLE);
                    holder.mPresentIv.setVisibility(View.VISIBLE);
                }

                holder.mProgressBar.setProgress(pickCount);
                // At the limit, the max label paints a top-to-bottom gradient over its current
                // height; below the limit the shader is cleared and a translucent colour is used.
                if (pickCount >= pickLimit) {
                    LinearGradient mShader = new LinearGradient(0, 0, 0, holder.mMaxTv.getHeight(),
                            Color.parseColor("#ffe259"), Color.parseColor("#00ffd8"), Shader.TileMode.CLAMP);

                    holder.mMaxTv.getPaint().setShader(mShader);
                    holder.mMaxTv.setTextColor(Color.parseColor("#ffe259"));


                } else {
                    holder.mMaxTv.getPaint().setShader(null);
                    holder.mMaxTv.setTextColor(Color.parseColor("#4dffffff"));
                }

                // Each tap cancels the pending finish and schedules a new one 500 ms later, so
                // finishPicking runs once, 500 ms after the last tap of a burst.
                handler.removeMessages(PickHandler.MSG_FINISH_PICK);
                Message message = handler.obtainMessage(PickHandler.MSG_FINISH_PICK);
                message.obj = holder;
                handler.sendMessageDelayed(message, 500);

                // The unlock image grows from half to full size over 300 ms the first time the
                // limit is reached. unlockShown keeps it from replaying until finishPicking resets
                // it.
                if (pickCount >= pickLimit) {
                    // 第一次解锁
                    if (!unlockShown) {
                        holder.mUnlockCallImg.setVisibility(View.VISIBLE);
                        holder.mUnlockCallImg.setAlpha(1f);
                        holder.mUnlockCallImg.setScaleX(0.5f);
                        holder.mUnlockCallImg.setScaleY(0.5f);
                        holder.mUnlockCallImg.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(300)
                                .setListener(null)
                                .start();
                        unlockShown = true;
                    }
                }
            }
        });

        // Status 2 and tag 0 get the same treatment: share, pick and save are disabled, and the
        // share click is removed. The like controls are disabled only if the video is not already
        // liked, so a liked video keeps its like listeners.
        if (video.getVtStatus() == 2) {
            if (!LikeStore.getInstance().isLiked(video.getVtMid())) {
                holder.mLikeTxt.setEnabled(false);
                holder.mShineButton.setEnabled(false);
                holder.loveView.setEnabled(false);
                holder.mLikeTxt.setOnClickListener(null);
                holder.mShineButton.setOnCheckStateChangeListener(null);
            }
            holder.mShareTxt.setEnabled(false);
            holder.pickView.setEnabled(false);
            holder.mSaveTV.setEnabled(false);
            holder.mShareTxt.setOnClickListener(null);
        } else {
            if (video.getTag() == 0) {
                if (!LikeStore.getInstance().isLiked(video.getVtMid())) {
                    holder.mLikeTxt.setEnabled(false);
                    holder.mShineButton.setEnabled(false);
                    holder.loveView.setEnabled(false);
                    holder.mLikeTxt.setOnClickListener(null);
                    holder.mShineButton.setOnCheckStateChangeListener(null);
                }
                holder.mShareTxt.setEnabled(false);
                holder.pickView.setEnabled(false);
                holder.mSaveTV.setEnabled(false);
                holder.mShareTxt.setOnClickListener(null);

            } else {
                // Every other video has all controls enabled and gets a share listener, undoing
                // any disabled state left on a recycled holder.
                holder.mLikeTxt.setEnabled(true);
                holder.mShareTxt.setEnabled(true);
                holder.loveView.setEnabled(true);
                holder.mShineButton.setEnabled(true);
                holder.pickView.setEnabled(true);
                holder.mSaveTV.setEnabled(true);

                holder.mShareTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onShare(video);
                    }
                });

            }
        }
    }

    /**
     * Runs from PickHandler after a burst of taps and does nothing without a current holder. At
     * the limit, and only while the activity is not finishing, it logs the event, notifies the
     * activity, hides the action controls and resets unlockShown. It then hides the progress
     * views, records the pick, resets the count and fades the unlock image after 1000 ms.
     */
    private void finishPicking() {
        if (currentHolder != null) {

            if (pickCount >= pickLimit) {
                EventLogger.onEvent(context, "pick_done");
                // Requires the adapter to have been built with a MultiSeekDetailActivity as its
                // context; any other context fails on this cast.
                MultiSeekDetailActivity activity = (MultiSeekDetailActivity) context;
                if (activity != null && !activity.isFinishing()) {
                    activity.onPickDone();

                    // 隐藏进入所有可以点击的Button
                    setActionVisibility(View.GONE);

                    // 打Call 已经完成
                    unlockShown = false;
                }
            }

            currentHolder.mProgressBar.setVisibility(View.GONE);
            currentHolder.mMaxTv.setVisibility(View.GONE);
            currentHolder.mPresentIv.setVisibility(View.GONE);

            // Adds one per finished burst, whatever pickCount was, and reports the new total. For
            // example, a call-model count of 4 becomes 5, and 5 is reported; submitPendingPicks
            // reports the delta instead.
            if (pendingVideo != null) {
                if (pendingVideo.getCallModel() != null) {
                    int currentCount = pendingVideo.getCallModel().getPickCount() + 1;
                    pendingVideo.getCallModel().setPickCount(currentCount);
                    listener.onPickCountChanged(pendingVideo.getVtMid(), currentCount);

                } else {
                    int currentCount = pendingVideo.getPickNum() + 1;
                    pendingVideo.setPickNum(currentCount);
                    listener.onPickCountChanged(pendingVideo.getVtMid(), currentCount);
                }
            }

            // Reset before the delayed fade runs, so a new burst can start while the fade is
            // pending.
            pickCount = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fades the unlock image over 300 ms. The end callback checks currentHolder
                    // again before hiding it, since the holder can be released during the
                    // animation.
                    currentHolder.mUnlockCallImg.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (currentHolder != null && currentHolder.mUnlockCallImg != null) {
                                currentHolder.mUnlockCallImg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                    // Empties the bar only after the delay, so the last value stays visible
                    // briefly.
                    currentHolder.mProgressBar.setProgress(0);
                }
            }, 1000);

        }

    }

    /**
     * Acts only on currentHolder and silently does nothing once it has been released. It also
     * empties the pick count text.
     */
    public void setActionVisibility(int visible) {
        if (currentHolder == null) {
            return;
        }

        currentHolder.mLikeTxt.setVisibility(visible);
        currentHolder.mShareTxt.setVisibility(visible);
        currentHolder.mSaveTV.setVisibility(visible);
        currentHolder.pickView.setVisibility(visible);
        currentHolder.mShineButton.setVisibility(visible);
        currentHolder.numberGTV.setVisibility(visible);
        currentHolder.numberGTV.setText("");
    }

    /**
     * 获取指定位置的视频, 越界时返回 null
     */
    public VideoInfo getVideo(int pos) {
        // Returns null for a null or empty list and for any position at or past the end.
        if (videos != null && !videos.isEmpty()) {
            if (pos < videos.size()) {
                return videos.get(pos);
            }
        }

        return null;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.detail_video)
        public
        KuVideoView videoView;

        @BindView(R.id.love_view)
        public
        LoveView loveView;

        @BindView(R.id.numberGTV)
        GradientColorTextView numberGTV;

        @BindView(R.id.pickView)
        PickView pickView;

        @BindView(R.id.tv_save)
        View mSaveTV;

        @BindView(R.id.tv_like)
        TextView mLikeTxt;

        @BindView(R.id.shine_like)
        ShineButton mShineButton;

        @BindView(R.id.tv_share)
        TextView mShareTxt;

        @BindView(R.id.iv_unlock_call)
        ImageView mUnlockCallImg;

        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        @BindView(R.id.tv_max)
        TextView mMaxTv;

        @BindView(R.id.iv_present)
        ImageView mPresentIv;


        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Setting the maximum to pickLimit makes the bar full exactly when the tap count
            // reaches the limit.
            mProgressBar.setMax(pickLimit);
        }
    }
}
