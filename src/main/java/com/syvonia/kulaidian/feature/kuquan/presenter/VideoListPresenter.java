package com.syvonia.kulaidian.feature.kuquan.presenter;

import android.support.v4.app.Fragment;

import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.contract.VideoListContract;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtVideoInfo;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.detail.SharePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A circle's video list of one type (1 newest, 2 selected, 3 the user's own, 4 all circles'),
 * by pages of 20. Likes are kept until persistChanges sends them.
 */
public class VideoListPresenter implements VideoListContract.Presenter {
    private static final int PAGE_SIZE = 20;

    private VideoListContract.View view;
    private String groupId;
    private final List<VideoInfo> videos = new ArrayList<>();
    private final List<VideoInfo> moreVideos = new ArrayList<>();
    private final Map<String, Boolean> pendingLikes = new HashMap<>();
    private int page = 1;

    @Override
    public void start() {
    }

    @Override
    public void attach(VideoListContract.View view, String groupId) {
        this.view = view;
        this.groupId = groupId == null ? "" : groupId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void load(int listType) {
        KuquanGroupService.getInstance().loadVideos(new NetworkCallback<ArrayList<KuquanExtVideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanExtVideoInfo>> body, String json) {
                if (!view.isActive()) {
                    return;
                }
                view.hideRefreshing();
                page = 1;
                videos.clear();
                videos.addAll(toVideos(body.vdata));
                if (videos.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.onDataLoaded();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (view.isActive()) {
                    view.hideRefreshing();
                    if (videos.isEmpty()) {
                        view.showEmptyView();
                    }
                }
            }
        }, groupId, listType, 1, PAGE_SIZE);
    }

    @Override
    public void loadMore(int listType) {
        KuquanGroupService.getInstance().loadVideos(new NetworkCallback<ArrayList<KuquanExtVideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanExtVideoInfo>> body, String json) {
                if (!view.isActive()) {
                    return;
                }
                view.hideLoadMore();
                if (body.vdata.isEmpty()) {
                    view.showLoadMoreError();
                    return;
                }
                page++;
                moreVideos.clear();
                moreVideos.addAll(toVideos(body.vdata));
                view.onMoreDataLoaded();
            }

            @Override
            public void onError(Throwable t) {
                if (view.isActive()) {
                    view.hideLoadMore();
                    view.showLoadMoreError();
                }
            }
        }, groupId, listType, page + 1, PAGE_SIZE);
    }

    /** The list's videos, each with its pick count and whether it is a call video. */
    private static List<VideoInfo> toVideos(List<KuquanExtVideoInfo> list) {
        List<VideoInfo> out = new ArrayList<>(list.size());
        for (KuquanExtVideoInfo item : list) {
            VideoInfo video = item.getVideo();
            if (video != null) {
                video.setPickNum(item.getPickNum());
                video.setCall(item.isCall());
                out.add(video);
            }
        }
        return out;
    }

    @Override
    public void finishLoadMore() {
        videos.addAll(moreVideos);
        moreVideos.clear();
    }

    @Override
    public List<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public List<VideoInfo> getMoreVideos() {
        return moreVideos;
    }

    /** A page that the video pager loaded further on, appended here too. */
    @Override
    public void onPageLoaded(List<VideoInfo> pageVideos, int pageIndex) {
        page = Math.max(page, pageIndex);
        moreVideos.clear();
        moreVideos.addAll(pageVideos);
        view.onMoreDataLoaded();
    }

    @Override
    public void setLiked(String vtMid, boolean liked) {
        pendingLikes.put(vtMid, liked);
    }

    @Override
    public void persistChanges() {
        for (Map.Entry<String, Boolean> like : pendingLikes.entrySet()) {
            KuquanGroupService.getInstance().updateLike(null, like.getKey(), like.getValue());
        }
        pendingLikes.clear();
    }

    @Override
    public void share(VideoInfo video) {
        if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            new SharePresenter(((Fragment) view).getActivity()).share(video);
        }
    }
}
