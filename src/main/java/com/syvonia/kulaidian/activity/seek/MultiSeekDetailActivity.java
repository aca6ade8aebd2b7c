/*
 * Shows a vertical, page-snapping list of videos that plays one full-screen video at a time and
 * loads more pages as the user nears the end. The starting list is read from DetailDataTransfer,
 * and the start position and paging sizes come from the launch Intent or the saved state. When the
 * scroll settles, playVideo plays the item in view. requestPage asks the presenter for the next
 * page, and onPageLoaded appends or prepends the result. Download and ring events arrive over
 * EventBus and drive a progress view, while a pick-done preview leads through accessibility, login
 * and storage-permission checks to VideoActions.setRing.
 */
package com.syvonia.kulaidian.activity.seek;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.danikula.videocache.Logger;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.kulaidian.commonmodule.helper.memory.CommonModuleHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.config.AccessibilityConfig;
import com.syvonia.accessibility.dialog.PermissionDialog;
import com.syvonia.accessibility.util.AccessibilityUtils;
import com.syvonia.accessibility.util.SettingsOpener;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.RomBrand;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.adapter.seek.SeekDetail2Adapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.contract.detail.EventSink;
import com.syvonia.kulaidian.stats.VideoStats;
import com.syvonia.kulaidian.db.dao.LikeStore;
import com.syvonia.kulaidian.db.setting.AppSettings;
import com.syvonia.kulaidian.db.setting.UserSession;
import com.syvonia.kulaidian.entity.detail.DeleteVideoEvent;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.event.GroupJoinEvent;
import com.syvonia.kulaidian.entity.event.HomeListEvent;
import com.syvonia.kulaidian.entity.media.DetailParams;
import com.syvonia.kulaidian.entity.media.DownEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.presenter.detail.SharePresenter;
import com.syvonia.kulaidian.presenter.detail.VideoActions;
import com.syvonia.kulaidian.feature.kuquan.dialog.SetRingDialog;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.feature.videodetail.widget.PreviewView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayerManager2;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.PreferenceHelper;
import com.syvonia.kulaidian.utils.RecyclerHelper;
import com.syvonia.kulaidian.utils.StringUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.view.InterceptHorizontalScrollRelativeLayout;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.kulaidian.widget.PlaybackTicker;
import com.syvonia.uicomponents.call.dialog.DeleteConfirmDialog;
import com.syvonia.uicomponents.call.dialog.LikeGuideDialog;
import com.syvonia.uicomponents.call.dialog.MoreGuideDialog;
import com.syvonia.uicomponents.call.dialog.MoreMenuDialog;
import com.syvonia.uicomponents.call.dialog.OpenSettingsDialog;
import com.syvonia.uicomponents.call.dialog.SettingsGuideDialog;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Activity that hosts the video pager and is both the presenter's listener (EventSink.Listener)
 * and the player callback. It keeps the current index in position and the loaded page range in
 * startPage/endPage, and every paging and playback method reads or updates these fields.
 */
