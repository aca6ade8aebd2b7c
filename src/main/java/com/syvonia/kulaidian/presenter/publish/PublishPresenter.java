package com.syvonia.kulaidian.presenter.publish;

import android.content.Context;
import android.text.TextUtils;

import com.syvonia.kulaidian.contract.publish.PublishContract;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.PublishSetEvent;
import com.syvonia.kulaidian.entity.diy.PublishSetState;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.network.api.DiyApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.diy.DiyPlatformPresenter;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Grabs the video of a copied link and publishes it to a group with a title. A video over 25 MB
 * is refused before publishing. The outcome goes out as a PublishSetEvent for the video's URL; the
 * screen hands it back through updateProgress.
 */
public class PublishPresenter implements PublishContract.Presenter {

    private static final long MAX_VIDEO_SIZE = 25 * 1024 * 1024;

    private final Context context;
    private PublishContract.View2 view;
    private GrabVideo grabVideo;
    private int videoWidth;
    private int videoHeight;

    public PublishPresenter(Context context, PublishContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void grabVideo() {
        String link = DiyPlatformPresenter.findLink(DiyPlatformPresenter.copiedText(context));
        if (link == null) {
            view.showCopyLinkTip();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showNetworkError();
        } else {
            view.showGrabResult();
            DiyApi.getInstance().loadGrabVideo(link, new NetworkCallback<GrabVideo>() {
                @Override
                public void onSuccess(BaseResponse<GrabVideo> response, String json) {
                    if (view != null) {
                        grabVideo = response.vdata;
                        view.onVideoGrabbed(grabVideo);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (view != null) {
                        view.onGrabFailed();
                    }
                }
            });
        }
    }

    @Override
    public void clearVideo() {
        grabVideo = null;
    }

    @Override
    public GrabVideo getGrabVideo() {
        return grabVideo;
    }

    @Override
    public void onVideoMeasured(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void publish(String groupId, String title) {
        final GrabVideo video = grabVideo;
        if (video == null || TextUtils.isEmpty(groupId)) {
            view.showParamError();
            return;
        }
        view.showUploadingDialog();
        final Map<String, String> params = new HashMap<>();
        params.put("channelTmid", groupId);
        params.put("title", title);
        params.put("vgMid", video.vgMid);
        params.put("vtWidth", String.valueOf(videoWidth));
        params.put("vtHeight", String.valueOf(videoHeight));
        new Thread(() -> {
            long size;
            try {
                size = videoSize(video.getVideoUrl());
            } catch (IOException e) {
                post(PublishSetState.UPLOAD_FAILURE, null, video);
                return;
            }
            if (size > MAX_VIDEO_SIZE) {
                post(PublishSetState.FILE_SIZE_EXCEED, null, video);
                return;
            }
            DiyApi.getInstance().publishVideo(params, new NetworkCallback<Map<String, String>>() {
                @Override
                public void onSuccess(BaseResponse<Map<String, String>> response, String json) {
                    post(PublishSetState.RECORD_SUCCEED, response.vdata.get("vtMid"), video);
                }

                @Override
                public void onError(Throwable t) {
                    post(t instanceof ServiceException ? PublishSetState.RECORD_FAILURE : PublishSetState.UPLOAD_FAILURE, null, video);
                }
            });
        }).start();
    }

    /**
     * The video's length in bytes as its server gives it (-1 when not given).
     */
    private static long videoSize(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().contentLength();
        }
    }

    private static void post(PublishSetState state, String vtMid, GrabVideo video) {
        EventBus.getDefault().post(new PublishSetEvent(state, vtMid, video.getVideoUrl()));
    }

    @Override
    public void updateProgress(int progress) {
        if (view == null) {
            return;
        }
        switch (progress) {
            case 2:
                view.onPublishSuccess();
                break;
            case 3:
                view.dismissUploadingDialog();
                if (grabVideo != null && grabVideo.state == PublishSetState.UPLOAD_FAILURE) {
                    view.showNetworkErrorOnLoad();
                } else {
                    view.showParamError();
                }
                break;
            case 4:
                view.onFileSizeExceeded();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        view = null;
    }
}
