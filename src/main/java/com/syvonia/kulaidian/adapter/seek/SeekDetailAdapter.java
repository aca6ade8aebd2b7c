/*
 * Drives a list screen for one audio item: a header row with the song, the uploader and a "call"
 * counter, then one row per video, then an empty footer row. The host supplies data through
 * setAudioDetail and setVideoList and must refresh the list itself, because neither method
 * notifies the adapter. Row positions are shifted by one for the header, so video rows read
 * videoList at position - 1. Button taps are handed to the SeekDetailListener, or open login,
 * music selection or a share dialog. Share results come back through the UMShareListener methods
 * as toasts.
 */
package com.syvonia.kulaidian.adapter.seek;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.music.MusicLocalSelectActivity;
import com.syvonia.kulaidian.activity.qrcode.QRcodePreviewActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.utils.ImageUtils;
import com.syvonia.kulaidian.utils.NetworkUtils;
import com.syvonia.kulaidian.utils.ShareDialog;
import com.syvonia.kulaidian.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the share buttons and as the share-result callback, so a
 * single instance serves every row.
 */
public class SeekDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, UMShareListener {

    /**
     * Row kinds: position 0 is the header, the last position is the footer, and every position
     * between them is a video row.
     */
    public static final int TYPE_CENTER = 0;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_LAST = 2;

    /**
     * Default size used until setScreenSize is called; fitVideoView divides by screenHeight, so a
     * height of 0 would give an infinite ratio.
     */
    private int screenWidth = 1080, screenHeight = 1920;
    /**
     * Becomes true on the first setVideoList; after that, insertVideo stops adding.
     */
    private boolean listLoaded = false;

    private Context context;
    private Activity activity;
    private Resources resources;
    private LayoutInflater layoutInflater;
    private SeekDetailListener listener;
    /**
     * Last header holder that was bound, kept so setMusicPlaying can change its icon; null until
     * the header has been bound once.
     */
    private SeekDetailFirstViewHolder firstHolder;

    private AudioDetailEntity audioDetail;
    private List<VideoDetailEntity> videoList;
    /**
     * taskCount and videoCount come from the audio detail; callTimes and callProgress are derived
     * from a task count by updateCallProgress.
     */
    private int taskCount, videoCount, callTimes, callProgress;

