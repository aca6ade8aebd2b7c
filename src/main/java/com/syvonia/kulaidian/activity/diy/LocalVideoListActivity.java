/*
 * Lists the device's local videos in a grid with two header views: one holding three entries that
 * open NetworkVideoLoadActivity, and a list bar. On each resume, LocalVideoLoadTask loads the
 * videos unless needsReload has been cleared. The result either fills the adapter or shows an
 * empty background that links to the save tutorial. Tapping a video opens DiyVideoPreviewActivity
 * for a result, and a RESULT_OK return skips the next reload.
 */
package com.syvonia.kulaidian.activity.diy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.diy.LocalVideoAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.service.download.diy.LocalVideoLoadTask;
import com.syvonia.kulaidian.utils.NetworkUtils;
import com.syvonia.uicomponents.call.common.TitleBar;
import com.syvonia.uicomponents.call.view.HeaderGridView;

import java.util.List;

public class LocalVideoListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LocalVideoLoadTask.OnLocalVideosLoadedListener, TitleBar.LeftClickListener,
        TitleBar.RightClickListener {

    @BindView(R.id.local_video_title_bar)
    TitleBar titleBar;

    @BindView(R.id.local_video_grid)
    HeaderGridView grid;

    @BindView(R.id.local_video_bg_layout)
    RelativeLayout background;

    @BindView(R.id.local_video_float_bar)
    LinearLayout floatBar;

    private LocalVideoAdapter adapter;

    private List<LocalVideo> localVideos;

    private LocalVideoLoadTask loadTask;

    /**
     * Starts true so the first resume loads the list; onPause sets it true again and
     * onActivityResult clears it.
     */
    private boolean needsReload = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalVideoListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);

        titleBar.setCenterText("所有视频");
        titleBar.setRightDrawable(R.drawable.local_video_tital_bar_right);
        titleBar.setLeftOnClickListener(this);
        titleBar.setRightOnClickListener(this);

        adapter = new LocalVideoAdapter(this);

        final View headView = LayoutInflater.from(this).inflate(R.layout.layout_local_video_head, grid, false);
        headView.findViewById(R.id.head_douyin_layout).setOnClickListener(this);
        headView.findViewById(R.id.head_kuaishou_layout).setOnClickListener(this);
        headView.findViewById(R.id.head_else_layout).setOnClickListener(this);

        final View listBarView = LayoutInflater.from(this).inflate(R.layout.layout_local_video_list_bar, grid, false);

        grid.addHeaderView(headView);
        grid.addHeaderView(listBarView);
        grid.setAdapter(adapter);
        grid.setOnScrollListener(this);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters here. After a child screen returns, onPause has already set this flag to
        // true. onActivityResult runs before onResume and clears the flag on RESULT_OK, so the
        // current list is kept.
        if (needsReload) {
            // A new task is created each time; the field holds only the latest one, which
            // onDestroy cancels.
            loadTask = new LocalVideoLoadTask();
            loadTask.setOnResultListener(this);
            loadTask.execute();
        }
    }

    @Override
    public int getStatusPaddingId() {
        return 0;
    }

    @OnClick(R.id.local_video_bg_save)
    protected void onClickBackgroundSave() {
        DiyTutorialActivity.startSaveTutorial(this);
    }

    @Override
    public void onLoaded(List<LocalVideo> data) {
        // On null or empty data, localVideos and the adapter are left untouched and only the
        // background is shown.
        if (data == null || data.size() <= 0) {
            background.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.GONE);
            localVideos = data;
            adapter.setVideos(localVideos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Grid positions below 6 are ignored. From 6 on, position - 6 indexes localVideos, so
        // position 6 opens the first video and 7 the second, and only when isFastClick returns
        // false.
        if (!NetworkUtils.isFastClick() && position >= 6) {
            DiyVideoPreviewActivity.startWithLocalVideo(this, localVideos.get(position - 6));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode other than -1 (RESULT_OK) leaves needsReload true, so the list reloads in
        // onResume.
        switch (resultCode) {
            case -1: {
                needsReload = false;
                break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // intend to do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The float bar is shown whenever the first visible item is past position 0 and hidden
        // when the grid is back at the top.
        if (firstVisibleItem > 0) {
            floatBar.setVisibility(View.VISIBLE);
        } else {
            floatBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // All three header entries open the same NetworkVideoLoadActivity screen.
        switch (view.getId()) {
            case R.id.head_douyin_layout: {
                NetworkVideoLoadActivity.start(this);
                break;
            }
            case R.id.head_kuaishou_layout: {
                NetworkVideoLoadActivity.start(this);
                break;
            }
            case R.id.head_else_layout: {
                NetworkVideoLoadActivity.start(this);
                break;
            }
        }
    }

    @Override
    public void onLeftClick(ImageView leftImage) {
        finish();
    }

    @Override
    public void onRightClick(ImageView rightImage) {
        // Opens the same save tutorial as the empty-background button.
        DiyTutorialActivity.startSaveTutorial(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        needsReload = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadTask.cancel(true);
    }
}
