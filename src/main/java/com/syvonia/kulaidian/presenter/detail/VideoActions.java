package com.syvonia.kulaidian.presenter.detail;

import static com.syvonia.kulaidian.network.base.BaseSubscriber.call;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.contract.detail.EventSink;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.media.DetailParams;
import com.syvonia.kulaidian.entity.media.VideoFullDetail;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.api.TagApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.VideoDownloadUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The paged video detail's presenter and the list's item actions: it loads the pages that
 * DetailParams describe, reports what the user does with a video (play, like, pick, download,
 * set), and downloads a video to set it as the call video. The calls on one video are shared
 * with the other detail presenters.
 */
public class VideoActions implements EventSink.Presenter {

    interface Api {
        @GET("/api/everyone/video/page")
        Flowable<ResponseBody> getPage(@QueryMap Map<String, Object> params);

        @GET("/api/everyone/video/detail")
        Flowable<ResponseBody> getDetail(@Query("vtMid") String vtMid);

        @FormUrlEncoded
        @POST("/api/member/video/like")
        Flowable<ResponseBody> like(@Field("vtMid") String vtMid, @Field("like") int like);

        @FormUrlEncoded
        @POST("/api/everyone/video/pick")
        Flowable<ResponseBody> pick(@Field("vtMid") String vtMid, @Field("count") int count);

        @DELETE("/api/member/video")
        Flowable<ResponseBody> delete(@Query("vtMid") String vtMid);
    }

    /** For reports whose answer nobody reads. */
    static final NetworkCallback<Object> IGNORE = ignore();

    static <T> NetworkCallback<T> ignore() {
        return new NetworkCallback<T>() {
            @Override
            public void onSuccess(BaseResponse<T> body, String json) {
            }

            @Override
            public void onError(Throwable t) {
            }
        };
    }

    private static Api api;

    private final EventSink.Listener listener;
    private final SharePresenter sharePresenter;
    private DetailParams params = new DetailParams();
    private int requestCount = 0;
    private int responseCount = 0;
    /** The videos of the pages loaded here, beside those that the screen opened with. */
    private final List<VideoInfo> loaded = new ArrayList<>();

    public VideoActions(EventSink.Listener listener) {
        this.listener = listener;
        sharePresenter = new SharePresenter(listener.getActivity());
        listener.onPresenterAttached(this);
    }

    static synchronized Api api() {
        if (api == null) {
            api = ApiClient.createService(Api.class);
        }
        return api;
    }


    /** One video with its music, circle and call state. */
    static void loadDetail(String vtMid, NetworkCallback<VideoFullDetail> callback) {
        call(api().getDetail(vtMid), callback, new TypeToken<BaseResponse<VideoFullDetail>>() {
        });
    }

    /** Likes (1) or takes back the like (0), here and on the backend, which answers with the new count. */
    static void sendLike(String vtMid, int value, NetworkCallback<Map<String, Object>> callback) {
        if (value == 1) {
            LikeStore.getInstance().addLike(vtMid);
        } else {
            LikeStore.getInstance().removeLike(vtMid);
        }
        call(api().like(vtMid, value), callback, new TypeToken<BaseResponse<Map<String, Object>>>() {
        });
    }

    static void sendPicks(String vtMid, int count) {
        if (!TextUtils.isEmpty(vtMid) && count > 0) {
            call(api().pick(vtMid, count), IGNORE, new TypeToken<BaseResponse<Object>>() {
            });
        }
    }

