package com.syvonia.kulaidian.feature.kuquan.contract;

import com.syvonia.kulaidian.base.mvp.BasePresenter;

/**
 * The followed-groups page and its presenter.
 */
public interface FollowGroupContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void updateGroupList();

        void showFollowGroups();

        void showLoadingMore();

        void hideLoadingMore();

        void showNoMoreData();

        void hideRefresh();

        void showEmptyView();
    }

    interface Presenter extends BasePresenter {
        void attachView(View2 view);

        void reload();

        void loadMore();

        void finishLoadMore();

        int getListType();

        void openGroup(int groupPosition);

        void openVideo(int groupPosition, int videoPosition);

        int getClickedGroupType();
    }
}
