package com.syvonia.kulaidian.feature.search.presenter;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.activity.music.MusicHomePageActivity;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.feature.search.contract.SearchContract;
import com.syvonia.kulaidian.feature.search.entity.SearchCallEntity;
import com.syvonia.kulaidian.feature.search.entity.SearchCallList;
import com.syvonia.kulaidian.feature.search.entity.SearchCallListDesc;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.detail.SharePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls that match a keyword, by pages of 20. A keyword that finds nothing sends the screen
 * back to the keyword page (onLoadMore). Likes are kept until submitLikes sends them.
 */
public class SearchListPresenter implements SearchContract.Presenter, BasePresenter {

    @Override
    public void start() {
    }
    private static final int PAGE_SIZE = 20;

    private SearchContract.View2 view;
    private String keyword;
    private int page = 1;
    private final List<SearchCallEntity> results = new ArrayList<>();
    private final List<SearchCallEntity> moreResults = new ArrayList<>();
    private final Map<String, Boolean> pendingLikes = new HashMap<>();
    private SearchCallListDesc resultInfo;

    @Override
    public void attachView(SearchContract.View2 view) {
        this.view = view;
    }

    private boolean alive() {
        return !(view instanceof Fragment) || ((Fragment) view).isAdded();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        if (keyword == null || keyword.isEmpty()) {
            return;
        }
        SearchRequests.search(keyword, 1, PAGE_SIZE, new NetworkCallback<SearchCallList>() {
            @Override
            public void onSuccess(BaseResponse<SearchCallList> body, String json) {
                if (!alive()) {
                    return;
                }
                page = 1;
                results.clear();
                if (body.vdata.getCallLinkList() != null) {
                    results.addAll(body.vdata.getCallLinkList());
                }
                resultInfo = body.vdata.getStatisticsEntity();
                if (results.isEmpty()) {
                    view.onLoadMore();
                } else {
                    view.onListLoaded();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (alive()) {
                    page = 1;
                    results.clear();
                    view.onLoadMore();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        SearchRequests.search(keyword, page + 1, PAGE_SIZE, new NetworkCallback<SearchCallList>() {
            @Override
            public void onSuccess(BaseResponse<SearchCallList> body, String json) {
                if (!alive()) {
                    return;
                }
                List<SearchCallEntity> list = body.vdata.getCallLinkList();
                if (list == null || list.isEmpty()) {
                    view.onLoadMoreError();
                    return;
                }
                page++;
                moreResults.clear();
                moreResults.addAll(list);
                view.onLoadMoreSuccess();
            }

            @Override
            public void onError(Throwable t) {
                if (alive()) {
                    view.onLoadMoreError();
                }
            }
        });
    }

    public List<SearchCallEntity> getResults() {
        return results;
    }

    public List<SearchCallEntity> getMoreResults() {
        return moreResults;
    }

    public SearchCallListDesc getResultInfo() {
        return resultInfo;
    }

    public void onMoreResultsAppended() {
        results.addAll(moreResults);
        moreResults.clear();
    }

    @Override
    public void updateLike(String vtMid, boolean liked) {
        pendingLikes.put(vtMid, liked);
    }

    @Override
    public void submitLikes() {
        for (Map.Entry<String, Boolean> like : pendingLikes.entrySet()) {
            KuquanGroupService.getInstance().updateLike(null, like.getKey(), like.getValue());
        }
        pendingLikes.clear();
    }

    private Activity activity() {
        return view instanceof Fragment ? ((Fragment) view).getActivity() : null;
    }

    public void openMusic(String mtMid) {
        if (activity() != null) {
            MusicHomePageActivity.start(activity(), mtMid);
        }
    }

    public void openKuquanGroup(String ctMid) {
        ARouter.getInstance().build("/kuquan/grouphomepage").withString("GROUP_ID", ctMid).navigation();
    }

    /** The card's share button: shares the video. */
    public void handleVideoClick(VideoInfo video) {
        if (activity() != null) {
            new SharePresenter(activity()).share(video);
        }
    }
}
