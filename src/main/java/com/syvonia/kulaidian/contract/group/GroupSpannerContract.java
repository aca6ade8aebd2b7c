package com.syvonia.kulaidian.contract.group;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;

/**
 * The group card under a video and its presenter.
 */
public interface GroupSpannerContract {

    interface GroupView {
        void requestGroupDetail();

        void releaseRequest();

        void showGroupDetail(KuquanGroupDetail detail);

        void showJoinedState();

        void showUnjoinedState();

        void hideGroup();

        void onDetailClicked();

        void setModel(GroupPresenter groupModel);
    }

    interface GroupPresenter extends BasePresenter {
        void loadGroupDetail(GroupView view, String ctMid);

        KuquanGroupDetail getGroupDetail();

        void joinGroup();

        void openGroup();

        void release();
    }
}
