/*
 * Shows one kind of the user's videos in a three-column grid under a header whose collapse state
 * follows the list's scroll. The host sets the presenter, title info and request key before
 * initView runs, because initView reads them. It must also set the scroll listener before the list
 * can scroll. The presenter loads pages and calls back through the VideoListView methods, which
 * fill the adapter and settle the load-more footer. Scroll offsets and a 0 to 1 collapse ratio go
 * to ScrollListener, and alignFirstItem snaps the first row or animates the header once data is
 * ready and the page is visible. EventBus events scroll the grid or hand in a shared list.
 */
package com.syvonia.kulaidian.fragment.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.adapter.homepage.HomePageVideoAdapter;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.contract.homepage.HomePageVideoContract;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.HomeListEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.presenter.homepage.CallVideoPresenter;
import com.syvonia.kulaidian.presenter.homepage.LikeVideoPresenter;
import com.syvonia.kulaidian.presenter.homepage.WorkVideoPresenter;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.log.analytics.EventLogger;
import com.syvonia.uicomponents.call.common.NullDataView;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageVideoFragment extends BaseFragment implements HomePageVideoAdapter.OnItemClickListener, HomePageVideoContract.VideoListView {
    private HomePageVideoContract.Presenter presenter;
    private SwipeMenuRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private HomePageVideoAdapter adapter;
    private int sourceType;
    private String titleText;
    private int titleColor;
    private String requestKey;
    private ScrollListener scrollListener;
    /**
     * autoScrolling and animating block alignFirstItem while a snap scroll or header animation
     * runs; autoScrolling also mutes the reporting in onScrolled.
     */
    private boolean autoScrolling = false;
    /**
     * hasLoaded marks that a load was requested and gates refreshIfNeeded; dataReady marks that
     * the first page arrived and gates alignment in onVisible.
     */
    private boolean hasLoaded = false;
    private boolean dataReady = false;
    private boolean animating = false;
    private boolean visibleToUser = false;
    private boolean ownerMode = false;

    /**
     * 第一项距离顶部的相对位置
     */
    private int anchorOffset = 402;

    /**
     * These defaults are replaced in initView by 134 dp, 88 dp and 46 dp in pixels; at density 3
     * those are 402, 264 and 138, the same as the defaults.
     */
    private int expandedHeight = 402;
    private int collapseRange = 264;
    private int collapsedHeight = 138;
    /**
     * Space above the first grid row, 140 dp, applied by VideoItemDecoration; onScrolled measures
     * offsets from it.
     */
    private int topMarginPx;
    private DefineLoadMoreView loadMoreView;
    private NullDataView nullDataView;

    /**
     * Runs only when idle. It compares the first item's top, less 6 dp, with anchorOffset: if
     * lower, the list is smoothly scrolled up by the difference; if higher, the header is animated
     * from the anchor to that top.
     */
    private synchronized void alignFirstItem() {
        if (!autoScrolling && !animating) {
            if (layoutManager != null) {
                int fao = layoutManager.findFirstVisibleItemPosition();
                if (fao == 0) {
                    View firstChild = layoutManager.findViewByPosition(0);
                    if (firstChild != null) {
                        // Example at density 3 with anchorOffset 402: a child top of 450 gives 450
                        // - 18 = 432, so the list scrolls up by 30 px.
                        int top = firstChild.getTop() - DensityUtils.dp2px(context, 6);
                        if (top != anchorOffset) {
                            if (top > anchorOffset) {
                                autoScrolling = true;
                                // Nested scrolling is off during the snap, and both it and
                                // autoScrolling are restored after a fixed 200 ms.
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.smoothScrollBy(0, top - anchorOffset);
                                new Handler().postDelayed(() -> {
                                    autoScrolling = false;
                                    recyclerView.setNestedScrollingEnabled(true);
                                }, 200);
                            } else {
                                animateHeader(top, anchorOffset);
                            }
                        }
                    }
                } else if (fao > 0) {
                    // When the first row is scrolled out, -1 makes animateHeader run down to the
                    // collapsed height.
                    animateHeader(-1, anchorOffset);
                }
            }
        }
    }

    private void animateHeader(int top, int anchor) {
        if (scrollListener == null) {
            return;
        }
        if (top == anchor) {
            return;
        }
        // No animation runs when the anchor is at or below the collapsed height, or when the
        // target is not above the anchor.
        if (anchor <= collapsedHeight || top >= anchor) {
            return;
        }
        // Any top of zero or less, including the -1 from alignFirstItem, is treated as fully
        // collapsed.
        ValueAnimator animator = ValueAnimator.ofInt(anchor, top <= 0 ? collapsedHeight : top);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Each frame maps the value to a collapse ratio rounded to two decimals and an offset
            // from the expanded height; with 138, 264 and 402, a value of 270 gives a ratio of 1 -
            // 132 / 264 = 0.5 and an offset of 132.
            float ratio = 1f - (float) (value - collapsedHeight) / collapseRange;
            ratio = (float) Math.round(ratio * 100) / 100;
            int offset = expandedHeight - value;
            scrollListener.onScroll(offset, ratio);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                recyclerView.setNestedScrollingEnabled(false);

                // Setting animating here blocks alignFirstItem until onAnimationEnd clears it.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                recyclerView.setNestedScrollingEnabled(true);

                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public Object getPresenterObject() {
        return this.getPresenter();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_video;
    }

    @Override
    public void initView() {

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        collapsedHeight = DensityUtils.dp2px(context, 46);
        expandedHeight = DensityUtils.dp2px(context, 134);
        collapseRange = expandedHeight - collapsedHeight;
        topMarginPx = DensityUtils.dp2px(context, 140);
        this.recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.mine_video_recycler);
        this.nullDataView = (NullDataView) rootView.findViewById(R.id.mine_video_null_data);
        nullDataView.setTitleText(this.titleText);
        nullDataView.setTitleColor(this.titleColor);
        nullDataView.setIconDrawable(sourceType);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nullDataView.getLayoutParams();
        // Places the empty-state view half the header space below the top.
        layoutParams.topMargin = topMarginPx / 2;

        recyclerView.addItemDecoration(new VideoItemDecoration());
        this.adapter = new HomePageVideoAdapter(this.context);
        // Compares exact class names, so a subclass of CallVideoPresenter does not turn on
        // call-only mode; the presenter must be set before initView for this to take effect.
        if (this.getPresenter() != null && this.getPresenter().getClass().getName().equals(CallVideoPresenter.class.getName())) {
            this.adapter.enableCallOnlyMode();
        }
        this.adapter.setOnItemClickListener(this);
        this.layoutManager = new GridLayoutManager(this.context, 3);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        loadMoreView = new DefineLoadMoreView(this.context, null);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // Next pages are requested from the presenter, so it must be set by the time the footer
        // triggers.
        recyclerView.setLoadMoreListener(() -> {
            LogUtils.i("==TAG==", "加载更多");
            presenter.loadMore();

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Snap scrolls from alignFirstItem are not reported, so the header moves only with
                // the list's own scrolling.
                if (autoScrolling) {
                    return;
                }

                int column = layoutManager.getSpanCount();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int row = firstPosition / column;
                View view = layoutManager.findViewByPosition(firstPosition);
                int top = view.getTop();

                // Assumes equal row heights: the scrolled distance is the header space plus the
                // rows above the first visible item, minus that item's top. At rest, the first
                // row's top equals topMarginPx, which gives 0. At density 3, after a 132 px scroll
                // the top is 288, giving an offset of 132 and a ratio of 132 / 264 = 0.5.
                int offset = topMarginPx + row * view.getHeight() - top;

                float ratio;
                if (offset <= collapseRange) {
                    ratio = (float) offset / collapseRange;
                    ratio = (float) Math.round(ratio * 100) / 100;
                } else {
                    // Past the collapse range, the ratio stays at 1 while the offset keeps
                    // growing.
                    ratio = 1;
                }
                // Called without a null check, so setOnScrollListener must run before the list can
                // scroll.
                scrollListener.onScroll(offset, ratio);

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setAnchorOffset(int anchorOffset) {
        this.anchorOffset = anchorOffset;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Alignment waits for the first page; when data arrives while the page is visible,
        // onVideosLoaded aligns instead.
        if (dataReady) {
            alignFirstItem();
        }

        if (presenter != null) {
            String sourceClass = presenter.getClass().getName();
            if (sourceClass.equals(LikeVideoPresenter.class.getName())) {
                LikeVideoPresenter likeModel = (LikeVideoPresenter) presenter;
                likeModel.onPageVisible();
                EventLogger.onEvent(context, "my_like");
            } else if (sourceClass.equals(CallVideoPresenter.class.getName())) {
                EventLogger.onEvent(context, "my_call");
            } else if (sourceClass.equals(WorkVideoPresenter.class.getName())) {
                EventLogger.onEvent(context, "my_video");
            }
        }
    }

    @Override
    public void loadData() {
        if (UserSession.getInstance().isLoggedIn()) {
            // Loads only for a logged-in user and only while the base fragment's dataLoaded is
            // false; onRefreshData below reloads without that check.
            if (!this.dataLoaded) {
                if (this.presenter != null) {
                    this.presenter.loadVideos(this.requestKey);
                    hasLoaded = true;
                }
            }
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        if (UserSession.getInstance().isLoggedIn()) {
            if (this.presenter != null) {
                this.presenter.loadVideos(this.requestKey);
                hasLoaded = true;
            }
        }
    }

    /**
     * Reloads only after an earlier load request, so a page that was never opened is not loaded
     * early.
     */
    public void refreshIfNeeded() {
        if (hasLoaded && UserSession.getInstance().isLoggedIn()) {
            if (this.presenter != null) {
                this.presenter.loadVideos(requestKey);
            }
        }
    }

    public void setTitleInfo(int sourceType, String titleText, int titleColor) {
        this.sourceType = sourceType;
        this.titleText = titleText;
        this.titleColor = titleColor;
    }

    public HomePageVideoContract.Presenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(HomePageVideoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The list holds the user's own videos (calls, works) rather than others' (likes).
     */
    public void setOwnerMode() {
        this.ownerMode = true;
    }

    public boolean isOwnerMode() {
        return ownerMode;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public void onVideosLoaded(List<VideoInfo> mineVideos, boolean hasCall) {
        this.nullDataView.setVisibility(RecyclerView.INVISIBLE);
        // The first page passes the list's and footer's heights to the adapter; later pages pass 0
        // for both.
        this.adapter.setVideos(mineVideos, recyclerView.getHeight(), loadMoreView.getHeight());
        // hasCall goes through as the second loadMoreFinish flag; every other path in this class
        // passes true.
        if (hasCall) {
            recyclerView.loadMoreFinish(false, true);
        } else {
            recyclerView.loadMoreFinish(false, false);
        }
        dataReady = true;
        // visibleToUser comes from setUserVisibleHint, so only the page currently shown aligns
        // here; the others align later in onVisible.
        if (visibleToUser) {
            alignFirstItem();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onMoreVideosLoaded(List<VideoInfo> rsp) {
        this.adapter.setVideos(rsp, 0, 0);
        recyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void onNoMoreData() {
        // Reports error code 2 to the footer with a no-more-data message.
        recyclerView.loadMoreError(2, "无更多数据");
    }

    @Override
    public void onLoadMoreComplete() {
        recyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void showEmpty() {
        recyclerView.loadMoreFinish(false, true);
        nullDataView.setVisibility(RecyclerView.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        recyclerView.loadMoreFinish(false, true);
        ToastUtils.show("请检查网络");
    }

    @Override
    public void onItemClick(VideoInfo mineVideo, int position) {
        getPresenter().onVideoClick(mineVideo, position);
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public class VideoItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The first three positions form the first row of the three-column grid, so only they
            // get the header space above them.
            if (position == 0 || position == 1 || position == 2) {
                outRect.top = topMarginPx;
            } else {
                outRect.top = 0;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeListEvent event) {
        // Only events with these four videoFrom values are handled; all others are ignored.
        if (event.videoFrom == 0
                || event.videoFrom == 7
                || event.videoFrom == 2
                || event.videoFrom == 1) {
            switch (event.eventType) {
                case 1: {
                    // Type 1 scrolls smoothly to locationIndex.
                    scrollToPosition(event.locationIndex);
                    break;
                }
                case 3: {
                    // Type 3 copies the shared list from MultiSeekDetailActivity, gives the copy
                    // to the presenter with pageIndex, then clears both the shared list and the
                    // copy.
                    if (MultiSeekDetailActivity.getSharedVideos() != null) {
                        List<VideoInfo> list2 = new ArrayList<>(MultiSeekDetailActivity.getSharedVideos());
                        getPresenter().refreshVideos(list2, event.pageIndex);
                        MultiSeekDetailActivity.getSharedVideos().clear();
                        list2.clear();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScroll(int offset, float ratio);
    }
}
