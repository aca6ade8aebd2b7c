package com.syvonia.kulaidian.presenter.homepage;

import static com.syvonia.kulaidian.network.base.BaseSubscriber.call;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.contract.homepage.HomePageVideoContract;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.media.DetailParams;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.fragment.homepage.HomePageVideoFragment;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's own videos (works) on the mine page, by pages of 18; a tap opens them in the video
 * pager, where the user may delete them. The like and call lists are the same list of another
 * type.
 */
public class WorkVideoPresenter implements HomePageVideoContract.Presenter {
    private static final int PAGE_SIZE = 18;

    interface Api {
        @GET("/api/member/homepage/videos")
        Flowable<ResponseBody> videos(@Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/member/homepage/counts")
        Flowable<ResponseBody> counts();
    }

    private static Api api;

    protected final Context context;
    protected final HomePageVideoContract.VideoListView view;
    private final List<VideoInfo> videos = new ArrayList<>();
    private int page = 1;

    public WorkVideoPresenter(Context context, HomePageVideoContract.VideoListView view) {
        this.context = context;
        this.view = view;
    }

    static synchronized Api api() {
        if (api == null) {
            api = ApiClient.createService(Api.class);
        }
        return api;
    }


    /** The counts of the user's liked, call and own videos: {"like": n, "call": n, "work": n}. */
    public static void loadCounts(NetworkCallback<Map<String, Integer>> callback) {
        call(api().counts(), callback, new TypeToken<BaseResponse<Map<String, Integer>>>() {
        });
    }

    /** The list's type on the backend. */
    protected String type() {
        return "work";
    }

    /** Where the video pager says it was opened from. */
    protected int pageFrom() {
        return DetailParams.VIDEO_FROM_PERSONAGE;
    }

    @Override
    public void loadVideos(String requestKey) {
        view.showLoading();
        load(1);
    }

    @Override
    public void loadMore() {
        load(page + 1);
    }

    private void load(final int pageNo) {
        call(api().videos(type(), pageNo, PAGE_SIZE), new NetworkCallback<List<VideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> body, String json) {
                List<VideoInfo> list = body.vdata;
                if (pageNo == 1) {
                    page = 1;
                    videos.clear();
                    videos.addAll(list);
                    if (videos.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.onVideosLoaded(new ArrayList<>(videos), list.size() >= PAGE_SIZE);
                    }
                } else if (list.isEmpty()) {
                    view.onNoMoreData();
                } else {
                    page = pageNo;
                    videos.addAll(list);
                    view.onMoreVideosLoaded(new ArrayList<>(videos));
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showNetworkError();
            }
        }, new TypeToken<BaseResponse<List<VideoInfo>>>() {
        });
    }

    /** A page that the video pager loaded further on, appended here too. */
    @Override
    public void refreshVideos(List<VideoInfo> pageVideos, int pageIndex) {
        page = Math.max(page, pageIndex);
        videos.addAll(pageVideos);
        view.onMoreVideosLoaded(new ArrayList<>(videos));
    }

    @Override
    public void onVideoClick(VideoInfo video, int position) {
        if (video == null || video.isFake() || position >= videos.size()) {
            return;
        }
        DetailDataTransfer.getInstance().clear();
        DetailDataTransfer.getInstance().addVideos(videos);
        // In the user's own lists, the user's own videos may be deleted from the pager.
        String me = UserSession.getInstance().getUserId();
        boolean own = view instanceof HomePageVideoFragment && ((HomePageVideoFragment) view).isOwnerMode()
                && me != null && me.equals(video.getuMid());
        MultiSeekDetailActivity.start(context, pageFrom(), position, videos.size(), PAGE_SIZE, me, video.getVtMid(), own);
    }
}