@RuntimePermissions
public class MultiSeekDetailActivity extends BaseActivity implements View.OnClickListener,
     EventSink.Listener, VideoPlayerManager2.PlayerCallback {

    /**
     * Log tag; it is also passed as the wake lock tag's neighbour in log calls only, not as the
     * lock tag itself.
     */
    private static final String TAG = "MultiSeekDetailActivity";
    /**
     * Page size used for the presenter's detailParams and in computePage; it is also the fallback
     * when the Intent carries no page size, or a page size of zero or less.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    @BindView(R.id.detail_title) TextView videoTitle;
    @BindView(R.id.seek_video_recycler) RecyclerView detailRecycler;
    @BindView(R.id.seek_detail_loading) VideoLoadingView loading;
    @BindView(R.id.toastView)
    ProgressView progressView;
    @BindView(R.id.root) InterceptHorizontalScrollRelativeLayout mRoot;
    @BindView(R.id.rl_top_container) View mTopContainer;
    @BindView(R.id.preview_view) PreviewView mPreviewView;
    @BindView(R.id.local_more)
    View moreButton;
    /**
     * Static, volatile holder for the most recent page appended by onPageLoaded, read through
     * getSharedVideos. It is the same list object the presenter passed in, and onDestroy clears it
     * and resets it to null.
     */
    private static volatile List<VideoInfo> sharedVideos = null;
    private boolean isJoinGroup = false;
    /**
     * Lowest page index held in videoList; it is lowered only when onPageLoaded prepends an
     * earlier page.
     */
    private int startPage = 0;
    /**
     * One past the highest page index held, so pages startPage up to endPage - 1 are loaded.
     * restoreState derives it from the size of the starting list, and an appended page moves it to
     * pageIndex + 1.
     */
    private int endPage = 1;
    /**
     * Index of the video being played. playVideo sets it, and it is saved in onSaveInstanceState.
     */
    private int position = 0;
    /**
     * Last adapter index passed to requestPage. A repeat index is ignored, and the scroll listener
     * only reacts when the first visible item differs from it.
     */
    private int lastRequestPosition=0;
    private int firstPageSize = 0;//第一页的大小
    private int pageSize=0;//每一页的大小
    /**
     * Set by onLastPage. It stops requestPage from loading more and allows the end-of-list toast
     * in the touch listener.
     */
    private boolean lastPageReached = false;
    private boolean enableDelete = false;
    private DetailParams detailParams = new DetailParams();
    private static final String KEY_POSITION = "position";
    private static final String KEY_UMID = "umid";
    private static final String KEY_VIDEOS_ID = "videosId";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IS_JOIN_GROUP_ID = "is_join_groupId";
    private static final String KEY_PAGE_FROM = "pageFrom";
    private static final String KEY_FIRST_PAGE_SIZE = "firstPageSize";
    private static final String KEY_PAGE_SIZE = "pageSize";
    private static final String KEY_VIDEOS = "videos";
    private static final String KEY_ENABLE_DELETE = "enableDelete";
    private int pageFrom;
    private ArrayList<VideoInfo> videoList;
    private LinearLayoutManager layoutManager;
    private SeekDetail2Adapter adapter;
    private VideoInfo currentVideo;
    private PowerManager.WakeLock wakeLock;
    private PlaybackTicker ticker = null;
    private static final String KEY_CUR_RING_ID = "mCurRingId";
    private String curRingId;
    private boolean resumed = false;
    private boolean downloadStarted = false;
    private boolean playStarted = false;
    private boolean writeSettingsRequested = false;
    /**
     * Cleared and set to null in onDestroy; nothing in this class adds to it.
     */
    private Set<String> seenIds = new HashSet<>();
    private String videosId;
    private String umid;
    private SeekDetail2Adapter.VideoViewHolder currentHolder;
    /**
     * Highest page index already requested from the presenter, so the same next page is not
     * requested twice while scrolling near the end.
     */
    private int requestedPage = 0;
    private String groupId;
    /**
     * Toggled by the touch listener: a downward drag of more than 25 px turns automatic loading
     * off, and an upward drag turns it back on.
     */
    private boolean autoLoadEnabled = true;
    private ReloadHandler uiHandler;
    private VideoActions videoActions;

    /**
     * requestPage only loads the next page when fewer than this many items remain after the given
     * index.
     */
    private static final int MAX_REMAINING_BEFORE_LOAD = 3;
    private SharedPreferences prefs = null;
    private GuideHandler guideHandler;
    @Override
    public Object getPresenterObject() {
        return getPresenter();
    }

    /**
     * Main-thread handler that shows the like guide after a delay. It holds the activity through a
     * WeakReference, so a delayed message does not keep a destroyed activity alive, and it skips
     * the work once that activity has been collected.
     */
    private static class GuideHandler extends Handler{

        private WeakReference<MultiSeekDetailActivity> activityRef;

        public static final int MSG_SHOW_LIKE_GUIDE = 1;

        GuideHandler(MultiSeekDetailActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<MultiSeekDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MultiSeekDetailActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_LIKE_GUIDE:
                        activity.showLikeGuide();
                        break;
                }
            }
        }
    }

    /**
     * Main-thread handler used to retry playback. Any message replays the activity's current
     * position, which is how playVideo reschedules itself 500 ms after an exception. It uses a
     * WeakReference for the same reason as GuideHandler.
     */
    private static class ReloadHandler extends Handler {

        private WeakReference<MultiSeekDetailActivity> activityRef;

        ReloadHandler(MultiSeekDetailActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<MultiSeekDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MultiSeekDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.playVideo(activity.position);
            }
        }
    }

    /**
     * Launches the detail screen unless DensityUtils reports a fast repeated click. The videos
     * themselves are not in the Intent, so the caller must fill DetailDataTransfer first, because
     * restoreState reads the list from there.
     */
    public static void start(Context c, int pageFrom, int position, int firstPageSize, int pageSize, String umid, String videos_id, boolean enableDelete) {
        if (DensityUtils.isFastClick()) {
            return;
        }
        c.startActivity(buildIntent(c, pageFrom, position, firstPageSize,pageSize, umid, videos_id, enableDelete));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context without the platform
     * rejecting the call.
     */
    private static Intent buildIntent(Context c, int pageFrom, int position, int firstPageSize, int pageSize, String umid, String videos_id, boolean enableDelete) {
        Intent intent = new Intent(c, MultiSeekDetailActivity.class);
        intent.putExtra(KEY_PAGE_FROM, pageFrom);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_FIRST_PAGE_SIZE, firstPageSize);
        intent.putExtra(KEY_PAGE_SIZE, pageSize);
        intent.putExtra(KEY_UMID, umid);
        intent.putExtra(KEY_VIDEOS_ID, videos_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_ENABLE_DELETE,enableDelete);
        return intent;
    }

    /**
     * Same as start, but it also passes the group id and whether the user has joined that group.
     * afterCreate then calls adapter.setCircleJoined whenever the group id is non-empty.
     */
    public static void startWithGroup(Context c, int pageFrom, int position, int firstPageSize, int pageSize, String umid, String videos_id, String groupId, boolean enableDelete, boolean isJoinGroup) {
        if (DensityUtils.isFastClick()) {
            return;
        }
        Intent it = buildIntent(c, pageFrom, position, firstPageSize, pageSize,umid, videos_id, enableDelete);
        it.putExtra(KEY_GROUP_ID, groupId);
        it.putExtra(KEY_IS_JOIN_GROUP_ID, isJoinGroup);
        c.startActivity(it);
    }

    /**
     * Title-bar back follows the same sequence as the hardware back key in onKeyDown: it commits
     * any pending pick, notifies the presenter, then finishes.
     */
    @OnClick(R.id.titlebar_back_btn)
    protected void onBack() {
        adapter.commitPendingPick();
        getPresenter().onExit();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "DETAIL" preferences only hold the first-save flag that is checked when a download
        // completes.
        setContentView(R.layout.activity_seek_video_detail);
        prefs = getSharedPreferences("DETAIL", MODE_PRIVATE);
        bindViews();
        // Registers for the DownEvent subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uiHandler=new ReloadHandler(this);
        guideHandler = new GuideHandler(this);
        // Stops whatever the shared player is playing before this screen sets its own callbacks
        // and starts playback.
        VideoPlayerManager2.getInstance().stop();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // restoreState must run before initRecycler, because the adapter is built from videoList,
        // pageFrom and groupId, which restoreState fills in. The scroll call then moves to the
        // restored position.
        restoreState(savedInstanceState);
        initRecycler();
        RecyclerHelper.scrollToPosition(layoutManager, detailRecycler, position);
        if (!TextUtils.isEmpty(groupId)) {
            adapter.setCircleJoined(groupId, isJoinGroup);
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public boolean isAlive() {
        return !isDestroyed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Reads launch parameters either from the saved Bundle (when it holds a position) or from the
     * Intent, then loads the shared starting list and works out how many pages it already covers.
     * On the Intent path a page size of zero or less falls back to 20, and the current ring id
     * comes from AppSettings. On the Bundle path the ring id comes from the saved state instead.
     */
    public void restoreState(Bundle savedInstanceState) {
        int cureentPage = 1;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_POSITION)) {
            position = savedInstanceState.getInt(KEY_POSITION, 0);
            curRingId = savedInstanceState.getString(KEY_CUR_RING_ID);
            umid = savedInstanceState.getString(KEY_UMID);
            videosId = savedInstanceState.getString(KEY_VIDEOS_ID);
            groupId = savedInstanceState.getString(KEY_GROUP_ID);
            pageFrom = savedInstanceState.getInt(KEY_PAGE_FROM);
            pageSize = savedInstanceState.getInt(KEY_PAGE_SIZE);
            firstPageSize = savedInstanceState.getInt(KEY_FIRST_PAGE_SIZE);
            enableDelete = savedInstanceState.getBoolean(KEY_ENABLE_DELETE);
            isJoinGroup = savedInstanceState.getBoolean(KEY_IS_JOIN_GROUP_ID);

        } else {
            Intent intent = getIntent();
            position = intent.getIntExtra(KEY_POSITION, 0);
            umid = intent.getStringExtra(KEY_UMID);
            videosId = intent.getStringExtra(KEY_VIDEOS_ID);
            groupId = intent.getStringExtra(KEY_GROUP_ID);
            pageFrom = intent.getIntExtra(KEY_PAGE_FROM, -1);
            pageSize = intent.getIntExtra(KEY_PAGE_SIZE, DEFAULT_PAGE_SIZE);
            enableDelete = intent.getBooleanExtra(KEY_ENABLE_DELETE, false);
            if (pageSize <= 0) {
                pageSize = DEFAULT_PAGE_SIZE;
            }
            isJoinGroup = intent.getBooleanExtra(KEY_IS_JOIN_GROUP_ID, false);
            firstPageSize = intent.getIntExtra(KEY_FIRST_PAGE_SIZE, DEFAULT_PAGE_SIZE);
            curRingId=AppSettings.getCurrentRingId();

            LogUtils.info("==TAG==", "mGroupId : " + groupId);
            LogUtils.info("==TAG==", "isJoinGroup : " + isJoinGroup);
        }
        VideoStats.getInstance().setPageFrom(pageFrom);
        videoList = new ArrayList<>();
        // Both paths take the video list from DetailDataTransfer, because the list is never stored
        // in the Intent or the Bundle.
        videoList.addAll(DetailDataTransfer.getInstance().getVideos());
        if (videoList != null && !videoList.isEmpty()) {
            // Clamps the position to the last item, so a stale index larger than the list still
            // selects a valid video.
            if (position >= videoList.size()) {
                position = videoList.size() - 1;
            }
            currentVideo = videoList.get(position);
            // Counts whole pages held. For example, with 50 videos, firstPageSize 20 and pageSize
            // 20 it gives (50 - 20) / 20 + 1 = 2, so endPage becomes 2. With 20 or fewer videos,
            // or an empty list, it stays at 1.
            cureentPage=videoList.size()<=firstPageSize?1:((videoList.size()-firstPageSize)/(pageSize)+1);
        }
        endPage=startPage+cureentPage;//当前页码

        // The presenter always receives DEFAULT_PAGE_SIZE here, whatever page size was read from
        // the Intent.
        detailParams.pageSize=DEFAULT_PAGE_SIZE;
        detailParams.pageIndex=startPage;
        detailParams.type=pageFrom;
        detailParams.uMid=umid;
        detailParams.videosId=videosId;
        detailParams.groupId=groupId;
        getPresenter().setParams(detailParams);
        // When fewer than three items follow the start position, it tries to preload the next page
        // at once. requestPage ignores position 0 at this point, because lastRequestPosition also
        // starts at 0.
        int remaining = videoList.size() - 1 - position;
        if (remaining < MAX_REMAINING_BEFORE_LOAD) {
            requestPage(position);
        }
    }

    /**
     * Builds the adapter and layout manager, and attaches a PagerSnapHelper so each fling settles
     * on exactly one full-screen item. It then wires the scroll listener that drives paging, title
     * updates and playback, and sets the title for the starting video.
     */
    private void initRecycler() {
        VideoPlayerManager2.getInstance().setPlayerCallback(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new SeekDetail2Adapter(this, pageFrom,groupId,getPresenter());
        adapter.setVideos(videoList);
        if (enableDelete) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setMeasurementCacheEnabled(true);
        layoutManager.setInitialPrefetchItemCount(3);
        detailRecycler.setLayoutManager(layoutManager);
        detailRecycler.setItemViewCacheSize(3);
        detailRecycler.setAdapter(adapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(detailRecycler);
        // On every scroll-state change, a newly exposed first item triggers a page check and a
        // title update. Playback only switches once scrolling is idle and a single item fills the
        // screen.
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first < 0) {
                    return;
                }

                if (lastRequestPosition != first) {
                    requestPage(first);
                    selectVideo(first);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    // first == last means the snap has settled on one item. The position check
                    // stops the video already playing from being restarted.
                    if (first == last && position != first) {
                        SeekDetail2Adapter.VideoViewHolder holder = (SeekDetail2Adapter.VideoViewHolder) detailRecycler.findViewHolderForAdapterPosition(first);
                        adapter.setCurrentHolder(holder);
                        selectVideo(first);
                        playVideo(first);
                        // Tells other screens which index is now shown, so their lists can follow
                        // along.
                        EventBus.getDefault().post(new HomeListEvent(1, detailParams.type, position));
                        adapter.commitSelectedPick();
                    }
                }
            }
        });
        setupTouchListener();
        if (currentVideo != null) {
            String title = StringUtils.safeText(currentVideo.getVtTitle());
            videoTitle.setText(title);
        }

        loading.setHoldLineAfterLoaded(false);
        // The ready callback fires off the main thread, so hiding the loading view is posted to
        // uiHandler.
        VideoPlayerManager2.getInstance().setOnReadyListener(() -> uiHandler.post(() ->{
            loading.finishLoading();
        }));

        // Fallback that hides the loading view after 3 seconds even if the player never reports
        // ready.
        uiHandler.postDelayed(()->{
            loading.finishLoading();
        },3000);
    }

    /**
     * Updates only currentVideo and the title, without changing position or playback. Out-of-range
     * or negative indexes are ignored.
     */
    private void selectVideo(int position) {
        if (videoList != null && !videoList.isEmpty() && position >= 0) {
            if (position >= videoList.size()) {
                return;
            }

            currentVideo = videoList.get(position);
            String title = StringUtils.safeText(currentVideo.getVtTitle());
            videoTitle.setText(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // playStarted makes the first playback start only once, on the first focus change while
        // nothing is playing. This waits until the window has focus, by which time the
        // RecyclerView has usually bound the holder that playVideo needs.
        if (!playStarted && !VideoPlayerManager2.getInstance().isPlaying()) {
            playStarted = true;
            VideoPlayerManager2.getInstance().setOnReadyListener(() -> {
                // This ready listener also reports to VideoStats before hiding the loading view on
                // mHandler.
                VideoStats.getInstance().onPlayerReady();
                if (mHandler != null) {
                    mHandler.post(() -> {
                        loading.setVisibility(View.INVISIBLE);
                        loading.stopLoading();
                    });
                }
            });
            playVideo(position);
        }
    }

    @Override
    public void onPresenterAttached(EventSink.Presenter presenter) {

    }

    /**
     * Creates the VideoActions presenter on first use. Every call, including the many
     * getPresenter() calls in this class, installs a new share listener that refreshes the item at
     * the current position.
     */
    public EventSink.Presenter getPresenter() {
        if (videoActions == null) {
            videoActions = new VideoActions(this);
        }
        videoActions.setOnShareListener(new SharePresenter.OnShareListener() {
            @Override
            public void onShared(VideoInfo video) {
                adapter.notifyItemChanged(position);
            }
        });
        return videoActions;
    }

    /**
     * Maps an adapter index to its page. The first page holds firstPageSize items, and later pages
     * hold DEFAULT_PAGE_SIZE each. For example, with firstPageSize 20, index 45 gives 1 + (45 -
     * 20) / 20 = 2.
     */
    private int computePage(int position) {
        if (position < firstPageSize) {
            return 0;
        } else {
            return 1+(position-firstPageSize)/DEFAULT_PAGE_SIZE;
        }
    }

    private boolean isPageRequested(int page) {
        return requestedPage >= page;
    }

    /**
     * Loads the page after the one holding this index, but only when all of these hold: automatic
     * loading is on; the presenter has answered at least one request and every request it was
     * sent; the last page has not been reached; fewer than three items remain; and that page has
     * not been requested yet. requestedPage is set before the call, so a second scroll event
     * cannot send a duplicate request.
     */
    private void requestPage(int position) {
        if (lastRequestPosition == position) {
            return;
        }
        lastRequestPosition = position;
        int page = computePage(position);
        LogUtils.debug(TAG,"requestPage position: "+lastRequestPosition+" "+page+" "+this.position);
        if (autoLoadEnabled
                && getPresenter().getRequestCount() > 0
                && getPresenter().getResponseCount() > 0
                && !lastPageReached
                && getPresenter().getResponseCount() == getPresenter().getRequestCount()
                && hasFewerThan(position, MAX_REMAINING_BEFORE_LOAD)
                && !isPageRequested(page + 1)) {
            requestedPage = page+1;
            getPresenter().loadPage(page+1);
            LogUtils.debug(TAG,"requestPage"+page+"1");
        }
    }


    /**
     * True when fewer than count items lie after position. For example, with 50 items and position
     * 47, 50 - 48 = 2 < 3 gives true.
     */
    private boolean hasFewerThan(int position, int count) {
        int total = videoList != null ? videoList.size() : 0;
        return total - (position + 1) < count;
    }

    /**
     * Starts playback for an index using its view holder's video view. It records the index first,
     * so a retry through ReloadHandler reuses it. If the holder is not laid out yet,
     * findViewHolderForAdapterPosition returns null, the call on it throws, and the catch block
     * schedules another attempt after 500 ms. A successful pass clears any pending retries.
     */
    private void playVideo(int position) {
        if (position < 0) {
            return;
        }
        try {
            this.position = position;
            if (videoList == null || videoList.isEmpty()) {
                return;
            }
            currentVideo = videoList.get(this.position);
            currentHolder = (SeekDetail2Adapter.VideoViewHolder) detailRecycler.findViewHolderForAdapterPosition(this.position);

            // A status of 2 marks a removed video: playback is stopped and a toast is shown
            // instead of loading.
            if (currentVideo.getVtStatus() == 2) {
                // 视频已删
                VideoPlayerManager2.getInstance().stop();
                ToastUtils.show("该视频消失了");
            } else {
                loading.setVisibility(View.VISIBLE);
                loading.startLoading();
                // The player is given 720 x 1080 as its size whenever the video is missing either
                // dimension.
                int width = 720;
                int height = 1080;
                if (currentVideo.getVtWidth() != null && currentVideo.getVtHeight() != null) {
                    width = currentVideo.getVtWidth();
                    height = currentVideo.getVtHeight();
                }
                VideoStats.getInstance().onPlay(currentVideo.getVtMid());
                currentHolder.videoView.startPlay(currentVideo.getVtOssKeyVideo(), width, height);
                getPresenter().reportPlay(currentVideo.getVtMid());
            }
            uiHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only finishes the screen on ACTION_DOWN, after committing the pending pick
        // and calling the presenter's exit hook, and the event is consumed. All other keys go to
        // the base class.
        boolean back = false;
        //处理完成操作,未拦截的事件交给基类处理
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back = true;
        }
        if (back) {
            adapter.commitPendingPick();
            getPresenter().onExit();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerState(int state) {
    }

    @Override
    public void onPlaybackPrepared() {
    }

    @Override
    public void onPlaybackReleased() {
    }

    @Override
    public void onPlayerError(Throwable throwable) {
    }

    /**
     * Reflects download and ring-setting progress in progressView. It runs on the main thread
     * because the subscription uses ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        if (!downloadStarted) {
            downloadStarted = true;
        }
        Logger.d(TAG, "EventStatus:" + event.getStatus());
        switch (event.getStatus()) {
            case DOWN:
                Logger.d(TAG, "EventStatus Progress:" + String.valueOf(event.getProgress()));
                progressView.setState(ProgressView.State.running);
                break;
            case WAIT:
                ToastUtils.show("请等待");
                break;
            case COMPLETE:
                // One fixed video id is left out of the completion feedback and the download
                // report.
                if (!"244723298112374017".equals(event.getVt_mid())) {
                    // The very first completed save hides the progress view and clears the flag.
                    // Later saves show the success state instead.
                    if (prefs.getBoolean("IS_FIRST_SAVE_VIDEO", true)) {
                        progressView.setVisibility(View.GONE);
                        prefs.edit().putBoolean("IS_FIRST_SAVE_VIDEO", false).apply();
                    } else {
                        progressView.setState(ProgressView.State.success);
                    }
                    getPresenter().reportDownload(event.getVt_mid());
                }
                break;
            case SET:
                // The ring was set for the video at the current position. If the adapter has no
                // video there, nothing further happens.
                VideoInfo info = adapter.getVideo(position);
                if (info == null) {
                    break;
                }
                progressView.clearAnimation();
                progressView.setVisibility(View.INVISIBLE);
                // If the preview is open, its ring button switches to the current-ring label and
                // is disabled, because this video is now the ring.
                if (mPreviewView != null && mPreviewView.getVisibility() == View.VISIBLE) {
                    mPreviewView.setRingButton(R.string.btn_ring_current, false);
                }
                KuquanGroupService.getInstance().updateRing(null, info.getVtMid());
                new SetRingDialog.Builder(this)
                        .setOnConfirmListener((dialog, which) -> {
                            videoActions.shareVideo(info);
                        })
                        .create().show();
                MobclickAgent.onEvent(this, "video_set");
                // The server is only told about the new ring when a user is logged in, but the
                // local update and the dialog happen either way.
                if (UserSession.getInstance().isLogin()) {
                    getPresenter().reportSetRing(info.getVtMid());
                }
                break;
            case FAILURE:
                LogUtils.debug(TAG, "设置失败，请检查网络");
                progressView.setState(ProgressView.State.failure);
                break;
            case NULL:
                LogUtils.debug(TAG, "设置出错");
                progressView.setState(ProgressView.State.failure);
                break;
            default:
        }
    }


    /**
     * Runs when storage permission was denied with "never ask again". It offers to open the app's
     * system settings page, since the runtime prompt can no longer be shown.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorageRationale() {
        new PermissionDialog.Builder(this)
                .setOnConfirmListener(view -> SettingsOpener.openAppSettings(this))
                .setConfirmText("去设置")
                .create()
                .show();
    }

    /**
     * Runs on a plain denial. which == -1 is DialogInterface.BUTTON_POSITIVE, so only the positive
     * button asks again through the dispatcher. The negative button shares the listener and does
     * nothing.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorageDenied() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener ls = (dialogInterface, which) -> {
            if (which == -1) {
                MultiSeekDetailActivityPermissionsDispatcher.checkStoragePermission(MultiSeekDetailActivity.this);
            }
        };
        alertDialog.setMessage("您拒绝了权限，这将会导致无法设置来电视频，是否重新获取权限？");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新获取", ls);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", ls);
        alertDialog.show();
    }

    /**
     * Runs once storage permission is granted. From Android M onward, setting a ring also needs
     * the write-system-settings grant, so without it a guide dialog leads the user to that
     * settings screen. Every other path, including a failure to open that screen, goes straight to
     * videoActions.setRing for the current video.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void grantWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                AccessibilityConfig.getInstance().setState(256, 2);
                SettingsGuideDialog.Builder builder = new SettingsGuideDialog.Builder(this);
                builder.create().show();
                builder.setOnOpenListener(() -> {
                    try {
                        Intent it = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        // Marks that the write-settings screen was opened. Nothing in this class
                        // reads the flag.
                        writeSettingsRequested = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the standard write-settings screen cannot be opened, one ROM brand
                        // gets its own security screen as a second attempt before falling back to
                        // setting the ring directly.
                        if (RomBrand.MEIZU.equals(DensityUtils.getRomName())) {
                            // 魅族
                            try {
                                Intent it = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                it.addCategory(Intent.CATEGORY_DEFAULT);
                                it.putExtra("packageName", "com.syvonia.kulaidian");
                                startActivity(it);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                VideoInfo info = adapter.getVideo(position);
                                videoActions.setRing(info);
                            }
                        } else {
                            VideoInfo info = adapter.getVideo(position);
                            videoActions.setRing(info);
                        }
                    }
                });
            } else {
                VideoInfo info = adapter.getVideo(position);
                videoActions.setRing(info);
            }
        } else {
            VideoInfo info = adapter.getVideo(position);
            videoActions.setRing(info);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionsDispatcher, which then calls the matching
        // @NeedsPermission, @OnPermissionDenied or @OnNeverAskAgain method.
        MultiSeekDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share callbacks are passed to UMShareAPI for every result, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result 1 resets the player and resumes it after 100 ms. It then shows a dialog
                // that opens PermissionCheckActivity with request code 2, whose result is handled
                // below.
                case 1:
                    VideoPlayerManager2.getInstance().reset();
                    VideoPlayerManager2.getInstance().setOnReadyListener(() -> {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                loading.setVisibility(View.INVISIBLE);
                                loading.stopLoading();
                            });
                        }
                    });
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayerManager2.getInstance().resume();
                        }
                    }, 100);

                    Dialog dialog = new OpenSettingsDialog.Builder(this)
                            .setOnOpenClickListener(v -> PermissionCheckActivity.start(this, 2))
                            .create();
                    dialog.show();
                    break;
                // Result 2 resets the player, replays the current video and restarts the
                // storage-permission check that leads to setting the ring.
                case 2:
                    VideoPlayerManager2.getInstance().reset();
                    VideoPlayerManager2.getInstance().setOnReadyListener(() -> {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                loading.setVisibility(View.INVISIBLE);
                                loading.stopLoading();
                            });
                        }
                    });
                    playVideo(position);
                    retryPermission();
                    break;
                default:
            }
        }
    }

    public void retryPermission() {
        MultiSeekDetailActivityPermissionsDispatcher.checkStoragePermission(MultiSeekDetailActivity.this);
    }


    /**
     * Watches vertical drags on the list without consuming them (it returns false, so RecyclerView
     * still scrolls). A drag longer than 25 px sets autoLoadEnabled and may show a top- or
     * end-of-list toast.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        detailRecycler.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private float lastY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = motionEvent.getY();
                        lastY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A finger moving down means scrolling back toward earlier items, so
                        // automatic loading of later pages is turned off.
                        if ((lastY - downY) > 0 && Math.abs(lastY - downY) > 25) {
                            if (position == 0) {
                                ToastUtils.showCenter("到顶了,没有视频了");
                            }
                            autoLoadEnabled = false;
                        } else if ((lastY - downY) < 0 && Math.abs(lastY - downY) > 25) {
                            // The end-of-list toast only appears at the last loaded item once
                            // onLastPage has reported that no more pages exist.
                            if(videoList!=null&&
                                    position==videoList.size()-1&&
                                    lastPageReached){
                                ToastUtils.showCenter("到底了,没有视频了");
                            }
                            autoLoadEnabled = true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_more:
                showMoreMenu();
                break;
        }
    }

    public void showMoreMenu() {
        // Uses the item fully on screen rather than the position field. A mid-scroll state with no
        // fully visible item gives -1, which shows the failure toast.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position >= 0 && position < videoList.size()) {
            VideoInfo info = videoList.get(position);
            MoreMenuDialog.Builder builder = new MoreMenuDialog.Builder(this);
            builder.addDeleteItem();
            builder.setCancelable(false);
            builder.setOnDeleteClickListener(view -> {
                deleteVideo(info);
            });
            builder.create().show();
        } else {
            ToastUtils.show("删除失败");
        }
    }


    /**
     * Asks for confirmation before handing the video to the presenter. The presenter's answer
     * comes back through onDeleteSuccess or onDeleteFailed.
     */
    public void deleteVideo(VideoInfo info) {
        if (info == null) {
            ToastUtils.show("删除失败");
        } else {
            new DeleteConfirmDialog.Builder(MultiSeekDetailActivity.this)
                    .setOnConfirmListener(() -> {
                        getPresenter().deleteVideo(info);
                    })
                    .create().show();
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onResume() {
        super.onResume();
        // A player stopped elsewhere is restarted for the current index, while a paused one simply
        // resumes.
        if (VideoPlayerManager2.getInstance().isStopped()) {
            playVideo(position);
        } else {
            VideoPlayerManager2.getInstance().resume();
        }
        resumed = true;
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen bright while playing. The null check stops a second lock
        // from being acquired, and onPause releases it and sets it back to null.
        if (pm != null && wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TAG");
            wakeLock.acquire();
        }
        // The more-menu guide appears until it is dismissed once. Dismissing it schedules the like
        // guide after a delay of 1000 to 2999 ms, taken from a Random seeded with 47, so the delay
        // is the same on every run.
        if (PreferenceHelper.getInstance().getBoolean("circle_video_show_guide", true)) {
            new MoreGuideDialog.Builder(this)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PreferenceHelper.getInstance().putBoolean("circle_video_show_guide", false);
                            if (PreferenceHelper.getInstance().getBoolean("circle_video_more_pick_like_guide", true)) {
                                guideHandler.sendEmptyMessageDelayed(GuideHandler.MSG_SHOW_LIKE_GUIDE, new Random(47).nextInt(2000) + 1000);
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager2.getInstance().pause();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (ticker != null) {
            ticker.cancel();
        }
        // Removes both the delayed like guide and the preview's ring-button refresh. If the screen
        // pauses before they fire, they are dropped.
        guideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Commits any pending pick before the holder and player are released, matching both back
        // paths.
        adapter.commitPendingPick();
        adapter.releaseCurrentHolder();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        VideoPlayerManager2.getInstance().stop();
        VideoPlayerManager2.getInstance().release();
        UMShareAPI.get(this).release();
        currentVideo = null;
        videoList.clear();
        videoList = null;
        seenIds.clear();
        seenIds = null;
        // Clearing sharedVideos also empties the page list object the presenter last passed to
        // onPageLoaded, not just the static reference.
        if (sharedVideos != null) {
            sharedVideos.clear();
            sharedVideos = null;
        }
    }

    /**
     * Player callback: when a logged-in user has not yet liked the current video, it sends a like
     * with value 1.
     */
    @Override
    public void recordPlay() {
        if (currentVideo != null && UserSession.getInstance().isLogin() && !LikeStore.getInstance().isLiked(currentVideo.getVtMid())) {
            getPresenter().like(currentVideo.getVtMid(), 1);  // 播放点亮
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At trim level 60 and above, the image pipeline's memory caches are cleared. A failure
        // there is only logged, so the common module's trim still runs.
        if (level >= 60) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
                LogUtils.error(TAG, " " + e.getMessage());
            }
        }
        // 处理内存不足的问题
        CommonModuleHelper.getInstance().trimMemory(this);
    }


    /**
     * Saves every field restoreState reads back from a Bundle. The video list is not saved,
     * because restoreState reads it again from DetailDataTransfer.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_POSITION, position);
        outState.putString(KEY_CUR_RING_ID, curRingId);
        outState.putString(KEY_UMID, umid);
        outState.putString(KEY_VIDEOS_ID, videosId);
        outState.putString(KEY_GROUP_ID, groupId);
        outState.putBoolean(KEY_IS_JOIN_GROUP_ID, isJoinGroup);
        outState.putInt(KEY_PAGE_FROM, pageFrom);
        outState.putInt(KEY_PAGE_SIZE, pageSize);
        outState.putInt(KEY_FIRST_PAGE_SIZE,firstPageSize);
        outState.putBoolean(KEY_ENABLE_DELETE, enableDelete);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPageLoaded(List<VideoInfo> videos, int pageIndex) {
        Logger.d(TAG,"StartPage:EndPage "+startPage+" "+endPage+" PageIndex："+pageIndex+" ");
        if (videoList == null||videos==null) {
            return;
        }
        Logger.d(TAG,"---> "+videos.size());
        int lastIndex = videoList.size();
        int insertAt = -1;
        if(pageIndex>=endPage){
            videoList.addAll(videos);
            insertAt = lastIndex;
            endPage=pageIndex+1;
            sharedVideos = videos;
            EventBus.getDefault().post(new HomeListEvent(3, detailParams.type, pageIndex, position));
        } else if(pageIndex<startPage){
            // 加载上一页
            videoList.addAll(0, videos);
            insertAt = 0;
            startPage=pageIndex;
        }
        // Only the inserted range is announced to the adapter, so the holders already bound,
        // including the playing one, stay as they are.
        if (insertAt >= 0 && videos.size() > 0) {
            adapter.notifyItemRangeInserted(insertAt, videos.size());
        }
    }


    /**
     * Shows the like guide once. Clearing its preference stops onResume's dismiss handler from
     * scheduling it again.
     */
    public void showLikeGuide() {
        LikeGuideDialog dialog = new LikeGuideDialog.Builder(this)
                .create();
        dialog.show();
        PreferenceHelper.getInstance().putBoolean("circle_video_more_pick_like_guide", false);
    }

    /**
     * The picks reached the limit: the call is unlocked, and its preview shows.
     */
    public void onPickDone() {
        showPreview();
    }

    /**
     * Switches to the preview of the picked video. It hides the item actions and top bar and turns
     * off the root's horizontal-scroll interception. The preview swallows all touches so the list
     * cannot scroll under it. The ring button is refreshed after 1.5 s on guideHandler.
     */
    public void showPreview() {
        adapter.setActionVisibility(View.GONE);
        mRoot.setInterceptDisabled(true);
        mTopContainer.setVisibility(View.GONE);
        mPreviewView.setVisibility(View.VISIBLE);
        mPreviewView.setOnTouchListener((v, event) -> true);
        guideHandler.postDelayed(refreshMarkerRunnable, 1500);
        mPreviewView.setOnPreviewHandleListener(new PreviewView.PreviewHandleListener() {
            @Override
            public void onExitClicked() {
                hidePreview();
            }

            @Override
            public void onRingClicked() {
                MobclickAgent.onEvent(MultiSeekDetailActivity.this, "pick_set_video");
                handlePickSet();
            }
        });
    }

    /**
     * Sets the preview's ring button: it is disabled with the current-ring label when the current
     * video is already the ring, and enabled with the set label otherwise.
     */
    private Runnable refreshMarkerRunnable = new Runnable() {
        @Override
        public void run() {
            VideoInfo v = adapter.getVideo(position);
            if (v != null) {
                if (AppSettings.getCurrentRingId().equals(v.getVtMid())) {
                    mPreviewView.setRingButton(R.string.btn_ring_current, false);
                } else {
                    mPreviewView.setRingButton(R.string.btn_ring_set, true);
                }
            }
        }
    };

    /**
     * Setting the ring from the preview goes through three gates in order: accessibility
     * permissions, then login, then the storage-permission check. The player is paused before
     * leaving for either of the first two screens.
     */
    private void handlePickSet() {
        if (!AccessibilityUtils.hasPermissions(this)) {
            VideoPlayerManager2.getInstance().pause();
            PermissionCheckActivity.start(this, 7);
        } else if (!UserSession.getInstance().isLogin()) {
            VideoPlayerManager2.getInstance().pause();
            LoginActivity.start(this);
        } else {
            MultiSeekDetailActivityPermissionsDispatcher.checkStoragePermission(this);
        }
    }

    /**
     * Undoes every change showPreview made, and removes the preview's listeners so it stops
     * swallowing touches.
     */
    public void hidePreview() {
        adapter.setActionVisibility(View.VISIBLE);
        mRoot.setInterceptDisabled(false);
        mTopContainer.setVisibility(View.VISIBLE);
        mPreviewView.setOnTouchListener(null);
        mPreviewView.setOnPreviewHandleListener(null);
        mPreviewView.reset();
        mPreviewView.setVisibility(View.GONE);
    }

    /**
     * Returns the most recently appended page, or null before any page has been appended and after
     * onDestroy.
     */
    public static List<VideoInfo> getSharedVideos() {
        return sharedVideos;
    }

    @Override
    public void onLastPage() {
        LogUtils.debug(TAG,"已经是最后一页了， onLastPage");
        lastPageReached = true;
    }

    @Override
    public void onDeleteSuccess(VideoInfo info) {
        EventBus.getDefault().post(new DeleteVideoEvent(info.getVtMid()));
        MobclickAgent.onEvent(MultiSeekDetailActivity.this, "my_video_del");
        finish();
    }

    @Override
    public void onDeleteFailed(VideoInfo info) {
        ToastUtils.show("删除失败");
    }

    @Override
    public void onGroupJoined() {
        isJoinGroup = true;
        // 更新圈子数据
        EventBus.getDefault().post(new GroupJoinEvent(groupId, true));
        adapter.setCircleJoined(groupId, true);
    }

    @Override
    public void onVideoUpdated(VideoInfo video) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