    public SeekDetailAdapter(Context context, SeekDetailListener listener, Activity activity) {
        this.context = context;
        this.activity = activity;
        resources = context.getResources();
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        // Empty defaults let the header bind before any data arrives, and getItemCount then
        // reports 2 rows, header and footer.
        audioDetail = new AudioDetailEntity();
        videoList = new ArrayList<>();
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * The argument must not be null, since its counts are read at once; the list is not redrawn
     * here.
     */
    public void setAudioDetail(AudioDetailEntity audioDetail) {
        this.audioDetail = audioDetail;
        taskCount = this.audioDetail.getCount_task();
        videoCount = this.audioDetail.getCount_video();
        // Example: count_task 23 gives callTimes 2 and callProgress 3, shown as "x 2" and "3/10".
        updateCallProgress(taskCount);
    }

    /**
     * Keeps the caller's list reference as given. A null list is tolerated by getItemCount, which
     * then reports 2.
     */
    public void setVideoList(List<VideoDetailEntity> videoList) {
        this.videoList = videoList;
        listLoaded = true;
    }

    /**
     * Only takes effect before setVideoList has run. The new entry goes to index 0, so it shows at
     * adapter position 1, just under the header.
     */
    public void insertVideo(VideoDetailEntity videoDetail) {
        if (videoList != null && !listLoaded) {
            videoList.add(0, videoDetail);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls through every case and returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_CENTER:
                view = layoutInflater.inflate(R.layout.item_seek_detail_center, parent,
                        false);
                viewHolder = new SeekDetailCenterViewHolder(view);
                break;
            case TYPE_FIRST:
                view = layoutInflater.inflate(R.layout.item_seek_detail_first, parent, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21 on, the header's status_padding view is sized to the status bar
                    // height.
                    view.findViewById(R.id.status_padding).getLayoutParams().height = NetworkUtils.getStatusBarHeight(context);
                }
                viewHolder = new SeekDetailFirstViewHolder(view);
                break;
            case TYPE_LAST:
                view = layoutInflater.inflate(R.layout.item_seek_detail_last, parent, false);
                viewHolder = new SeekDetailLastViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeekDetailFirstViewHolder) {
            // Stored for setMusicPlaying; rebinding the header replaces it.
            firstHolder = (SeekDetailFirstViewHolder) holder;
            firstHolder.first_title.setText(audioDetail.getSong_name());
            firstHolder.first_music_singer.setText(audioDetail.getSong_artist());
            firstHolder.first_call_count.setText("x " + callTimes);
            // Progress is out of 10, matching updateCallProgress, which keeps callProgress between
            // 0 and 9 for non-negative counts.
            firstHolder.first_progress_count.setText(callProgress + "/10");
            firstHolder.first_progress.setProgress(callProgress);
            // With no videos, only the arrow is hidden; the count text is left as it was.
            if (videoCount > 0) {
                firstHolder.first_video_count.setText("已求到" + videoCount + "个视频");
                firstHolder.first_video_arrow.setVisibility(View.VISIBLE);
            } else {
                firstHolder.first_video_arrow.setVisibility(View.GONE);
            }
            firstHolder.first_user_name.setText(audioDetail.getU_nickname_editor());
            ImageUtils.setImageUrl(firstHolder.first_user_portrait, audioDetail.getU_avatar());

            firstHolder.first_music_play.setOnClickListener(v -> listener.onMusicPlayClick());
            firstHolder.first_audio_request.setOnClickListener(v -> {
                // Logged-in users go to local music selection; others get the login screen,
                // started from the activity with request code 0.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    MusicLocalSelectActivity.start(context);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    activity.startActivityForResult(intent, 0);
                }
            });
            firstHolder.first_call_icon.setOnClickListener(v -> {
                // Disabled so that only one call is counted per bind; rebinding runs the counts
                // again from taskCount.
                firstHolder.first_call_icon.setEnabled(false);
                // Adds one to taskCount without storing it. Example: taskCount 9 gives 10, so the
                // bar drops to 0 and the counter shows "x 1".
                updateCallProgress(taskCount + 1);
                firstHolder.first_progress.setProgress(callProgress);
                firstHolder.first_call_count.setText("x " + callTimes);
                firstHolder.first_progress_count.setText(callProgress + "/10");
                firstHolder.first_call_text.setImageDrawable(resources.getDrawable(R.drawable.seek_detail_yes_call_text));
                firstHolder.first_call_icon.setImageDrawable(resources.getDrawable(R.drawable.seek_detail_already_call));
            });
        } else if (holder instanceof SeekDetailCenterViewHolder) {
            SeekDetailCenterViewHolder centerHolder = (SeekDetailCenterViewHolder) holder;
            // The header takes position 0, so position 1 maps to index 0; this row type only
            // exists when videoList is non-empty.
            VideoDetailEntity videoDetail = videoList.get(position - 1);
            centerHolder.center_video_title.setText(videoDetail.getVt_title());
            centerHolder.center_song_name.setText(videoDetail.getVt_song_name());
            centerHolder.center_play_count.setText(String.valueOf(videoDetail.getVt_count_play()));
            centerHolder.center_down_count.setText(String.valueOf(videoDetail.getVt_count_download()));
            centerHolder.center_video.setBackground(videoDetail.getVt_oss_key_cover());

            centerHolder.center_call.setOnClickListener(v -> listener.onCallClick());
            // The bound position is stored as a tag so the shared onClick can find the video.
            centerHolder.center_share.setTag(position);
            centerHolder.center_share.setOnClickListener(this);
            centerHolder.center_set.setOnClickListener(v -> {
                if (videoList != null && videoList.size() > 0) {
                    // Reads the position at click time rather than the captured one, so the tap
                    // follows the row if items have moved since binding.
                    VideoDetailEntity videoDetailEntity = videoList.get(holder.getAdapterPosition() - 1);
                    listener.onVideoSet(videoDetailEntity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are always counted. Example: 3 videos give 5 rows, and an empty or
        // null list gives 2.
        return videoList != null && videoList.size() > 0 ? (videoList.size() + 2) : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 rows, position 1 is the footer, so no video row is requested.
        return position == 0 ? TYPE_FIRST : (position == getItemCount() - 1 ? TYPE_LAST : TYPE_CENTER);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is routed here; other ids are ignored.
        switch (v.getId()) {
            case R.id.seek_detail_share:
                // The tag holds the adapter position from binding, so tag - 1 is the list index.
                Integer tag = Integer.valueOf(v.getTag().toString());
                VideoDetailEntity videoDetailEntity = videoList.get(tag - 1);
                // The link shared, and encoded in the QR code, is the dispatch base URL followed
                // by the video's mid.
                String shareUrl = ApiConfig.dispatchUrl + videoDetailEntity.getVt_mid();

                UMVideo urlMedia = new UMVideo(shareUrl);
                urlMedia.setThumb(new UMImage(context, R.mipmap.logo));
                urlMedia.setTitle(videoDetailEntity.getVt_title() + "--" + videoDetailEntity.getVt_song_artist());
                urlMedia.setDescription("酷来电-来电视频让你不一样");

                // The dialog receives this adapter as the result callback. The QR option opens a
                // preview of the cover with the link, and the Sina option shares on its own.
                ShareDialog.create(activity)
                        .setMediaObject(urlMedia)
                        .setShareListener((UMShareListener) this)
                        .setQrCodeListener(view -> {
                            MobclickAgent.onEvent(view.getContext(), "video_share_pic");
                            QRcodePreviewActivity.start(view.getContext(), videoDetailEntity.getVt_oss_key_cover(), shareUrl);
                        })
                        .setSinaListener(view -> {
                            // This changes the description of the same urlMedia object before the
                            // direct Sina share, so the new text stays on that object afterwards.
                            urlMedia.setDescription(String.format(resources.getString(R.string.template_share_sina), videoDetailEntity.getVt_title()));
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(this).withMedia(urlMedia).share();
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The result callbacks from both the dialog and the Sina share come here and show a toast
        // for success, failure or cancel.
        ToastUtil.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.showToast("取消分享");
    }

    /**
     * Only affects the most recently bound header, and does nothing if no header has been bound
     * yet.
     */
    public void setMusicPlaying(boolean musicPlaying) {
        if (firstHolder != null) {
            if (musicPlaying) {
                firstHolder.first_music_play.setImageDrawable(resources.getDrawable(R.drawable.seek_detail_music_pause));
            } else {
                firstHolder.first_music_play.setImageDrawable(resources.getDrawable(R.drawable.seek_detail_music_play));
            }
        }
    }

    /**
     * The footer has no bound views.
     */
    private class SeekDetailLastViewHolder extends RecyclerView.ViewHolder {
        private SeekDetailLastViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind through the matching binding class; some are
     * public for use outside the adapter.
     */
    public class SeekDetailFirstViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.first_audio_title) TextView first_title;
        @BindView(R.id.first_audio_singer) TextView first_music_singer;
        @BindView(R.id.first_audio_play_layout) public FrameLayout first_music_play_layout;
        @BindView(R.id.first_audio_play) ImageView first_music_play;
        @BindView(R.id.first_audio_null_layout) public RelativeLayout first_music_null_layout;
        @BindView(R.id.first_audio_request) ImageView first_audio_request;

        @BindView(R.id.first_call_user_portrait) SimpleDraweeView first_user_portrait;
        @BindView(R.id.first_call_user_name) TextView first_user_name;

        @BindView(R.id.first_call_count) TextView first_call_count;
        @BindView(R.id.first_call_progress) ProgressBar first_progress;
        @BindView(R.id.first_call_progress_count) TextView first_progress_count;
        @BindView(R.id.first_call_sign_call) ImageView first_call_icon;
        @BindView(R.id.first_call_sign_text) ImageView first_call_text;

        @BindView(R.id.seek_call_video_count) TextView first_video_count;
        @BindView(R.id.seek_call_video_arrow) ImageView first_video_arrow;

        SeekDetailFirstViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds one video row's views. center_video's background is set from the cover key when the
     * row is bound.
     */
    public class SeekDetailCenterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.seek_detail_video_title) public TextView center_video_title;
        @BindView(R.id.seek_detail_song_name) public TextView center_song_name;
        @BindView(R.id.seek_detail_play_count) public TextView center_play_count;
        @BindView(R.id.seek_detail_down_count) public TextView center_down_count;
        @BindView(R.id.seek_detail_call) ImageView center_call;
        @BindView(R.id.seek_detail_share) ImageView center_share;
        @BindView(R.id.seek_detail_set) public ImageView center_set;
        @BindView(R.id.seek_detail_video) public KuVideoView center_video;
        @BindView(R.id.seek_detail_down_progress) public TextView center_progress;

        SeekDetailCenterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Scales the view to cover the screen while keeping a 540x960 video aspect ratio
    private void fitVideoView(KuVideoView videoView) {
        // Example: at 1080x1920 the two ratios are both 0.5625, so the first branch gives
        // 1080x1920. At 1080x2340 (ratio about 0.46) it gives about 1316x2340, wider than the
        // screen. At 1200x1600 (ratio 0.75) it gives 1200x2133.
        float videoHeight = 960, videoWidth = 540;

        float videoRatio = videoWidth / videoHeight;
        float windowRatio = (float) screenWidth / screenHeight;

        ViewGroup.LayoutParams params = videoView.getLayoutParams();

        if (videoRatio >= windowRatio) {
            params.width = (int) (screenHeight * videoRatio);
            params.height = screenHeight;
        } else {
            params.width = screenWidth;
            params.height = (int) (screenWidth / videoRatio);
        }

        videoView.setLayoutParams(params);
    }

    /**
     * The parameter shadows the field. Both branches give the count divided by 10 and the
     * remainder for non-negative input, for example 7 gives callTimes 0 and callProgress 7.
     */
    private void updateCallProgress(int taskCount) {
        if (taskCount < 10) {
            callTimes = 0;
            callProgress = taskCount;
        } else {
            callTimes = taskCount / 10;
            callProgress = taskCount % 10;
        }
    }

    /**
     * Implemented by the host to handle music playback, the call button in video rows, and
     * choosing a video via its set button.
     */
    public interface SeekDetailListener {
        void onMusicPlayClick();

        void onCallClick();

        void onVideoSet(VideoDetailEntity videoDetail);
    }
}
