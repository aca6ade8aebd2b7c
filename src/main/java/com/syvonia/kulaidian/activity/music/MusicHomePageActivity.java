/*
 * Shows a music track's page: a header with cover, title, artist, hot count and a tappable preview
 * clip, above a three-column grid of videos that loads more pages as the user scrolls. onCreate
 * builds the header and list, then asks the lazily created presenter for the track named by the
 * "mtMid" extra. The presenter calls back through the MusicHomeView methods to fill the header,
 * add videos and settle the load-more footer. The playing and paused flags follow the shared
 * VideoPlayerManager3 singleton across taps, onPause and onDestroy, which releases it. A scroll
 * listener fades the title text in as the header scrolls away.
 */
package com.syvonia.kulaidian.activity.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.text.format.TextFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.music.MusicHomePageListAdapter;
import com.syvonia.kulaidian.contract.music.MusicHomeContract;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.presenter.music.MusicHomePresenterImpl;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager3;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.NumberFormatUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.drawable.ShapeDrawables;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import java.util.List;

public class MusicHomePageActivity extends BaseActivity implements View.OnClickListener, MusicHomePageListAdapter.HomePageListClickListener, MusicHomeContract.MusicHomeView {
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_layout)
    FrameLayout titleBarLayout;
    @BindView(R.id.title_bar_gradual)
    View titleBarGradual;
    @BindView(R.id.title_bar_background)
    ImageView titleBarBackground;
    @BindView(R.id.head_background_gradual)
    View headBackgroundGradual;
    @BindView(R.id.head_background_cover)
    ImageView headBackgroundCover;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.null_data_layout)
    FrameLayout nullDataLayout;

    private SimpleDraweeView headCover;
    private ImageView headPlayIcon;
    private TextView headTitle;
    private TextView headArtist;
    private TextView headHotCount;

    private GridLayoutManager gridLayoutManager;
    /**
     * playing becomes true on the first successful play and is never set back to false; paused
     * only has meaning once playing is true.
     */
    private boolean playing = false;
    private boolean paused = false;

    /**
     * True while the title text is fully opaque because the header is out of view; it stops the
     * opaque colour from being set again on every scroll event.
     */
    private boolean titleBarShown;
    private MusicHomeContract.MusicHomePresenter presenter;
    private MusicHomePageListAdapter adapter;
    /**
     * Null until showMusicInfo runs; taps on the cover do nothing while it is null.
     */
    private MusicInfo musicInfo;

    @Override
    public Object getPresenter() {
        // Delegates to obtainPresenter, so whichever path runs first creates the presenter.
        return obtainPresenter();
    }

    /**
     * The id is read back in initHeadView under the same "mtMid" key; a null or empty id means no
     * data request is made.
     */
    public static void start(Context context, String mtMid) {
        Intent starter = new Intent(context, MusicHomePageActivity.class);
        starter.putExtra("mtMid", mtMid);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_home_page);
        initHeadView();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The bound views must already exist when this runs, so it is called after setContentView; it
     * sizes the header and title bar, wires the list, footer and load-more callback, then starts
     * loading.
     */
    private void initHeadView() {
        VideoPlayerManager3.getInstance().init();
        int height;
        View headView = LayoutInflater.from(this).inflate(R.layout.head_music_home_page, null);
        ConstraintLayout headLayout = headView.findViewById(R.id.head_layout);
        headCover = headView.findViewById(R.id.head_cover);
        headPlayIcon = headView.findViewById(R.id.head_play_icon);
        headTitle = headView.findViewById(R.id.head_title);
        headHotCount = headView.findViewById(R.id.head_hot_count);
        headArtist = headView.findViewById(R.id.head_artist);
        // With a translucent status bar the window draws under it, so each height gains the status
        // bar height to keep the 174.6dp header and 40dp title bar below it.
        if (isStatusBarTranslucent()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            height = statusBarHeight + DensityUtils.dp2px(this, 174.6f);
            titleBarGradual.getLayoutParams().height = statusBarHeight + DensityUtils.dp2px(this, 40);
            titleBarLayout.getLayoutParams().height = statusBarHeight + DensityUtils.dp2px(this, 40);
            titleBarBackground.getLayoutParams().height = height;
            headBackgroundGradual.getLayoutParams().height = height;
            headBackgroundCover.getLayoutParams().height = height;
            headLayout.getLayoutParams().height = height;

        } else {
            height = DensityUtils.dp2px(this, 174.6f);
            titleBarGradual.getLayoutParams().height = DensityUtils.dp2px(this, 40);
            titleBarLayout.getLayoutParams().height = DensityUtils.dp2px(this, 40);
            titleBarBackground.getLayoutParams().height = height;
            headBackgroundGradual.getLayoutParams().height = height;
            headBackgroundCover.getLayoutParams().height = height;
            headLayout.getLayoutParams().height = height;
        }
        // The empty-data view fills the screen below the header; for example, a 1920px screen with
        // a 524px header gives it 1396px.
        nullDataLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - height;

        // The title bar and the header overlay get the same left-to-right gradient, each from its
        // own drawable instance.
        Drawable shapeDrawables2 = ShapeDrawables.gradient(GradientDrawable
                .Orientation.LEFT_RIGHT, new int[]{
                Color.parseColor("#405175"),
                Color.parseColor("#3F2A50")
        });
        Drawable shapeDrawables = ShapeDrawables.gradient(GradientDrawable
                .Orientation.LEFT_RIGHT, new int[]{
                Color.parseColor("#405175"),
                Color.parseColor("#3F2A50")
        });
        titleBarGradual.setBackgroundDrawable(shapeDrawables2);
        headBackgroundGradual.setBackgroundDrawable(shapeDrawables);
        // Taps on the cover go to onClick, which drives the preview clip.
        headCover.setOnClickListener(this);
        recyclerView.addHeaderView(headView);
        // gridLayoutManager is assigned further down, but scroll events only arrive after layout,
        // by which time it is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //处理标题栏变化
                if (gridLayoutManager.findFirstVisibleItemPosition() == 0) {
                    // Position 0 is the header view, whose top goes negative as it scrolls; the
                    // first 100px of scroll keep the title invisible.
                    int top = Math.abs(gridLayoutManager.findViewByPosition(0).getTop()) - 100;

                    // Alpha rises by one for every 2px past that point: a header top of -300 gives
                    // 300-100=200 and alpha 100. Past -610 the alpha would exceed 255, so the last
                    // colour set is kept.
                    int transparent = top < 0 ? 0 : top / 2;
                    if (transparent <= 255) {
                        titleBarText.setTextColor(Color.argb(transparent, 250, 250, 250));
                    }
                    // Scrolling back to the header clears the flag, so the opaque colour can be
                    // applied again the next time the header leaves view.
                    if (titleBarShown) {
                        titleBarShown = false;
                    }
                } else {
                    if (!titleBarShown) {
                        titleBarText.setTextColor(Color.argb(255, 250, 250, 250));
                        titleBarShown = true;
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Clicks on grid items come back through onItemClick; the grid has three columns.
        adapter = new MusicHomePageListAdapter();
        adapter.setHomePageListClickListener(this);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this, null);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // Reaching the footer asks the presenter for the next page, and the result arrives in
        // appendVideoList or one of the load-more callbacks.
        recyclerView.setLoadMoreListener(() -> {
            obtainPresenter().loadMore();
        });

        // Without an id no request is made, and the page keeps its empty header.
        String mtMid = getIntent().getStringExtra("mtMid");
        if (!TextUtils.isEmpty(mtMid)) {
            obtainPresenter().loadMusicInfo(mtMid);
        }
    }

    /**
     * Creates the presenter on the first call and reuses it afterwards; every call site goes
     * through here, so the field is never read while null.
     */
    public MusicHomeContract.MusicHomePresenter obtainPresenter() {
        if (presenter == null) {
            presenter = new MusicHomePresenterImpl(this, this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(MusicHomeContract.MusicHomePresenter presenter) {

    }

    /**
     * The cover works as a three-state toggle for the preview clip. The first tap starts playback
     * and hides the play icon, and later taps alternate between pause (icon shown) and resume
     * (icon hidden). Nothing happens before showMusicInfo runs or when the track has no clip URL.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_cover:
                if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getMtOssClip())) {
                    if (!playing) {
                        VideoPlayerManager3.getInstance().play(musicInfo.getMtOssClip());
                        headPlayIcon.setVisibility(View.INVISIBLE);
                        playing = true;
                        EventLogger.onEvent(this, "music_play");
                    } else {
                        if (paused) {
                            VideoPlayerManager3.getInstance().resume();
                            headPlayIcon.setVisibility(View.INVISIBLE);
                            paused = false;
                        } else {
                            VideoPlayerManager3.getInstance().pause();
                            headPlayIcon.setVisibility(View.VISIBLE);
                            paused = true;
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onItemClick(VideoInfo vo) {
        obtainPresenter().onVideoClick(vo);
    }

    @OnClick(R.id.title_bar_back)
    protected void onBack() {
        finish();
    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {
        // Stored so that onClick can reach the clip URL.
        this.musicInfo = musicInfo;
        String mtSongName = TextFormatter.format(musicInfo.getMtSongName());
        String mtSongSinger = TextFormatter.format(musicInfo.getMtSongSinger());
        titleBarText.setText(mtSongName);
        headTitle.setText(mtSongName);
        headArtist.setText(mtSongSinger);
        // Counts of 10000 and above use NumberFormatUtils' ten-thousand form with a "w" suffix,
        // while a count of 9999 is shown as "9999".
        if (musicInfo.getMtCountHotVal() >= 10000) {
            headHotCount.setText(NumberFormatUtils.toTenThousand(musicInfo.getMtCountHotVal()) + "w");
        } else {
            headHotCount.setText(String.valueOf(musicInfo.getMtCountHotVal()));
        }
        // Resets the title to transparent so the scroll fade starts from a fully visible header.
        titleBarText.setTextColor(Color.argb(0, 250, 250, 250));
        // The play icon only appears when there is a clip to play.
        if (!TextUtils.isEmpty(musicInfo.getMtOssClip())) {
            headPlayIcon.setVisibility(View.VISIBLE);
        }
        // The getMtOssCoverVague image backs both the title bar and the header, so they match once
        // the title bar is shown over the list.
        ImageLoader.load(titleBarBackground, musicInfo.getMtOssCoverVague())
                .placeholder(new ColorDrawable(getResources().getColor(R.color.colorPrimary)))
                .centerCrop().show();
        ImageLoader.load(headBackgroundCover, musicInfo.getMtOssCoverVague())
                .placeholder(new ColorDrawable(getResources().getColor(R.color.colorPrimary)))
                .centerCrop().show();
        ImageLoader.load(headCover, musicInfo.getMtOssCover())
                .placeholder(new ColorDrawable(getResources().getColor(R.color.item_placeholder)))
                .centerCrop().show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showVideoList(List<VideoInfo> videoList) {
        // loadMoreFinish takes (dataEmpty, hasMore). A first page with fewer than 20 items, for
        // example 12, marks the end, and 20 or more keep further loads enabled.
        nullDataLayout.setVisibility(View.INVISIBLE);
        adapter.addData(videoList);
        if (videoList.size() < 20) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void appendVideoList(List<VideoInfo> list) {
        // Later pages always leave loading enabled; the end is signalled separately through
        // onLoadMoreEnd.
        adapter.addData(list);
        recyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void showLoadMoreError() {
        // Puts error code 2 and the message in the load-more footer.
        recyclerView.loadMoreError(2, "无更多数据");
    }

    @Override
    public void onLoadMoreFinished() {
        recyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void showEmptyView() {
        nullDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreEnd() {
        recyclerView.loadMoreFinish(false, false);
    }

    @Override
    public void showNetworkError() {
        // Leaves load more enabled so the user can retry after seeing the network message.
        recyclerView.loadMoreFinish(false, true);
        ToastUtils.show("请检查网络");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen pauses a running clip and sets paused, so the next cover tap resumes
        // the clip rather than restarting it.
        if (playing && !paused) {
            VideoPlayerManager3.getInstance().pause();
            headPlayIcon.setVisibility(View.VISIBLE);
            paused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player that initHeadView initialised.
        VideoPlayerManager3.getInstance().release();
    }
}
