package com.syvonia.kulaidian.feature.kuquan.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.media.DetailParams;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.contract.FollowGroupContract;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtGroup;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed circles, each with its newest videos. A user who follows none (or is logged out)
 * gets list type 1: the no-circle row (an empty entry at index 0) above the recommended circles;
 * type 2 is the followed circles.
 */
public class FollowGroupPresenter implements FollowGroupContract.Presenter {
    private static final int PAGE_SIZE = 10;

    private FollowGroupContract.View2 view;
    private final List<KuquanExtGroup> groups = new ArrayList<>();
    private final List<KuquanExtGroup> moreGroups = new ArrayList<>();
    private int listType = 2;
    private int page = 1;
    private int clickedGroupType;

    @Override
    public void start() {
    }

    @Override
    public void attachView(FollowGroupContract.View2 view) {
        this.view = view;
    }

    @Override
    public void reload() {
        page = 1;
        if (!UserSession.getInstance().isLoggedIn()) {
            loadRecommended();
            return;
        }
        KuquanGroupService.getInstance().loadFollowedGroups(new Callback() {
            @Override
            void onPage(List<KuquanExtGroup> list) {
                if (list.isEmpty()) {
                    loadRecommended();
                } else {
                    show(2, list);
                }
            }
        }, 1, PAGE_SIZE);
    }

    private void loadRecommended() {
        KuquanGroupService.getInstance().loadRecommendedGroups(new Callback() {
            @Override
            void onPage(List<KuquanExtGroup> list) {
                list.add(0, new KuquanExtGroup());
                show(1, list);
            }
        }, 1, PAGE_SIZE);
    }

    private void show(int type, List<KuquanExtGroup> list) {
        listType = type;
        groups.clear();
        groups.addAll(list);
        view.updateGroupList();
        view.hideLoadingMore();
    }

    @Override
    public void loadMore() {
        Callback more = new Callback() {
            @Override
            void onPage(List<KuquanExtGroup> list) {
                if (list.isEmpty()) {
                    view.showNoMoreData();
                } else {
                    page++;
                    moreGroups.clear();
                    moreGroups.addAll(list);
                    view.showFollowGroups();
                }
            }
        };
        if (listType == 1) {
            KuquanGroupService.getInstance().loadRecommendedGroups(more, page + 1, PAGE_SIZE);
        } else {
            KuquanGroupService.getInstance().loadFollowedGroups(more, page + 1, PAGE_SIZE);
        }
    }

    @Override
    public void finishLoadMore() {
        groups.addAll(moreGroups);
        moreGroups.clear();
    }

    public List<KuquanExtGroup> getGroups() {
        return groups;
    }

    public List<KuquanExtGroup> getMoreGroups() {
        return moreGroups;
    }

    @Override
    public int getListType() {
        return listType;
    }

    @Override
    public void openGroup(int groupPosition) {
        KuquanExtGroup group = groups.get(groupPosition);
        if (group.getCircle() == null) {
            return;
        }
        // 1: a circle of the user's own, 2: a recommended one.
        clickedGroupType = listType == 2 ? 1 : 2;
        ARouter.getInstance().build("/kuquan/grouphomepage")
                .withString("GROUP_ID", group.getCircle().getCtMid()).navigation();
    }

    @Override
    public void openVideo(int groupPosition, int videoPosition) {
        KuquanExtGroup group = groups.get(groupPosition);
        List<VideoInfo> videos = group.getVideo();
        if (group.getCircle() == null || videos == null || videoPosition >= videos.size()) {
            return;
        }
        DetailDataTransfer.getInstance().clear();
        DetailDataTransfer.getInstance().addVideos(videos);
        VideoInfo video = videos.get(videoPosition);
        MultiSeekDetailActivity.startWithGroup(AppContext.getAppContext(), DetailParams.VIDEO_FROM_GROUP_FOLLOW, videoPosition,
                videos.size(), 20, video.getuMid(), video.getVtMid(), group.getCircle().getCtMid(), false, listType == 2);
    }

    @Override
    public int getClickedGroupType() {
        return clickedGroupType;
    }

    /** A page of circles; any failure ends the refresh and shows the empty view. */
    private abstract class Callback implements NetworkCallback<ArrayList<KuquanExtGroup>> {
        abstract void onPage(List<KuquanExtGroup> list);

        @Override
        public void onSuccess(BaseResponse<ArrayList<KuquanExtGroup>> body, String json) {
            if (view == null) {
                return;
            }
            view.hideRefresh();
            onPage(body.vdata);
        }

        @Override
        public void onError(Throwable t) {
            if (view == null) {
                return;
            }
            view.hideRefresh();
            view.hideLoadingMore();
            view.showEmptyView();
        }
    }
}
