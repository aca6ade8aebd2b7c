/*
 * Shows recommended groups in a grid with pull-to-refresh and load-more, driven by a
 * RecommendPresenter. The fragment passes refresh and load-more gestures to the presenter, and the
 * presenter answers through view methods such as showList, appendList, hideList and stopRefresh.
 * initView attaches this view to the presenter and wires the gestures; initData starts a refresh
 * and builds the span-based layout and the adapter. The layout's span lookup reads
 * presenter.getGroups() on every call, so the presenter's list and the adapter's data must stay in
 * step.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.feature.kuquan.adapter.RecommendAdapter;
import com.syvonia.kulaidian.feature.kuquan.contract.RecommendGroupContract;
import com.syvonia.kulaidian.feature.kuquan.presenter.RecommendPresenter;
import com.syvonia.kulaidian.fragment.home.Refreshable;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.recyclerview.SpannedGridLayoutManager;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupRecommendFragment extends BaseFragment<RecommendPresenter> implements RecommendGroupContract.GroupContractView, Refreshable {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecyclerView = null;
    private RecommendAdapter adapter = null;
    private DefineLoadMoreView loadMoreView = null;
    private SpannedGridLayoutManager layoutManager = null;


    @Override
    public Object createPresenter() {
        return getPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kuquan_fragment_recommendgroup;
    }

    @Override
    public void initView() {
        // Attaching first lets the presenter's callbacks reach this view.
        presenter.attachView(GroupRecommendFragment.this);

        loadMoreView = new DefineLoadMoreView(getContext(), null);
        // The same view serves as the list footer and as the load-more state display; reaching the
        // end calls presenter.loadMore.
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        mRecyclerView.setLoadMoreListener(() -> presenter.loadMore());

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(() -> presenter.refresh());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view and unregistered in onDestroyView, so LoginEvent handling runs
        // only while the bound views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showFollowGroups() {

    }

    @Override
    public void onLoadingMore() {
    }

    @Override
    public void onLoadMoreFailed() {
        // Guards against a callback after the views are unbound. The footer's progress is hidden
        // before the recycler marks the load as finished and failed.
        if (mRecyclerView != null) {
            loadMoreView.hideRefreshProgress();
            mRecyclerView.loadMoreFinish(false, false);
            mRecyclerView.loadMoreError(1, "");
        }
    }

    @Override
    public void hideList() {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        swipeRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    public void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void initData() {
        presenter.refresh();
        layoutManager = new SpannedGridLayoutManager(
                position -> {
                    SpannedGridLayoutManager.SpanInfo spanSize = null;

                    if (presenter.getGroups() != null && !presenter.getGroups().isEmpty() && presenter.getGroups().size() == position) {
                        spanSize = new SpannedGridLayoutManager.SpanInfo(3, 1);
                    } else {
                        int spanType = RecommendAdapter.viewTypeOf(position);
                        switch (spanType) {
                            case 1:
                                spanSize = new SpannedGridLayoutManager.SpanInfo(3, 1);
                                break;
                            case 2:
                                spanSize = new SpannedGridLayoutManager.SpanInfo(2, 2);
                                break;
                            case 3:
                                spanSize = new SpannedGridLayoutManager.SpanInfo(1, 1);
                                break;
                        }
                    }
                    return spanSize;
                }, 3, 1f);
        // The same spacing is used horizontally and vertically. At density 3, 10 dp is 30 px, and
        // the decoration below then gives item 0 offsets of -30 px on the left and right.
        int spacing = DisplayUtils.dp2px(getContext(), 10);
        layoutManager.setSpacing(spacing, spacing);
        // Item taps open the group by its getCtMid value when the group is non-null; the visit is
        // logged even when it is null.
        adapter = new RecommendAdapter(getContext(), (position, group) -> {
            if (group != null) {
                presenter.openGroup(group.getCtMid());
            }
            EventLogger.logEvent(getActivity(), "circle_visit", "circle_recom_list");
        });
        mRecyclerView.setLayoutManager(layoutManager);

        //第一项抵消左右间距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = -spacing;
                    outRect.right = -spacing;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showList() {
        swipeRefresh.setVisibility(View.VISIBLE);

        // Bottom padding depends on the presenter's mode: 78.67 dp for mode 1 and 12 dp otherwise.
        // Adapter and layout manager are set together so their values never disagree.
        if (presenter.getMode() == 1) {
            int bottomSpace = DisplayUtils.dp2px(getContext(), 78.67f);
            //底部留白
            adapter.setBottomSpace(bottomSpace);
            layoutManager.setBottomSpace(bottomSpace);
        } else {
            int bottomSpace = DisplayUtils.dp2px(getContext(), 12);
            //底部留白
            adapter.setBottomSpace(bottomSpace);
            layoutManager.setBottomSpace(bottomSpace);
        }


        // Replaces the adapter's data with the presenter's full list, then resets the load-more
        // footer and scrolls back to the first item.
        adapter.setGroups(presenter.getGroups());
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void appendList() {
        swipeRefresh.setVisibility(View.VISIBLE);
        // The adapter receives the new page before mergeMoreGroups runs on the presenter, and
        // unlike showList the scroll position is kept.
        adapter.appendGroups(presenter.getMoreGroups());
        presenter.mergeMoreGroups();
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    public RecommendGroupContract.GroupContractPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(RecommendGroupContract.GroupContractPresenter presenter) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A login refreshes only while the page is visible; a hidden page keeps its old data until
        // another refresh.
        if (isPageVisible()) {
            presenter.refresh();
        }
    }

    @Override
    public void reloadData() {
        presenter.refresh();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // The null check lets callers toggle pull-to-refresh before binding or after unbinding
        // without a crash.
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enabled);
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        EventLogger.logEvent(context, "circle_follow_visit");
    }
}
