/*
 * Shows the hot video list in a two-column grid with pull-to-refresh. It fills first from the
 * cached home.json, then from page 1 loaded by the presenter, which also receives the list's
 * scroll events. Results come back through showVideos, showError or showMessage. The network load
 * waits until the page is visible. Hiding the page recycles the adapter's images, and the list is
 * redrawn on the next show or onStart.
 */
package com.syvonia.kulaidian.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.SeekDetailActivity;
import com.syvonia.kulaidian.adapter.home.HomeHotAdpater;
import com.syvonia.kulaidian.contract.RecommendHomeContract;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.home.VideoData;
import com.syvonia.kulaidian.presenter.home.HotFragmentPresenter;
import com.syvonia.kulaidian.utils.GlideUtils;
import com.syvonia.kulaidian.utils.JsonFileStore;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.widget.HomeDividerDecoration;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 热门列表
 */
public class HotFragment extends BaseFragment<HotFragmentPresenter> implements SwipeRefreshLayout.OnRefreshListener, SwipeItemClickListener, RecommendHomeContract.View {
    @BindView(R.id.fragment_home_new_recyclerview)
    SwipeMenuRecyclerView fragmentHomeNewRecyclerview;
    @BindView(R.id.fragment_home_new_SwipeRefreshLayout)
    SwipeRefreshLayout fragmentHomeNewSwipeRefreshLayout;
    @BindView(R.id.fragment_home_recommend_context_neterror)
    LinearLayout netErrorLayout;

    /**
     * Set when the first page-1 load starts, so initData and visibility changes never start it
     * twice.
     */
    private boolean requested;
    private HomeHotAdpater adapter;
    /**
     * Set when images are recycled on hiding; only onStart clears it.
     */
    private boolean needRefresh;

    /**
     * fragment 必须实现
     */
    @Override
    public Object getPresenter() {
        return createModel();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    public void initView() {

        fragmentHomeNewRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));  //条目的分割线
        HomeDividerDecoration decoration = new HomeDividerDecoration();
        fragmentHomeNewRecyclerview.addItemDecoration(decoration);

        // The presenter must already exist here, because it is registered as the scroll listener.
        fragmentHomeNewRecyclerview.addOnScrollListener(presenter);
        //设置下拉刷新样式
        fragmentHomeNewSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        fragmentHomeNewSwipeRefreshLayout.setOnRefreshListener(this);

        fragmentHomeNewSwipeRefreshLayout.measure(0, 0);
        //转圈的位置
        fragmentHomeNewSwipeRefreshLayout.setProgressViewEndTarget(false, 260);
        fragmentHomeNewSwipeRefreshLayout.setProgressViewOffset(false, 0, 170);

        // Inflated without a parent and attached as the list footer.
        View footerEndView = getLayoutInflater().inflate(R.layout.sample_common_list_footer_end, null);
        this.fragmentHomeNewRecyclerview.addFooterView(footerEndView);

    }


    @Override
    public void initData() {
        presenter.attachView(this);
        //ItemClickListener
        fragmentHomeNewRecyclerview.setSwipeItemClickListener(this);
        // Cached videos appear immediately. A missing cache gives null and leaves the list empty
        // until the network result arrives.
        List<VideoData> videoDataList =
                JsonFileStore.load("home.json", new TypeToken<List<VideoData>>() {
                });
        if (videoDataList != null) {
            showVideos(videoDataList);
        }
        // Starts the first load only if the page is already visible; otherwise setUserVisibleHint
        // starts it when the user switches here.
        if (getUserVisibleHint() && !requested) {
            requested = true;
            fragmentHomeNewSwipeRefreshLayout.setRefreshing(true);
            presenter.loadPage(1);
        }
    }




    public RecommendHomeContract.Presenter createModel() {
        return null;
    }

    @Override
    public void bindModel(RecommendHomeContract.Presenter model) {

    }

    @Override
    public void showVideos(List<VideoData> videos) {

        // Changes the caller's list in place by inserting two empty VideoData at index 0, so 10
        // videos become 12 items with real data from position 2. If the RecyclerView is not bound,
        // no adapter is made.
        if (adapter == null) {
            videos.add(0, new VideoData());
            videos.add(0, new VideoData());
            if (fragmentHomeNewRecyclerview != null) {
                adapter = new HomeHotAdpater(videos, HotFragment.this);
                fragmentHomeNewRecyclerview.setAdapter(adapter);
            }
        } else {
            videos.add(0, new VideoData());
            videos.add(0, new VideoData());
            adapter.setVideos(videos);
        }

        // Null checks cover results that arrive after the views were unbound.
        if (fragmentHomeNewSwipeRefreshLayout != null)
            fragmentHomeNewSwipeRefreshLayout.setRefreshing(false);
        if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
            netErrorLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showError(Throwable error) {
        fragmentHomeNewSwipeRefreshLayout.setRefreshing(false);

        // Only timeouts and unknown-host failures show the network error layout; any other error
        // just stops the spinner.
        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException) {
            // 显示网络异常提示
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        fragmentHomeNewSwipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(message);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return fragmentHomeNewRecyclerview;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads page 1 and logs an analytics event.
        MobclickAgent.onEvent(getContext(), "hot_list_refresh");
        presenter.loadPage(1);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Positions 0 and 1 are the placeholders inserted by showVideos and open nothing. From
        // position 2 onward, the position indexes the adapter's list directly.
        if (position >= 2) {
            VideoData data = adapter.getVideos().get(position);
            SeekDetailActivity.start(activity, data.getAudio_mid(),
                    data.getVt_mid(), data.getVt_oss_key_video(),
                    data.getVt_title(), data.getVt_oss_key_cover(),
                    data.getVt_oss_key_audio(), data.getVt_song_name(),
                    data.getVt_song_artist(), data.getVt_count_play(), data.getVt_count_download());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Returning to a page whose images were recycled redraws it. Otherwise the first load
            // starts, but only once the view exists.
            if (adapter != null && needRefresh) {
                adapter.notifyDataSetChanged();
            } else if (!requested && fragmentHomeNewSwipeRefreshLayout != null) {
                requested = true;
                fragmentHomeNewSwipeRefreshLayout.setRefreshing(true);
                presenter.loadPage(1);
            }
        } else {
            clearData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears Glide's memory cache and requests garbage collection each time the fragment
        // stops.
        GlideUtils.getGlide(getContext()).clearMemory();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needRefresh && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        needRefresh = false;
    }

    private void clearData() {
        // Before the activity is attached or an adapter exists, this does nothing and needRefresh
        // is left unchanged.
        if (getActivity() != null && adapter != null) {
            adapter.recycleImages();
            GlideUtils.getGlide(getActivity()).clearMemory();
            needRefresh = true;
        }
    }
}
