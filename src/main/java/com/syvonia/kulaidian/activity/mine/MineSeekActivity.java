/*
 * Shows the user's seek entries in a vertical list, loaded once through MineSeekPresenter while
 * the views are set up. getPresenter creates the presenter lazily with this activity as its view,
 * and the entries arrive in showSeeks. showSeeks swaps in the list, logs it, toggles between the
 * list and an empty image, and builds a new adapter. Tapping an entry opens SeekTaskActivity for
 * that entry's Tsk_mid, and the header's back image closes the screen.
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

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.SeekTaskActivity;
import com.syvonia.kulaidian.adapter.mine.MeSeekAdapter;
import com.syvonia.kulaidian.mine.MineSeekContract;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.presenter.mine.MineSeekPresenter;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.view.AutoSwipeRefreshLayout;
import com.syvonia.kulaidian.view.ItemClickListener;
import com.syvonia.kulaidian.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineSeekActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MineSeekContract.View2, LoadRecyclerView.OnLoadMoreListener, ItemClickListener<MineSeekEntity> {
    LoadRecyclerView recyclerView;
    AutoSwipeRefreshLayout refreshLayout;
    MeSeekAdapter adapter;
    private ImageView backButton;
    private MineSeekContract.Presenter presenter;
    /**
     * Starts as an empty list and is replaced by the list passed to showSeeks.
     */
    private List<MineSeekEntity> dataList = new ArrayList<>();
    private ImageView emptyView;

    public static void start(Context context) {
        // The my_music_clip analytics event is logged each time the screen is opened through
        // start, before the activity is launched.
        MobclickAgent.onEvent(context,"my_music_clip");
        Intent intent = new Intent(context, MineSeekActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        getStatusBarViewId();
        applyImmersiveStatusBar();
        initViews();
        initListeners();
    }


    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.app_myAuto);
        backButton = findViewById(R.id.showDraw);
        emptyView = (ImageView) findViewById(R.id.mine_seek_not_data);
        // Pull-to-refresh is disabled, so the swipe gesture does not start onRefresh.
        refreshLayout.setEnabled(false);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // This is the only load request; the refresh and load callbacks below make no requests.
        getPresenter().loadSeeks();

    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadListener(this);
        backButton.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter wraps dataList as it is at creation, so showSeeks builds a new adapter each
        // time the list is replaced.
        adapter = new MeSeekAdapter(this, R.layout.item_mine_seek, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public MineSeekContract.Presenter getPresenter() {
        // The presenter is created on first use, so it exists before loadSeeks is called in
        // initViews.
        if (presenter == null) {
            presenter = new MineSeekPresenter(this);
        }
        return presenter;
    }

    public void setPresenter(MineSeekContract.Presenter presenter) {

    }

    @Override
    public void showSeeks(List<MineSeekEntity> seeks) {
        // Expects a non-null list; it is written to the log through its string form before the
        // views are toggled.
        this.dataList = seeks;
        Logger.error("数据"+this.dataList);
        if (this.dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter is built even for an empty list, while the list view stays hidden behind the
        // empty image.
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
    public void onLoadComplete() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void openSeekTask(ViewGroup parent, View view, MineSeekEntity itemData, int position) {
        // Opens the task screen for the tapped entry's Tsk_mid.
        SeekTaskActivity.start(this, itemData.getTsk_mid());
    }

    @Override
    public boolean shouldConsumeLongClick(ViewGroup parent, View view, MineSeekEntity itemData, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
