/*
 * Shows a group's videos as a pull-to-refresh, load-more list of player cards, with native ad
 * placeholders mixed in. It also plays whichever card settles into view. The presenter supplies
 * pages of VideoInfo; onDataLoaded and onMoreDataLoaded copy them, insert ad placeholders and hand
 * them to PlayListAdapter. Scroll idle, resume, visibility and tab events call autoPlay, which
 * finds a card and asks the child FloatViewPlayerManagerFragment to play it. Drag, detach and hide
 * events stop playback. EventBus events for group membership and the detail screen keep the list
 * in step with other screens, and listType (read from the arguments) selects the card style, ad
 * slot, empty-view text and detail source code.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.base.prefs.store.AppPreferences;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelteno.card.CardEventListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.base.fragment.BasePlayFragment;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.event.HomeListEvent;
import com.syvonia.kulaidian.entity.event.TabChangedEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.contract.VideoListContract;
import com.syvonia.kulaidian.feature.kuquan.adapter.PlayListAdapter;
import com.syvonia.kulaidian.feature.kuquan.event.GroupFollowEvent;
import com.syvonia.kulaidian.feature.kuquan.presenter.VideoListPresenter;
import com.syvonia.kulaidian.feature.kuquan.util.CallListScrollUtils;
import com.syvonia.kulaidian.fragment.home.Refreshable;
import com.syvonia.kulaidian.player.FeedPlayerManager;
import com.syvonia.kulaidian.player.FloatViewPlayerManagerFragment;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;
import com.syvonia.kulaidian.player.card.PlayerCardView;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.player.card.view.CardAdapterFactory;
import com.syvonia.kulaidian.player.feedplayer.log.PlayerLog;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.log.event.EventLogger;
import com.syvonia.log.console.Logger2;
import com.syvonia.uicomponents.call.common.NullDataView;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupHomeVideoListFragment extends BasePlayFragment<VideoListPresenter> implements NativeExpressAD.NativeExpressADListener,VideoListContract.View, Refreshable {
    private static final String TAG = "GroupHomeVideoListFragment";

    /**
     * Tag under which the child player fragment is added, so setupPlayerFragment can find an
     * existing one instead of adding a second.
     */
    private static final String TAG_OUT_PLAY = "FragmentTag_feed_OutPlayFragment";
    private static final String KEY_ID = "ID";
    private static final String KEY_TYPE = "TYPE";
    private static final String KEY_ENABLE_PUBLISH="ENABLE_PUBLISH";
    /**
     * List variant from the arguments; the code handles 1, 2, 3 and 4, and 3 is the one gated on
     * membership (joined).
     */
    private int listType;
    private boolean publishEnabled;

    /**
     * Set in setupPlayerFragment to the child player fragment; every play and stop request goes
     * through it.
     */
    private FeedPlayerManager playerManager;
    /**
     * Stays null when setupAdLoader finds no slot for listType, and is cleared in onDestroyView;
     * both cases skip ad requests.
     */
    private NativeExpressAD adLoader;

    public interface OnTotalSizeChangeListener {

        void onTotalSizeChanged(long total);
    }

    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.noDataV)
    NullDataView mNoDataView;

    @BindView(R.id.publish)
    TextView mActionTxt;

    private DefineLoadMoreView loadMoreView = null;
    private PlayListAdapter adapter = null;

    private OnTotalSizeChangeListener totalSizeListener;
    /**
     * True from the start of a drag until the list is idle again. The detach listener reads it to
     * tell user scrolling from other detaches.
     */
    private boolean isScrollingByUser = false;
    /**
     * Adapter position of the card now playing, or -1 when nothing plays. stopPlay resets it.
     */
    private int currentPlayIndex = -1;
    /**
     * Last position autoPlay started. Unlike currentPlayIndex it survives stopPlay, so onResume
     * can return to that card.
     */
    private int lastPlayIndex = -1;


    private LinearLayoutManager layoutManager = null;
    /**
     * Created in onAttach and cleared in onDetach, so posted autoplay callbacks die with the
     * attachment.
     */
    private Handler mainHandler = null;

    private OnPublishClickListener publishListener = null;

    @OnClick(R.id.publish)
    public void onPublishClick(){
        // The listener can be null, for example on an instance the system rebuilt without going
        // through newInstance.
        if(publishListener != null){
            publishListener.onPublishClick();
        }
    }

    @Override
    @Nullable
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public Object initPresenter() {
        return getPresenter();
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    public interface OnPublishClickListener {

        void onPublishClick();
    }

    /**
     * Group id and list type go into the arguments bundle. The publish listener is kept only in a
     * field, so a system-recreated instance starts with it null.
     */
    public static GroupHomeVideoListFragment newInstance(String groupId, int listType, OnPublishClickListener publishClickListener) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, groupId);
        args.putInt(KEY_TYPE, listType);
        GroupHomeVideoListFragment fragment = new GroupHomeVideoListFragment();
        fragment.setArguments(args);
        fragment.publishListener = publishClickListener;
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChanged(TabChangedEvent event) {
        // Tab index 2 is treated as the tab that hosts this list. Any other tab stops playback
        // with cause 7, and returning to it restarts autoplay.
        if (event.getTabIndex() != 2) {
            stopPlay(7);
        } else {
            autoPlay();
        }
    }

    public void setPublishEnabled(boolean publishEnabled) {
        this.publishEnabled = publishEnabled;
    }

    @Override
    public void initView() {
        // The same load-more view serves as footer and indicator. Its reaching the end calls the
        // presenter's loadMore for this listType.
        loadMoreView = new DefineLoadMoreView(getContext(), null);
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        mRecyclerView.setLoadMoreListener(() -> {
            getPresenter().loadMore(listType);
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(() -> {
            // An unjoined type-3 list never requests data on refresh; it just shows the join
            // prompt. Other types reload, and every type except 4 also logs the refresh.
            if (!joined && listType == 3) {
                showEmptyView();
            } else {
                presenter.load(listType);
                if (listType != 4) {
                    EventLogger.logEvent(getActivity(), "circle_refresh");
                }
            }
        });

        // refreshEnabled may be set by setRefreshEnabled before the view exists; it is applied
        // here once the layout is bound.
        swipeRefresh.setEnabled(refreshEnabled);

        final int margin = DisplayUtils.dp2px(getContext(), 6F);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Removes an earlier decoration first so a recreated view does not pile up bottom margins,
        // one per pass through initView.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        // 添加分割线。
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = margin;
            }
        });


        adapter = new PlayListAdapter(getContext(), new CardEventListener<CardDataItemForMain, CardClickEvent>() {
            @Override
            public void onCardEvent(CardDataItemForMain cardDataItem, CardClickEvent event) {
                final int position = event.getPosition();
                // Action codes from the card: 2 and 5 both open the detail screen, 3 toggles like,
                // 4 shares, 6 opens the video's group, 1 goes to the empty onReserved, and any
                // other code is ignored.
                switch (event.getActionType()) {
                    case 1:
                        onReserved(position);
                        break;
                    case 2:
                        openDetail(position);
                        break;
                    case 3:
                        toggleLike(position);
                        break;
                    case 4:
                        shareVideo(position);
                        break;
                    case 5:
                        openDetail(position);
                        break;
                    case 6:
                        openCircle(position);
                        break;
                }
            }

            @Override
            public void onCardEventEmpty() {

            }
        }, CardAdapterFactory.create());

        // listType must be read here, before setupAdLoader runs below, because the ad slot choice
        // depends on it; initData reads it again later.
        listType = getArguments().getInt(KEY_TYPE);
        if (listType == 4) {
            adapter.setDisplayType(CardType.Circle_VIDEO2);
        } else {
            adapter.setDisplayType(CardType.Circle_VIDEO);
        }
        mRecyclerView.setAdapter(adapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.info(TAG, "onScrollStateChanged " + newState);
                // Only reaching idle matters here: autoPlay runs after each scroll or fling stops,
                // so the card that settled in view starts playing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlay();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The player fragment and scroll listeners must be in place before any autoPlay or
        // stopPlay that this setup can trigger.
        setupPlayerFragment();
        setupScrollListeners();
        setupAdLoader();
    }

    /**
     * Picks an ad slot by listType. Types 1, 2 and 4 get a slot, while type 3 and unknown types
     * leave posId empty, so no loader is made and onDataLoaded requests no ads.
     */
    private void setupAdLoader() {
        String posId="";
        if (listType == 1) {
            posId= "YOUR_GDT_POS_ID";
        } else if (listType == 2) {
            posId= "YOUR_GDT_POS_ID";
        } else if (listType == 4) {
            posId= "YOUR_GDT_POS_ID";
        }
         if(TextUtils.isEmpty(posId)){
            adLoader=null;
        }else{
            // Full width with automatic height; results come back through the
            // NativeExpressADListener methods below, with this fragment as listener.
            adLoader = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),"YOUR_GDT_APP_ID",
                    posId, this);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        Logger2.info(TAG, "onStart refresh.");
    }

    @Override
    public void onResume() {
        super.onResume();

        // First revisits lastPlayIndex, then, if there are items, posts a full autoPlay so it runs
        // after the resume pass has finished.
        if (adapter != null) {
            autoPlayAt(lastPlayIndex);
        }

        if (adapter != null && adapter.getSize() > 0) {
            mainHandler.post(this::autoPlay);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.info(TAG, "ListFragment " + TAG + " isVisibleToUser:" + isVisibleToUser);
        // Hiding the page stops playback with cause 1; showing it again lets autoPlay pick a card.
        if (!isVisibleToUser) {
            stopPlay(1);
        } else {
            autoPlay();
        }
    }

    private void autoPlay() {
        // Returns early while hidden, detached or before the view is bound, so events that arrive
        // early or late do nothing.
        if (!getUserVisibleHint() || !isAdded() || mRecyclerView == null) {
            return;
        }
        Logger2.info(TAG, "auto play");
        // CallListScrollUtils picks the position to play, given 150 dp as its distance parameter;
        // a negative result means no card qualifies.
        int playerPosition = CallListScrollUtils.findPlayPosition(layoutManager, mRecyclerView,
                DisplayUtils.dp2px(getContext(), 150F));
        if (playerPosition >= 0) {
            CardDataItemForMain itemForMain = adapter.getCardItem(playerPosition);
            // Ad placeholders are never auto-played; the method stops here and leaves the current
            // playback alone.
            if (itemForMain != null && itemForMain.getVideoInfo() != null && itemForMain.getVideoInfo().isAd()) {
                return;
            }
            // Item animations are switched off before play starts, so change animations do not
            // disturb the card that hosts the player.
            mRecyclerView.setItemAnimator(null);

            CardClickEvent event = new CardClickEvent(CardAction.Play);
            event.setFlags(-2048);
            // The adapter item is matched to a visible PlayerCardView; if the card is not on
            // screen, nothing plays and the indexes stay unchanged.
            PlayerCardView view = findPlayerCard(itemForMain);
            Logger2.info(TAG, "auto play" + playerPosition + " " + view);
            if (itemForMain != null && view != null) {
                currentPlayIndex = playerPosition;
                lastPlayIndex = playerPosition;


                event.setPlayerCard(view);
                // Mute state comes from the user's preference, defaulting to muted, and reaches
                // the player as the isMute argument.
                boolean defaultMute = AppPreferences.getInstance().getBoolean("play_setting_user_mute_play", true);
                Bundle args = new Bundle();
                args.putBoolean("isMute", defaultMute);
                playerManager.play(itemForMain, event, null, args);
            }
        }
    }

    /**
     * Scans only visible positions and matches by the video's VtMid rather than by position.
     * Returns null if no visible player card holds that video.
     */
    private PlayerCardView findPlayerCard(CardDataItemForMain cardDataItem) {
        PlayerCardView targetView = null;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        for (; firstVisibleItem <= lastVisibleItem; firstVisibleItem++) {
            View v = layoutManager.findViewByPosition(firstVisibleItem);
            if (v instanceof PlayerCardView) {
                PlayerCardView playerCardView = (PlayerCardView) v;
                Logger2.info(TAG, "---->" + firstVisibleItem + " " + playerCardView);
                CardDataItemForMain firstItem = playerCardView.getCardDataItem();
                if (cardDataItem != null && firstItem != null && TextUtils.equals(cardDataItem.getVideoInfo().getVtMid(), firstItem.getVideoInfo().getVtMid())) {
                    targetView = playerCardView;
                    break;
                }
            }
        }
        return targetView;
    }

    /**
     * Used on resume and after returning from detail: it skips ad items, and if the card is
     * visible, hands it to the card's callExtra with code 0 and the index.
     */
    private void autoPlayAt(int playIndex) {
        CardDataItemForMain itemForMain = adapter.getCardItem(playIndex);
        if (itemForMain != null && itemForMain.getVideoInfo() != null && itemForMain.getVideoInfo().isAd()) {
            return;
        }
        PlayerCardView view = findPlayerCard(itemForMain);
        Logger2.info(TAG, "auto play" + playIndex + " " + view);
        if (itemForMain != null && view != null) {
            view.callExtra(0, itemForMain, playIndex);
        }
    }

    public void onReserved(int adapterPosition) {

    }

    public void openDetail(int position) {
        // The whole presenter list, without ad placeholders, is loaded into DetailDataTransfer so
        // the detail screen can page through the same videos.
        if (presenter.getVideos() != null) {
            DetailDataTransfer.getInstance().clear();
            DetailDataTransfer.getInstance().addVideos(presenter.getVideos());
            VideoInfo videoInfo = adapter.getVideo(position);
            // Converts the adapter position to an index in that list of videos, so the detail
            // screen opens at the tapped video.
            final int videoIndex = adapter.toVideoIndex(position);

            String finalGroupId = presenter.getGroupId();
            // A video's own circle id, when present, overrides the fragment's group id, for
            // example when the list mixes videos from several groups.
            if (videoInfo.getCircleModel() != null && !TextUtils.isEmpty(videoInfo.getCircleModel().getId())) {
                finalGroupId = videoInfo.getCircleModel().getId();
            }

            // Source code sent to the detail screen: type 1 gives 8, 2 gives 10, 3 gives 11, 4
            // gives 12, and any other type keeps 8.
            int from = 8;


            if (listType == 1) {
                from = 8;
            } else if (listType == 2) {
                from = 10;
            } else if (listType == 3) {
                from = 11;
            } else if (listType == 4) {
                from = 12;
            }

            MultiSeekDetailActivity.startWithGroup(getContext(), from, videoIndex,
                    20, 20, videoInfo.getuMid(), videoInfo.getVtMid(), finalGroupId, false, joined);
        }

    }

    public void openCircle(int position) {
        VideoInfo videoInfo = adapter.getVideo(position);
        // Videos without a circle model do nothing; otherwise the visit is logged and the group
        // home page opens through the router with that id.
        if (videoInfo.getCircleModel() != null) {
            EventLogger.logEventWithLabel(getContext(), "circle_visit", "selection_list_visit");
            ARouter.getInstance
                    ().build("/kuquan/grouphomepage").withString("GROUP_ID", videoInfo.getCircleModel().getId()).navigation();
        }
    }

    public void toggleLike(int position) {
        VideoInfo currentPlayStuff = adapter.getVideo(position);
        // Logged-out users are sent to login and the like state is untouched.
        if (!UserSession.getInstance().isLogin()) {
            LoginActivity.start(activity);
        } else {
            // Flips the stored like, changes the shown count by one, tells the presenter and saves
            // at once. An unlike at count 0 stays at 0 instead of going to -1.
            if (!LikeStore.getInstance().isLiked(currentPlayStuff.getVtMid())) {
                LikeStore.getInstance()
                        .addLike(currentPlayStuff.getVtMid());
                currentPlayStuff.setVtCountLike((currentPlayStuff.getVtCountLike() + 1));
                getPresenter().setLiked(currentPlayStuff.getVtMid(), true);
                getPresenter().persistChanges();
            } else {
                LikeStore.getInstance()
                        .removeLike(currentPlayStuff.getVtMid());
                int likeCount = currentPlayStuff.getVtCountLike() - 1;
                currentPlayStuff.setVtCountLike(likeCount < 0 ? 0 : likeCount);
                getPresenter().setLiked(currentPlayStuff.getVtMid(), false);
                getPresenter().persistChanges();
            }
        }
    }

    public void shareVideo(int position) {
        VideoInfo currentPlayStuff = adapter.getVideo(position);
        presenter.share(currentPlayStuff);
    }

    @Override
    public void initData() {
        // The presenter is attached with the group id before loadData, since loadData may call
        // presenter.load at once.
        presenter.attach(this, getArguments().getString(KEY_ID));
        listType = getArguments().getInt(KEY_TYPE);
        loadData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.kuquan_fragment_home_video_list;
    }

    @Override
    public void loadData() {

        // Reads as (adapter has items) or (presenter is null): either way it only resumes autoplay
        // instead of loading. Otherwise an unjoined type-3 list shows the join prompt and the rest
        // load.
        if (adapter != null && adapter.getSize() != 0 || presenter == null) {
            autoPlay();
        } else if (!joined && listType == 3) {
            showEmptyView();
        } else {
            presenter.load(listType);
        }
    }

    @Override
    public void onItemChanged(int index) {
        // The index is not used; any change redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyTotalSize(int total) {
        if (totalSizeListener != null) {
            totalSizeListener.onTotalSizeChanged(total);
        }
    }

    /**
     * 重试
     */
    @Override
    public void onRetryRequested() {
        if (presenter != null) {
            presenter.load(listType);
        }
    }

    public void setOnTotalSizeChangeListener(OnTotalSizeChangeListener totalSizeListener) {
        this.totalSizeListener = totalSizeListener;
    }


    /**
     * Defaults to enabled; initView applies it to the swipe layout.
     */
    private boolean refreshEnabled = true;


    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public VideoListContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void attachPresenter(VideoListContract.Presenter presenter) {

    }

    /**
     * Upper limit on ad placeholders per batch and the number of ads requested from the loader.
     */
    private int adCount = 4;

    @Override
    public void onDataLoaded() {
        swipeRefresh.setVisibility(View.VISIBLE);
        // Works on a copy so the placeholders never enter the presenter's own list, which
        // openDetail and the size report rely on.
        List<VideoInfo> list = new ArrayList<>(80);
        list.addAll(presenter.getVideos());
        int size = list.size();
        // One placeholder per four videos, capped at adCount. With 10 videos, maxNum = min(4, 2) =
        // 2. Index 4 is filled first, growing the list to 11, and then index 9; size stays at the
        // original 10 for the check. So the ads sit after videos 4 and 8.
        int maxNum = Math.min(adCount, size / 4);

        // Insert an ad placeholder after every fourth video
        for (int i = 1; i <= maxNum; i++) {
            int index = i * 5 - 1;
            if (size >= index) {
                VideoInfo video = new VideoInfo();
                video.setAd(true);
                list.add(index, video);
            }
        }

        adapter.setVideos(list);
        if (totalSizeListener != null) {
            // Reports the real video count, placeholders excluded.
            totalSizeListener.onTotalSizeChanged(presenter.getVideos().size());
        }

        mRecyclerView.scrollToPosition(0);

        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
        // Ads are requested only once per adapter: when the list has more than four rows, a loader
        // exists and the adapter holds no ad views yet.
        if(list.size() > 4 && adLoader!=null && adapter!=null && !adapter.hasAdViews()){
            adLoader.loadAD(adCount);
        }

        // Autoplay waits 500 ms, after the scroll to the top and the new adapter data are in
        // place.
        mainHandler.postDelayed(this::autoPlay, 500L);

    }

    @Override
    public void onMoreDataLoaded() {
        swipeRefresh.setVisibility(View.VISIBLE);

        List<VideoInfo> list = new ArrayList<>(20);
        List<VideoInfo> moreVideos = presenter.getMoreVideos();
        // An empty or null page appends nothing and skips finishLoadMore, but still ends the
        // load-more state below.
        if (moreVideos != null && !moreVideos.isEmpty()) {
            list.addAll(moreVideos);

            int maxAdCounts = Math.min(adCount, list.size() / 4);
            // Extra placeholders go only into a page that arrives while the adapter has fewer than
            // 20 items. With 8 new videos, min(4, 2) = 2. A placeholder goes in at index 4, making
            // the list 9 long, and then at index 9, which is now the end of the list.
            if (adapter.getItemCount() < 20 && list.size() > 0) {
                for (int i = 1; i <= maxAdCounts; i++) {
                    VideoInfo video = new VideoInfo();
                    video.setAd(true);
                    list.add(i * 5 - 1, video);
                }
            }

            adapter.appendVideos(list);
            adapter.notifyDataSetChanged();
            presenter.finishLoadMore();
        }


        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void showEmptyView() {
        // Each list type gets its own text and icon; type 4 and unknown types keep whatever the
        // view already shows and are only made visible.
        if (listType == 1) {
            mNoDataView.setTitleText(getString(R.string.kuquan_group_home_no_video_title));
            mNoDataView.setSubtitleText(getString(R.string.kuquan_group_home_no_video_desc));
            mNoDataView.setIconDrawable(R.drawable.icon_no_video);
            mActionTxt.setVisibility(View.GONE);
        } else if (listType == 2) {
            mNoDataView.setTitleText(getString(R.string.kuquan_group_home_no_selected_title));
            mNoDataView.setSubtitleText(getString(R.string.kuquan_group_home_no_selected_desc));
            mNoDataView.setIconDrawable(R.drawable.ic_no_selected_videos);
            mActionTxt.setVisibility(View.GONE);
        } else if (listType == 3) {
            // Joined members see the no-video text, and the publish action only if publishEnabled.
            // Non-members see the join prompt with a join-group action. Both actions go through
            // onPublishClick.
            if (joined) {
                mNoDataView.setTitleText(getString(R.string.kuquan_group_home_no_video_title));
                mNoDataView.setSubtitleText(getString(R.string.kuquan_group_home_no_video_desc));
                mNoDataView.setIconDrawable(R.drawable.icon_no_video);
                if (publishEnabled) {
                    mActionTxt.setText("发布");
                    mActionTxt.setVisibility(View.VISIBLE);
                } else {
                    mActionTxt.setVisibility(View.GONE);
                }
            } else {
                mNoDataView.setTitleText(getString(R.string.kuquan_group_home_no_mine_title));
                mNoDataView.setSubtitleText(getString(R.string.kuquan_group_home_no_mine_desc));
                mNoDataView.setIconDrawable(R.drawable.ic_not_join);
                mActionTxt.setText("加入圈子");
                mActionTxt.setVisibility(View.VISIBLE);
            }
        }

        mNoDataView.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view is
        // shown; data loads make it visible again.
        swipeRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadMoreError() {
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreError(1, "无更多数据");
        }
    }

    @Override
    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        loadMoreView.hideRefreshProgress();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFollowEvent event) {
        // Status 1 marks the user as joined; any other status marks them as not joined. Only the
        // type-3 list reloads or clears and shows the join prompt, while the other lists keep
        // their content.
        if (event.status == 1) {
            setJoined(true);
            if (listType == 3) {
                getPresenter().load(listType);
            }
        } else {
            setJoined(false);
            if (listType == 3) {
                adapter.clearItems();
                showEmptyView();
            }
        }
    }

    /**
     * stopCause is passed to the player manager unchanged. Pending messages with code 768 on the
     * base handler are dropped first, so none of them fires after the stop.
     */
    protected void stopPlay(int stopCause) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.debug(TAG, "stopPlay mCurrentPlayIndex = " + currentPlayIndex);
        }
        if (handler != null) {
            handler.removeMessages(768);
        }
        currentPlayIndex = -1;
        if (playerManager != null) {
            playerManager.stop(stopCause);
        }
    }

    private void setupScrollListeners() {
        mRecyclerView.addOnScrollListener(new RecycleViewOnScrollListenerImpl());
        mRecyclerView.addOnChildAttachStateChangeListener(new ChildAttachChangeListenerImpl());
    }

    /**
     * Reuses the child player fragment if one is already registered under TAG_OUT_PLAY, for
     * example after the view is recreated. Otherwise it adds one into the player container. The
     * commit allows state loss, so it can run after state is saved.
     */
    private void setupPlayerFragment() {
        FloatViewPlayerManagerFragment playerFragment = (FloatViewPlayerManagerFragment) findChildFragment(this, TAG_OUT_PLAY);
        if (playerFragment == null) {
            playerFragment = new FloatViewPlayerManagerFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.id_feed_player_container, playerFragment, TAG_OUT_PLAY);
            transaction.commitAllowingStateLoss();
        }
        playerManager = playerFragment;
    }

    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.debugWithTag(TAG, "clientShow", "on listView status change " + newState);
        }
        // Any scroll state change drops pending 768 messages. A drag sets the user-scroll flag and
        // idle clears it, while settling leaves it as it is, so a fling that follows a drag still
        // counts as user scrolling.
        handler.removeMessages(768);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrollingByUser = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrollingByUser = false;
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A main-thread handler for posted autoplay calls. It exists only between attach and
        // detach.
        mainHandler = new Handler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mainHandler) {
            // Removing every callback keeps a delayed autoPlay from running on a detached
            // fragment.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public void scrollTo(int videoIndex) {
        Logger2.info("MultiPage", " position:" + videoIndex);
        mRecyclerView.scrollToPosition(videoIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Like changes are saved one last time after EventBus delivery has stopped.
        getPresenter().persistChanges();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeListEvent event) {
        // Only events tagged with source 0 or 8 are handled; 8 is the source code openDetail sends
        // for list type 1.
        if (event.videoFrom == 0
                || event.videoFrom == 8) {
            switch (event.eventType) {
                case 1:
                    int index = event.locationIndex;
                    if (adapter != null) {
                        Logger2.info(TAG, "eventBus " + adapter.toCardPosition(index) + " " + index);
                        // The event carries a video index, so it is converted to an adapter
                        // position (ad rows included) before scrolling and resuming the card.
                        scrollTo(adapter.toCardPosition(index));
                        autoPlayAt(adapter.toCardPosition(index));
                    }
                    break;
                case 3:
                    if (MultiSeekDetailActivity.getSharedVideos() != null) {
                        // The shared list is copied, and the copy is passed to the presenter for
                        // the given page when it is not empty. The shared list is then cleared so
                        // the same page is not applied again.
                        ArrayList<VideoInfo> sharedVideos = new ArrayList<VideoInfo>(MultiSeekDetailActivity.getSharedVideos());
                        if (sharedVideos.size() > 0) {
                            getPresenter().onPageLoaded(sharedVideos, event.pageIndex);
                        }
                        MultiSeekDetailActivity.getSharedVideos().clear();
                        sharedVideos.clear();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader holds this fragment as its listener; setupAdLoader creates a new one when the
        // view is built again.
        adLoader = null;
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty result changes nothing; otherwise the adapter gets the ad views for its
        // placeholders.
        if (list == null || list.size() == 0) {
            return;
        }

        adapter.setAdViews(list);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    private boolean joined = false;

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * Sends scroll state changes to onListScrollStateChanged, which tracks whether the user is
     * dragging.
     */
    protected class RecycleViewOnScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onListScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    protected class ChildAttachChangeListenerImpl implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            PlayerLog.debug(TAG, "onChildViewDetachedFromWindow, current index = " + currentPlayIndex);
            // Nothing playing, or a detached view that is not a player card item, means there is
            // nothing to stop.
            if (currentPlayIndex == -1) {
                return;
            }
            if (view instanceof AbsPlayerCardItemView) {
                AbsPlayerCardItemView cardView = (AbsPlayerCardItemView) view;
                // Only the card at currentPlayIndex matters; detaching other cards leaves playback
                // alone.
                if (cardView.getCardDataItem().getPosition() != currentPlayIndex) {
                    return;
                }
                // Only stop when the card was scrolled away by the user
                if (isScrollingByUser) {
                    stopPlay(1);
                    currentPlayIndex = -1;
                } else {
                    // Detaches from layout passes or data changes, with no user drag in progress,
                    // are logged and ignored so playback keeps going.
                    if (PlayerLog.isEnabled()) {
                        PlayerLog.warn(TAG, "not isScrollByUser , so ignore stop play !!!");
                    }
                }
            }
        }
    }
}
