package com.syvonia.kulaidian.feature.kuquan.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.feature.kuquan.contract.RecommendGroupContract;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended circles page: the circles by page, behind an empty entry at index 0 for the
 * header row. Mode 1 is a logged-out user, 2 a logged-in one.
 */
public class RecommendPresenter implements RecommendGroupContract.GroupContractPresenter {
    private static final int PAGE_SIZE = 18;

    private RecommendGroupContract.GroupContractView view;
    private final List<KuquanGroup> groups = new ArrayList<>();
    private final List<KuquanGroup> moreGroups = new ArrayList<>();
    private int page = 1;

    @Override
    public void start() {
    }

    @Override
    public void attachView(RecommendGroupContract.GroupContractView view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        KuquanGroupService.getInstance().loadGroups(new NetworkCallback<ArrayList<KuquanGroup>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanGroup>> body, String json) {
                view.stopRefresh();
                page = 1;
                groups.clear();
                groups.add(new KuquanGroup());
                groups.addAll(body.vdata);
                view.showList();
            }

            @Override
            public void onError(Throwable t) {
                view.stopRefresh();
                if (groups.isEmpty()) {
                    view.hideList();
                }
            }
        }, 1, PAGE_SIZE);
    }

    @Override
    public void loadMore() {
        view.onLoadingMore();
        KuquanGroupService.getInstance().loadGroups(new NetworkCallback<ArrayList<KuquanGroup>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanGroup>> body, String json) {
                if (body.vdata.isEmpty()) {
                    view.onLoadMoreFailed();
                    return;
                }
                page++;
                moreGroups.clear();
                moreGroups.addAll(body.vdata);
                view.appendList();
            }

            @Override
            public void onError(Throwable t) {
                view.onLoadMoreFailed();
            }
        }, page + 1, PAGE_SIZE);
    }

    @Override
    public int getMode() {
        return UserSession.getInstance().isLoggedIn() ? 2 : 1;
    }

    @Override
    public List<KuquanGroup> getGroups() {
        return groups;
    }

    @Override
    public List<KuquanGroup> getMoreGroups() {
        return moreGroups;
    }

    @Override
    public void mergeMoreGroups() {
        groups.addAll(moreGroups);
        moreGroups.clear();
    }

    @Override
    public void openGroup(String ctMid) {
        ARouter.getInstance().build("/kuquan/grouphomepage").withString("GROUP_ID", ctMid).navigation();
    }
}
