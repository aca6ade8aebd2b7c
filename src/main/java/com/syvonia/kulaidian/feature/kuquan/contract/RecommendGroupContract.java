package com.syvonia.kulaidian.feature.kuquan.contract;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;

import java.util.List;

/**
 * The recommended-groups page and its presenter.
 */
public interface RecommendGroupContract {

    interface GroupContractView {
        void setPresenter(GroupContractPresenter presenter);

        void showList();

        void appendList();

        void hideList();

        void showFollowGroups();

        void onLoadingMore();

        void onLoadMoreFailed();

        void stopRefresh();
    }

    interface GroupContractPresenter extends BasePresenter {
        void attachView(GroupContractView view);

        void refresh();

        void loadMore();

        int getMode();

        List<KuquanGroup> getGroups();

        List<KuquanGroup> getMoreGroups();

        void mergeMoreGroups();

        void openGroup(String ctMid);
    }
}
