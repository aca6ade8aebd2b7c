/*
 * Shows one category of recommended specials in a foldable list with pull-to-refresh and
 * load-more. The category number is set from outside. The list starts from a JSON cache keyed by
 * category. The presenter, given this view in initView, loads data and answers through showItem,
 * hideLoading or showMessage. A fresh page-1 result replaces the list and is cached, while later
 * pages are appended. Hiding the page pauses the adapter and frees Glide memory until the page is
 * shown again.
 */
package com.syvonia.kulaidian.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.contract.RecommendContract;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.home.RecommendEntity;
import com.syvonia.kulaidian.presenter.home.RecommendPresenter;
import com.syvonia.kulaidian.utils.GlideUtils;
import com.syvonia.kulaidian.utils.JsonFileStore;
import com.syvonia.kulaidian.utils.TopLayoutManager;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.uicomponents.call.recyclerview.FoldTitleRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐列表
 */
public class RecommendContextFragment extends BaseFragment<RecommendPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeMenuRecyclerView.LoadMoreListener, RecommendContract.View {
    /**
     * Joined with the category to form the cache key, so category 3 reads and writes
     * "recommend_3".
     */
    private static final String CACHE_KEY_PREFIX = "recommend_";

    /**
     * Defaults to 0. Category 0 builds its adapter from the cache in initData; other categories
     * wait until they are first visible.
     */
    private int category;

    private FoldTitleRecyclerView recyclerView;
    private CommonAdapter<RecommendEntity.SpecialListBean> adapter;
    private LinearLayout netErrorLayout;

    private View footerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Copy of the last value passed to setUserVisibleHint; loadIfNeeded requires it to be true.
     */
    private boolean visibleToUser;
    /**
     * True once the adapter was paused; the next show then redraws the list instead of loading.
     */
    private boolean paused;

    private boolean requested = false;

    @Override
    public Object getPresenter() {
        return createModel();
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend_context;
    }

    @Override
    public void initView() {
        presenter.setView(this);

        // Views come from getView, so this must run after the layout is inflated.
        recyclerView = (FoldTitleRecyclerView) getView().findViewById(R.id.fragment_home_recommend_context_recyclerview);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Inflated once without a parent and reused; showItem removes it and adds it back as pages
        // arrive.
        this.footerView = getLayoutInflater().inflate(R.layout.item_fragment_recommend_bottm, null);
        this.footerView.findViewById(R.id.item_fragment_recommend_bottom_Yesterday).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.fragment_home_recommend_context_refreshView);
        //设置下拉刷新样式
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(this);

        refreshLayout.measure(0, 0);
        //转圈的位置
        refreshLayout.setProgressViewEndTarget(false, 260);
        refreshLayout.setProgressViewOffset(false, 0, 170);