    /** What the user did with a video: 1 a play that lit the like, 4 a share. */
    static void sendAction(String vtMid, int type) {
        Map<String, Object> values = new HashMap<>(2);
        values.put("vtMid", vtMid);
        values.put("type", type);
        TagApi.getInstance().report(values, new NetworkCallback<String>() {
            @Override
            public void onSuccess(BaseResponse<String> body, String json) {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /** The video set and made the user's default call video. */
    static void sendRingSet(String vtMid) {
        ContentApi.getInstance().cancelPraise(vtMid, IGNORE);
        ContentApi.getInstance().report(vtMid, IGNORE);
    }

    /**
     * Downloads the video, its audio and cover; the download service saves the record and makes it
     * the call video and the ringtone, and tells the screens by DownEvent.
     */
    public static void download(VideoInfo info) {
        if (info == null) {
            return;
        }
        VideoDetailEntity entity = new VideoDetailEntity();
        entity.setVt_mid(info.getVtMid());
        entity.setAudio_mid(info.getAudioMid());
        entity.setVt_title(info.getVtTitle());
        entity.setVt_song_name(info.getVtSongName());
        entity.setVt_song_artist(info.getVtSongArtist());
        entity.setVt_oss_key_video(info.getVtOssKeyVideo());
        entity.setVt_oss_key_audio(info.getVtOssKeyAudio());
        entity.setVt_oss_key_cover(info.getVtOssKeyCover());
        VideoDownloadUtils.startVideoDownload(entity);
    }

    public void setOnShareListener(SharePresenter.OnShareListener shareListener) {
        sharePresenter.setOnShareListener(shareListener);
    }

    /**
     * The page that the screen opened with counts as one request answered, so that the screen
     * asks for the next one.
     */
    @Override
    public void setParams(DetailParams params) {
        this.params = params;
        requestCount = 1;
        responseCount = 1;
    }

    @Override
    public void loadPage(final int page) {
        Map<String, Object> query = new HashMap<>();
        query.put("type", params.type);
        query.put("page", page);
        query.put("pageSize", params.pageSize);
        if (params.uMid != null) query.put("uMid", params.uMid);
        if (params.videosId != null) query.put("videosId", params.videosId);
        if (params.groupId != null) query.put("groupId", params.groupId);
        requestCount++;
        call(api().getPage(query), new NetworkCallback<List<VideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> body, String json) {
                responseCount++;
                if (!listener.isAlive()) {
                    return;
                }
                if (body.vdata.isEmpty()) {
                    listener.onLastPage();
                } else {
                    loaded.addAll(body.vdata);
                    listener.onPageLoaded(body.vdata, page);
                }
            }

            @Override
            public void onError(Throwable t) {
                responseCount++;
            }
        }, new TypeToken<BaseResponse<List<VideoInfo>>>() {
        });
    }

    @Override
    public int getRequestCount() {
        return requestCount;
    }

    @Override
    public int getResponseCount() {
        return responseCount;
    }

    /** A like that the screen did not show yet (a play lights it): the video's row is updated once it is counted. */
    @Override
    public void like(final String vtMid, int value) {
        sendLike(vtMid, value, new NetworkCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, Object>> body, String json) {
                VideoInfo info = find(vtMid);
                if (info != null && listener.isAlive()) {
                    info.setVtCountLike(((Number) body.vdata.get("vtCountLike")).intValue());
                    listener.onVideoUpdated(info);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    public void deleteVideo(final VideoInfo info) {
        call(api().delete(info.getVtMid()), new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                if (listener.isAlive()) listener.onDeleteSuccess(info);
            }

            @Override
            public void onError(Throwable t) {
                if (listener.isAlive()) listener.onDeleteFailed(info);
            }
        }, new TypeToken<BaseResponse<Object>>() {
        });
    }

    /** Reports the play; once it is counted, the screen records it (a play lights the like). */
    @Override
    public void reportPlay(String vtMid) {
        ContentApi.getInstance().removeFavorite(vtMid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                if (listener.isAlive()) listener.recordPlay();
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    public void reportDownload(String vtMid) {
        ContentApi.getInstance().praise(vtMid, IGNORE);
    }

    @Override
    public void reportSetRing(String vtMid) {
        sendRingSet(vtMid);
    }

    @Override
    public void onExit() {
        sharePresenter.setOnShareListener(null);
    }

    /** Sets the video as the call video: the download that ends in DownEvent SET. */
    public void setRing(VideoInfo info) {
        download(info);
    }

    public void shareVideo(VideoInfo info) {
        sharePresenter.share(info);
    }

    @Override
    public void onLikeChanged(String vtMid, boolean like) {
        sendLike(vtMid, like ? 1 : 0, ignore());
    }

    @Override
    public void onPickCountChanged(String vtMid, int pickCount) {
        sendPicks(vtMid, pickCount);
    }

    @Override
    public void onVideoSave(String vtMid) {
        download(find(vtMid));
    }

    /** A video of the screen's list: those it opened with, and the pages loaded here. */
    private VideoInfo find(String vtMid) {
        List<VideoInfo> videos = new ArrayList<>(DetailDataTransfer.getInstance().getVideos());
        videos.addAll(loaded);
        for (VideoInfo info : videos) {
            if (TextUtils.equals(vtMid, info.getVtMid())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onJoinCircle(String circleId) {
        KuquanGroupService.getInstance().joinGroup(new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                if (listener.isAlive()) listener.onGroupJoined();
            }

            @Override
            public void onError(Throwable t) {
            }
        }, circleId);
    }

    @Override
    public void onShare(VideoInfo video) {
        shareVideo(video);
    }
}
