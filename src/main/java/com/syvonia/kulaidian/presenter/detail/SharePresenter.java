package com.syvonia.kulaidian.presenter.detail;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.qrcode.QRcodePreviewActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.utils.ShareDialog;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Shares a video's page (dispatchUrl + vt_mid) through the share sheet, as the old detail list
 * does; a share that goes through is reported (type 4), counted on the video and told to the
 * listener.
 */
public class SharePresenter implements UMShareListener {

    public interface OnShareListener {
        void onShared(VideoInfo video);
    }

    private final Activity activity;
    private OnShareListener shareListener;
    private VideoInfo sharing;

    public SharePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setOnShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void share(final VideoInfo info) {
        if (info == null) {
            return;
        }
        sharing = info;
        final String shareUrl = ApiConfig.dispatchUrl + info.getVtMid();
        final UMVideo media = new UMVideo(shareUrl);
        media.setThumb(new UMImage(activity, R.mipmap.logo));
        media.setTitle(info.getVtTitle() + "--" + info.getVtSongArtist());
        media.setDescription("酷来电-来电视频让你不一样");
        ShareDialog.create(activity)
                .setMediaObject(media)
                .setShareListener(this)
                .setQrCodeListener(view -> {
                    MobclickAgent.onEvent(view.getContext(), "video_share_pic");
                    QRcodePreviewActivity.start(view.getContext(), info.getVtOssKeyCover(), shareUrl);
                })
                .setSinaListener(view -> {
                    media.setDescription(String.format(activity.getString(R.string.template_share_sina), info.getVtTitle()));
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(this).withMedia(media).share();
                })
                .show();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtil.showToast("分享成功");
        final VideoInfo video = sharing;
        if (video == null) {
            return;
        }
        video.setVtCountShare(video.getVtCountShare() + 1);
        VideoActions.sendAction(video.getVtMid(), 4);
        if (shareListener != null) {
            shareListener.onShared(video);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        ToastUtil.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.showToast("取消分享");
    }
}
