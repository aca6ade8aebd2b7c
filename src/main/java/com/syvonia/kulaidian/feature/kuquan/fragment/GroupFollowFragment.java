/*
 * Shows the followed-groups list as a vertical RecyclerView backed by FollowGroupAdapter, with
 * pull-to-refresh and a load-more footer, and hands all loading to the presenter inherited from
 * BaseFragment. Swipe gestures, EventBus events and the host's refresh() end in
 * presenter.reload(), and reaching the list end ends in presenter.loadMore(). The presenter
 * answers through the view callbacks: updateGroupList replaces the whole list and showFollowGroups
 * appends a page. setRefreshEnabled must run before initViews, because the flag is applied to the
 * swipe layout only there, and EventBus delivery lasts from onViewCreated to onDestroyView.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.feature.kuquan.adapter.FollowGroupAdapter;
import com.syvonia.kulaidian.feature.kuquan.contract.FollowGroupContract;
import com.syvonia.kulaidian.feature.kuquan.event.GroupFollowEvent;
import com.syvonia.kulaidian.feature.kuquan.presenter.FollowGroupPresenter;
import com.syvonia.kulaidian.fragment.home.Refreshable;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import com.syvonia.kulaidian.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFollowFragment extends BaseFragment<FollowGroupPresenter> implements FollowGroupContract.View2, Refreshable {
    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecyclerView = null; //创建recyclerview控件
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefresh;
    private FollowGroupAdapter followAdapter = null;
    private DefineLoadMoreView loadMoreView = null;
    /**
     * Defaults to true and is read once, in initViews, to turn the pull-to-refresh gesture on or
     * off.
     */
    private boolean swipeEnabled = true;

    @Override
    public Object getFollowPresenter() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kuquan_fragment_followgroup;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the reload events below arrive
        // only while the view exists; the pair must stay balanced because EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        // Attaching first lets the presenter call back into this view from any listener set up
        // below.
        presenter.attachView(this); //布局显示的是LinearLayout型
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        //添加item之间的间距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 6 dp of space below it, converted to pixels for the screen
                // density.
                outRect.bottom = DensityUtils.dp2px(getContext(), 6);
            }
        });
        // The same footer is added to the list and registered as its load-more view, so the list
        // drives its progress and error states.
        loadMoreView = new DefineLoadMoreView(getContext(), null);
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        // Reaching the end asks the presenter for the next page; the answer comes back through
        // showFollowGroups or showNoMoreData.
        mRecyclerView.setLoadMoreListener(() -> {
            getPresenter().loadMore();
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(() -> {
            presenter.reload();
            EventLogger.onEvent(context, "circle_page_refresh");
        });
        // Applies the flag stored by setRefreshEnabled; GroupFragment passes false, leaving
        // pull-to-refresh to its own swipe layout.
        swipeRefresh.setEnabled(swipeEnabled);
        // The footer shows progress from the start until the presenter calls hideLoadingMore.
        loadMoreView.showRefreshProgress();

        followAdapter = new FollowGroupAdapter(getContext().getApplicationContext());
        mRecyclerView.setAdapter(followAdapter);

        followAdapter.setFollowGroupItemClickListener(new FollowGroupAdapter.FollowGroupListener() {
            @Override
            public void onVideoClick(int groupPosition, int videoPosition) {
                presenter.openVideo(groupPosition, videoPosition);
            }

            @Override
            public void onGroupClick(int groupPosition) {
                presenter.openGroup(groupPosition);
                // Type 1 logs one visit label and any other value logs the other; the type is read
                // after openGroup has handled the click.
                if (presenter.getClickedGroupType() == 1) {
                    EventLogger.onEvent(getActivity(), "circle_visit", "circle_follow_my");
                } else {
                    EventLogger.onEvent(getActivity(), "circle_visit", "circle_follow_recom");
                }
            }
        });

    }

    @Override
    public void loadData() {
        presenter.reload();
    }

    @Override
    public void showFollowGroups() {
        // Appends rather than replaces, then closes the current load-more round in both presenter
        // and list so the next scroll to the end can start another.
        followAdapter.appendGroups(presenter.getMoreGroups());
        presenter.finishLoadMore();
        // The bound view is null once bindings are cleared, so a late callback skips it.
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void showLoadingMore() {
        loadMoreView.showRefreshProgress();
    }

    @Override
    public void hideLoadingMore() {
        loadMoreView.hideRefreshProgress();
    }

    @Override
    public void showNoMoreData() {
        if (mRecyclerView != null) {
            // Puts the footer into its error state with code 1 and a no-more-data message.
            mRecyclerView.loadMoreError(1, "无更多数据");
        }
    }

    @Override
    public void hideRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void updateGroupList() {
        // List type 1 turns on the adapter's no-group state; any other type turns it off.
        if (presenter.getListType() == 1) {
            followAdapter.setShowNoGroup(true);
        } else {
            followAdapter.setShowNoGroup(false);
        }
        followAdapter.setGroups(presenter.getGroups());

        if (mRecyclerView != null) {
            // After the data is replaced, load-more is reset and the list jumps to its first item.
            mRecyclerView.loadMoreFinish(false, true);
            mRecyclerView.scrollToPosition(0);
        }
    }

    public FollowGroupContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FollowGroupContract.Presenter presenter) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupFollowEvent event) {
        // Any GroupFollowEvent reloads the whole list.
        presenter.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Reloads only when isViewPrepared() is true, since reload results are drawn into the
        // views.
        if (isViewPrepared()) {
            presenter.reload();
        }
    }

    @Override
    public void refresh() {
        presenter.reload();
    }

    @Override
    public void setRefreshEnabled(boolean enabled){
        // Only stores the flag; it takes effect at the next initViews, so a call after the views
        // exist changes nothing on screen.
        this.swipeEnabled = enabled;
    }
}