        netErrorLayout = (LinearLayout) getView().findViewById(R.id.fragment_home_recommend_context_neterror);

        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new TopLayoutManager(getActivity()));
        if (category == 0) {
            initAdapter();
        }
        loadIfNeeded();
    }

    private void loadIfNeeded() {
        // Runs only if nothing was requested yet, initView has set refreshLayout and the page is
        // visible. It builds the adapter from the cache first if initData did not.
        if (!requested && refreshLayout != null && visibleToUser) {
            if (adapter == null) {
                initAdapter();
            }

            requested = true;
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    public void initAdapter() {
        // A missing cache, or one with no special list, gives an empty adapter. A cached list also
        // shows the footer at once.
        final RecommendEntity entity = JsonFileStore.load(CACHE_KEY_PREFIX + category, RecommendEntity.class);
        if (entity != null && entity.getSpecial_list() != null) {
            adapter = presenter.createSpecialAdapter(entity.getSpecial_list());
            if (this.recyclerView.getFooterItemCount() < 1) {
                this.recyclerView.addFooterView(footerView);
            }
        } else {
            adapter = presenter.createSpecialAdapter(new ArrayList<RecommendEntity.SpecialListBean>());
        }
        // Stable ids must be set before the adapter is attached, because RecyclerView rejects the
        // change once the adapter has observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }


    public RecommendContract.Presenter createModel() {
        return null;
    }

    @Override
    public void bindModel(RecommendContract.Presenter model) {

    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts a type 3 fold event, which HomeFragment's handler ignores.
            case R.id.item_fragment_recommend_bottom_Yesterday: //点击底部的昨天精选
                FoldTitleRecyclerView.FoldEvent f = new FoldTitleRecyclerView.FoldEvent();
                f.setType(3);
                EventBus.getDefault().post(f);
                MobclickAgent.onEvent(getActivity(), "recommend_bottom");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }

    @Override
    public int getPosition() {
        return category;
    }

    @Override
    public void showItem(RecommendEntity entity, int position) {
        // A null entity ends the load-more state with no further pages.
        if (entity == null) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            List<RecommendEntity.SpecialListBean> special_list = entity.getSpecial_list();
            // Position 1 is a fresh first page. The list is replaced, the spinner and error layout
            // are hidden, the footer is rebuilt and the entity is cached under this category's
            // key.
            if (position == 1) {
                adapter.getData().clear();
                adapter.getData().addAll(special_list);
                adapter.notifyDataSetChanged();

                refreshLayout.setRefreshing(false);
                netErrorLayout.setVisibility(View.INVISIBLE);

                // Any exception from the footer lookups is swallowed, so the cache write below
                // still runs.
                try {
                    if (recyclerView.getFooterItemCount() > 0) {
                        recyclerView.removeFooterView(footerView);
                    }
                    ImageView yesterday = (ImageView) footerView
                            .findViewById(R.id.item_fragment_recommend_bottom_Yesterday);

                    // An empty first page shows the no-data image and icon, and category 6 also
                    // hides the yesterday button.
                    if (special_list.size() == 0) {
                        yesterday.setImageResource(R.drawable.home_not_data);
                        footerView.findViewById(R.id.item_fragment_recommend_bottom_Yesterday_icon)
                                .setVisibility(View.VISIBLE);
                        if (category == 6) {
                            footerView.findViewById(R.id.item_fragment_recommend_bottom_Yesterday).setVisibility(View.GONE);
                        } else {
                            footerView.findViewById(R.id.item_fragment_recommend_bottom_Yesterday).setVisibility(View.VISIBLE);
                        }
                    } else {
                        footerView.findViewById(R.id.item_fragment_recommend_bottom_Yesterday_icon)
                                .setVisibility(View.GONE);
                        yesterday.setImageResource(R.drawable.home_bottom);
                    }
                } catch (Exception ignored) {
                }

                JsonFileStore.save(CACHE_KEY_PREFIX + category, entity);
            } else {
                adapter.getData().addAll(special_list);
                adapter.notifyDataSetChanged();
            }
            // A page of 20 or more items keeps load-more open. A page of 15 ends it and adds the
            // footer if it is absent.
            recyclerView.loadMoreFinish(false, special_list.size() >= 20);
            if (special_list.size() < 20) {
                if (recyclerView.getFooterItemCount() < 1) {
                    recyclerView.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // With an empty list the error layout is shown; if the list has data or the layout is
        // already visible, a toast appears instead.
        if (adapter.getData().size() == 0 && netErrorLayout.getVisibility() != View.VISIBLE) {            //显示网络异常提示
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast("网络错误");
        }
    }

    @Override
    public void showMessage(String message) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtil.showToast(message);
    }

    @Override
    public void onLoadMore() {
        presenter.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // After a pause, showing only redraws the list. Otherwise it tries the first load,
            // which loadIfNeeded skips if a request was already made.
            if (adapter != null && paused) {
                adapter.notifyDataSetChanged();
            } else {
                loadIfNeeded();
            }
            paused = false;
        } else {
            // Before the activity is attached or an adapter exists, nothing is paused and the flag
            // stays false.
            if (getActivity() != null && adapter != null) {
                GlideUtils.getGlide(getActivity()).clearMemory();
                adapter.pause();
                paused = true;
            }
        }
    }

    public void resumeAdapter() {
        if (paused && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        paused = false;
    }

    /**
     * Pauses the adapter and frees Glide memory once; further calls while paused do nothing.
     */
    public void pauseAdapter() {
        if (!paused && adapter != null) {
            adapter.pause();
            GlideUtils.getGlide(getActivity()).clearMemory();
            paused = true;
        }
    }

}
