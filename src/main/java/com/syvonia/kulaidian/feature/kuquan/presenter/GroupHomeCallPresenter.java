package com.syvonia.kulaidian.feature.kuquan.presenter;

import android.support.v4.app.Fragment;

import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.contract.GroupHomeCallContract;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanComposedVideoInfo;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.detail.SharePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A circle's call videos (all circles' for an empty id), each with its circle and music, by pages
 * of 20. Likes are kept until saveState sends them.
 */
public class GroupHomeCallPresenter implements GroupHomeCallContract.CallListPresenterView {
    private static final int PAGE_SIZE = 20;

    private GroupHomeCallContract.CallListView view;
    private String groupId;
    private final List<VideoInfo> videos = new ArrayList<>();
    private final List<VideoInfo> moreVideos = new ArrayList<>();
    private final Map<String, Boolean> pendingLikes = new HashMap<>();
    private int page = 1;

    @Override
    public void start() {
    }

    @Override
    public void attach(GroupHomeCallContract.CallListView view, String groupId) {
        this.view = view;
        this.groupId = groupId == null ? "" : groupId;
    }

    private boolean alive() {
        return !(view instanceof Fragment) || ((Fragment) view).isAdded();
    }

    @Override
    public void loadFirstPage() {
        KuquanGroupService.getInstance().loadCalls(new NetworkCallback<ArrayList<KuquanComposedVideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanComposedVideoInfo>> body, String json) {
                if (!alive()) {
                    return;
                }
                view.hideRefresh();
                page = 1;
                videos.clear();
                videos.addAll(toVideos(body.vdata));
                if (videos.isEmpty()) {
                    view.showNoData();
                } else {
                    view.showVideosWithAds();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (alive()) {
                    view.hideRefresh();
                    if (videos.isEmpty()) {
                        view.showNoData();
                    }
                }
            }
        }, groupId, 1, PAGE_SIZE);
    }

    @Override
    public void loadMore() {
        KuquanGroupService.getInstance().loadCalls(new NetworkCallback<ArrayList<KuquanComposedVideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanComposedVideoInfo>> body, String json) {
                if (!alive()) {
                    return;
                }
                view.onLoadMoreComplete();
                if (body.vdata.isEmpty()) {
                    view.showLoadMoreError();
                    return;
                }
                page++;
                moreVideos.clear();
                moreVideos.addAll(toVideos(body.vdata));
                view.onLoadMoreSuccess();
            }

            @Override
            public void onError(Throwable t) {
                if (alive()) {
                    view.onLoadMoreComplete();
                    view.showLoadMoreError();
                }
            }
        }, groupId, page + 1, PAGE_SIZE);
    }

    /** The videos, each carrying its circle and its call (the music it rings with). */
    private static List<VideoInfo> toVideos(List<KuquanComposedVideoInfo> list) {
        List<VideoInfo> out = new ArrayList<>(list.size());
        for (KuquanComposedVideoInfo item : list) {
            VideoInfo video = item.getVideo();
            if (video != null) {
                video.setCircleModel(item.getCircle());
                video.setCallMode(item.getCall());
                out.add(video);
            }
        }
        return out;
    }

    @Override
    public void onAppended() {
        videos.addAll(moreVideos);
        moreVideos.clear();
        view.onDataSizeChanged(videos.size());
    }

    @Override
    public List<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public List<VideoInfo> getMoreVideos() {
        return moreVideos;
    }

    @Override
    public void refreshItem(int position) {
        view.onItemChanged(position);
    }

    @Override
    public void updateLike(String vtMid, boolean liked) {
        pendingLikes.put(vtMid, liked);
    }

    @Override
    public void saveState() {
        for (Map.Entry<String, Boolean> like : pendingLikes.entrySet()) {
            KuquanGroupService.getInstance().updateLike(null, like.getKey(), like.getValue());
        }
        pendingLikes.clear();
    }

    /** The card's share button: shares the video. */
    @Override
    public void openComment(VideoInfo video) {
        if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            new SharePresenter(((Fragment) view).getActivity()).share(video);
        }
    }
}
