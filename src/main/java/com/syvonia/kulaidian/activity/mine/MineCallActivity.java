/*
 * Shows the user's call entries in a vertical list, loaded once through MineCallPresenter while
 * the views are set up. getPresenter creates the presenter lazily with this activity as its view,
 * and the entries arrive in showCalls. showCalls swaps in the list, toggles between the list and
 * an empty image, and builds a new adapter. Tapping an entry opens SeekTaskActivity for that
 * entry's Tsk_mid, and the header's back image closes the screen.
 */
package com.syvonia.kulaidian.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.SeekTaskActivity;
import com.syvonia.kulaidian.adapter.mine.WormLiveAdapter;
import com.syvonia.kulaidian.mine.MineCallContract;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.entity.mine.MineCallEntity;
import com.syvonia.kulaidian.presenter.mine.MineCallPresenter;
import com.syvonia.kulaidian.view.AutoSwipeRefreshLayout;
import com.syvonia.kulaidian.view.ItemClickListener;
import com.syvonia.kulaidian.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineCallActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MineCallContract.View2, LoadRecyclerView.OnLoadMoreListener, ItemClickListener<MineCallEntity> {
    LoadRecyclerView recyclerView;
    AutoSwipeRefreshLayout refreshLayout;
    private ImageView backButton;
    private MineCallContract.Presenter presenter;
    /**
     * Starts as an empty list and is replaced by the list passed to showCalls.
     */
    private List<MineCallEntity> dataList = new ArrayList<>();
    WormLiveAdapter adapter;
    private ImageView emptyView;
    private Context context;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineCallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        context = this;
        getStatusBarViewId();
        applyImmersiveStatusBar();
        initViews();
        initListeners();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.app_myAuto);
        backButton = findViewById(R.id.showDraw);
        emptyView = (ImageView) findViewById(R.id.mine_call_not_data);
        // Pull-to-refresh is disabled, so the swipe gesture does not start onRefresh.
        refreshLayout.setEnabled(false);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // This is the only load request; the refresh and load callbacks below make no requests.
        getPresenter().loadCalls();

    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadListener(this);
        backButton.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter wraps dataList as it is at creation, so showCalls builds a new adapter each
        // time the list is replaced.
        adapter = new WormLiveAdapter(this, R.layout.item_mine_call, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    @Override
    public MineCallContract.Presenter getPresenter() {
        // The presenter is created on first use, so it exists before loadCalls is called in
        // initViews.
        if (presenter == null) {
            presenter = new MineCallPresenter(this);
        }
        return presenter;
    }

    public void setPresenter(MineCallContract.Presenter presenter) {
    }

    @Override
    public void showCalls(List<MineCallEntity> calls) {
        // Expects a non-null list. The adapter is built even when the list is empty, while the
        // list view stays hidden.
        this.dataList = calls;
        if (this.dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        initAdapter();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showDraw:
                finish();
                break;
        }
    }

    @Override
    public void openSeekTask(ViewGroup parent, View view, MineCallEntity itemData, int position) {
        // Opens the task screen for the tapped entry's Tsk_mid.
        SeekTaskActivity.start(this, itemData.getTsk_mid());
    }

    @Override
    public boolean shouldConsumeLongClick(ViewGroup parent, View view, MineCallEntity itemData, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
