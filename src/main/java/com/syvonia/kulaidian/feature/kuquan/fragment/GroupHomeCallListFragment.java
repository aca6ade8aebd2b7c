/*
 * Shows a circle's call video list in a pull-to-refresh, load-more RecyclerView, autoplays the
 * card nearest the playback spot and mixes native ads into the feed. The presenter is attached in
 * initData with the ID argument. It fetches pages and calls back into showVideosWithAds,
 * onLoadMoreSuccess and the other view methods, which add ad placeholders and hand the list to
 * PlayListAdapter. A child FloatViewPlayerManagerFragment does the playback. Scroll listeners,
 * child-detach events, tab changes and visibility changes decide when to start, resume or stop it,
 * sharing currentPlayIndex, lastAutoPlayIndex and scrollByUser. EventBus delivers tab changes and
 * like/share count updates between onAttach and onDetach.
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
import android.widget.AbsListView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelteno.card.CardEventListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.music.MusicHomePageActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.base.fragment.BasePlayFragment;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.TabChangedEvent;
import com.syvonia.kulaidian.entity.event.VideoInfoChangedEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.contract.GroupHomeCallContract;
import com.syvonia.kulaidian.feature.kuquan.adapter.PlayListAdapter;
import com.syvonia.kulaidian.feature.kuquan.presenter.GroupHomeCallPresenter;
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
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import lib.common.util.prefs.store.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupHomeCallListFragment extends
        BasePlayFragment<GroupHomeCallPresenter>
        implements  NativeExpressAD.NativeExpressADListener, GroupHomeCallContract.CallListView, Refreshable {

    private final static String TAG = "GroupHomeCallListFragment";

    private final static String PLAYER_FRAGMENT_TAG = "FragmentTag_call_OutPlayFragment";
    /**
     * Upper bound on ads inserted into one batch of videos, and the count requested from the ad
     * loader; each ad takes every fifth slot.
     */
    private static int AD_PER_PAGE = 4;
    private static int INITIAL_PAGE = 1;// 初始页面

    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.noDataV)
    View mNoDataView;


    private NativeExpressAD nativeExpressAD;// 广点通广告

    private DefineLoadMoreView loadMoreView = null;

    private PlayListAdapter playListAdapter = null;
    /**
     * Set true on touch scroll and false on idle by onListScrollStateChanged; a playing card that
     * detaches while this is false keeps playing.
     */
    private boolean scrollByUser = false;// 是否通过用户滑动列表， 还是随便由手机自动滚动

    /**
     * 当前播放的item的坐标索引
     */
    private int currentPlayIndex = -1;

    /**
     * 最后刷新的时候，自动刷新的坐标，因为是在onresume的时候调用的
     */
    private int lastAutoPlayIndex = -1;

    /**
     * Notified with the presenter's video count, which excludes ad placeholders.
     */
    private OnTotalSizeChangeListener totalSizeListener;
    /**
     * Created in onAttach and nulled in onDetach; showVideosWithAds posts its delayed autoPlay
     * through it, so that path needs the fragment to be attached.
     */
    private Handler handler4 = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Stored by setRefreshEnabled but applied to swipeRefresh only in initView, so a change takes
     * effect when the view is next built.
     */
    private boolean refreshEnabled = true;

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public Object initPresenter() {
        return getPresenter();
    }

    public  GroupHomeCallListFragment() {
    }

    /**
     * Stores id under the "ID" argument, which initView and initData read directly, so the
     * arguments must be set before the view is built. An empty id selects the Circle_CALL2 card
     * type and the home logging labels.
     */
    public static GroupHomeCallListFragment newInstance2(String id) {
        Bundle args = new Bundle();
        args.putString("ID", id);
        GroupHomeCallListFragment fragment = new GroupHomeCallListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Any tab other than index 2 stops playback with reason 7; selecting index 2 tries to autoplay
     * the visible card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChanged(TabChangedEvent event) {
        if (event.getTabIndex() != 2) {
            stopPlay(7);
        } else {
            autoPlay();
        }
    }


    @Override
    public void initView() {
        // One loading footer serves as both the list footer and the load-more indicator; reaching
        // the end asks the presenter for the next page.
        loadMoreView = new DefineLoadMoreView(getContext(),null);
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        mRecyclerView.setLoadMoreListener(() -> {
            getPresenter().loadMore();
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull-to-refresh reloads the first page, and logs circle_refresh only when a non-empty ID
        // was given.
        swipeRefresh.setOnRefreshListener(()-> {
            presenter.loadFirstPage();
            if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("ID"))) {
                EventLogger.logEvent(getActivity(), "circle_refresh");
            }
        });
        swipeRefresh.setEnabled(refreshEnabled);

        layoutManager = new LinearLayoutManager(getActivity()) {

        };
        mRecyclerView.setLayoutManager(layoutManager);
        // Card events are routed by event type to the detail, like, comment, circle and music
        // handlers below, each given the adapter position carried by the event.
        playListAdapter = new PlayListAdapter(getContext(), new CardEventListener<CardDataItemForMain, CardClickEvent>() {
            @Override
            public void onCardEvent(CardDataItemForMain data, CardClickEvent event) {
                int position = event.getPosition();
                switch (event.getEventType()) {
                    case 2:
                        openVideoDetail(position);
                        break;
                    case 3:
                        toggleLike(position);
                        break;
                    case 4:
                        openComment(position);
                        break;
                    case 5:
                        openVideoDetailFromTitle(position);
                        break;
                    case 6:
                        openCircleHome(position);
                        break;
                    case 7:
                        openMusicHome(position);
                    default:break;
                }
            }

            @Override
            public void onCardCleared() {

            }
        },CardAdapterFactory.create());

        // 设置 为圈内卡片
        if(TextUtils.isEmpty(getArguments().getString("ID"))) {
            playListAdapter.setDisplayType(CardType.Circle_CALL2);
        } else {
            playListAdapter.setDisplayType(CardType.Circle_CALL);
        }

        // Removing the first existing decoration keeps the 6dp bottom gap from stacking if
        // initView runs again on the same RecyclerView.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DisplayUtils.dpToPx(getContext(), 6.0F);
            }
        });

        mRecyclerView.setAdapter(playListAdapter);


        // This listener starts autoplay whenever scrolling settles to idle; the separate listener
        // added in addScrollListeners tracks whether the scroll came from the user.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.log(TAG, "onScrollStateChanged " + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlay();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // The player fragment must be set before any autoPlay call reaches playerFragment.play.
        initPlayerFragment();

        addScrollListeners();

        initAd();
    }

    private void initAd() {
        // The ad loader is created only when arguments exist and the position id is non-empty;
        // otherwise nativeExpressAD stays null and showVideosWithAds skips loading ads.
        if(getArguments() != null) {
            if(TextUtils.isEmpty(getArguments().getString("ID"))) {
            } else {
            }
            String posId = "YOUR_GDT_POS_ID";
            if(TextUtils.isEmpty(posId)) {
                nativeExpressAD = null;
            } else {
                nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH,
                        ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", posId, this);
            }
        }
    }

    /**
     * 视频自动播放
     */
    private void autoPlay() {
        // Does nothing unless the fragment is visible to the user, added and has its RecyclerView;
        // CallListScrollUtils picks the position using a 150dp offset, and only a non-negative
        // result is played.
        if(getUserVisibleHint() && isAdded() && mRecyclerView != null) {
            int position = CallListScrollUtils.findAutoPlayPosition(layoutManager, mRecyclerView, DisplayUtils.dpToPx(getContext(), 150.0F));
            if(position >= 0) {
                Logger2.log("GroupHomeCallListFragment", "autoPlay " + position);
                CardDataItemForMain item = playListAdapter.getCardItem(position);
                // Ad placeholders are never autoplayed.
                if(item != null && item.getVideoInfo() != null && item.getVideoInfo().isAd()) {
                    return;
                }
                CardClickEvent event = new CardClickEvent(CardAction.Play);
                event.setFlags(-2048);
                PlayerCardView playerCardView = findCardViewByMain(item);
                // Plays only when the card's view is on screen; both indexes are updated so
                // resumePlay and the detach listener know which card is playing. Mute defaults to
                // true when the user has not set the preference.
                if(item != null && playerCardView != null) {
                    lastAutoPlayIndex = position;
                    currentPlayIndex = position;
                    event.setCardView(playerCardView);
                    boolean isMute = PreferenceStore.getInstance().getBoolean("play_setting_user_mute_play", true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMute", isMute);
                    playerFragment.play(item, event, null, bundle);
                }
            }
        }
    }

    /**
     * Scans only the visible positions and returns the card whose video vtMid equals the requested
     * one. A null item or a card scrolled off screen yields null. For example, with visible
     * positions 3 to 6, only the views at those four positions are compared.
     */
    private PlayerCardView findCardViewByMain(CardDataItemForMain itemData) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for(int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if(child instanceof PlayerCardView) {
                PlayerCardView playerCardView = (PlayerCardView) child;
                Logger2.log("GroupHomeCallListFragment","---->" + i + " " + playerCardView);
                CardDataItemForMain itemData2 = playerCardView.getCardDataItem();
                if(itemData != null && itemData2 != null && TextUtils.equals(itemData.getVideoInfo().getVtMid(), itemData2.getVideoInfo().getVtMid())) {
                    return playerCardView;
                }
            }
        }
        return null;
    }

    /**
     * Called from onResume with lastAutoPlayIndex; instead of going through the player fragment it
     * calls callExtra on the visible card view, skipping ads and off-screen cards the same way
     * autoPlay does.
     */
    private void autoPlayAt(int position) {
        CardDataItemForMain item = playListAdapter.getCardItem(position);
        if(item != null && item.getVideoInfo() != null && item.getVideoInfo().isAd()) {
            return;
        }
        PlayerCardView playerCardView = findCardViewByMain(item);
        Logger2.log("GroupHomeCallListFragment","auto play" + position + " " + playerCardView);
        if(item != null && playerCardView != null) {
            playerCardView.callExtra(0, item, position);
        }

    }

    /**
     * ================================================================================================================
     * EVENT FUNCTIONS
     * ================================================================================================================
     */
    /**
     * 打开详情页
     */
    public void openVideoDetail(int position) {
        // Adapter positions include ad slots, so the position is first converted to an index into
        // the presenter's video list, and an index past the end of that list is ignored. Logging
        // uses call_circle_clicK inside a circle and call_circle_home otherwise.
        int videoIndex = playListAdapter.toVideoIndex(position);
        if(presenter.getVideos().size() > videoIndex) {
            VideoInfo videoInfo = presenter.getVideos().get(videoIndex);
            ARouter.getInstance().build("/detail/call").withInt("from", 3)
                    .withString("vtMid", videoInfo.getVtMid()).navigation();
            if(getArguments() != null ) {
                if(!TextUtils.isEmpty(getArguments().getString("ID"))) {
                    EventLogger.logEvent(context, "call_clicK", "call_circle_clicK");
                } else {
                    EventLogger.logEvent(context, "call_clicK", "call_circle_home");
                }
            }
        }
    }

    /**
     * 点赞通过，对接口的调用
     */
    public void toggleLike(int position) {
        // Requires a login: a logged-out user is sent to LoginActivity and nothing changes.
        // Otherwise the local like store, the in-memory count and the presenter are all updated,
        // then the presenter saves its state.
        VideoInfo videoInfo = playListAdapter.getVideo(position);
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
            return;
        }
        boolean isLike = LikeStore.getInstance().isLiked(videoInfo.getVtMid());
        if (!isLike) {
            LikeStore.getInstance().like(videoInfo.getVtMid());
            videoInfo.setVtCountLike(videoInfo.getVtCountLike() + 1);
            getPresenter().updateLike(videoInfo.getVtMid(), true);
            getPresenter().saveState();
        } else {
            //取消点赞
            LikeStore.getInstance().unlike(videoInfo.getVtMid());
            // The count never goes below zero: unliking at 0 gives -1, which is stored as 0.
            int newCount = videoInfo.getVtCountLike() - 1;
            videoInfo.setVtCountLike(newCount < 0 ? 0 : newCount);
            getPresenter().updateLike(videoInfo.getVtMid(), false);
            getPresenter().saveState();
        }
    }

    /**
     * 打开评论
     */
    public void openComment(int position) {
        VideoInfo videoInfo = playListAdapter.getVideo(position);
        presenter.openComment(videoInfo);
    }

    /**
     * 打开详情页 (标题)
     */
    public void openVideoDetailFromTitle(int position) {
        // Same navigation and logging as openVideoDetail, but the video comes straight from the
        // adapter by position, with no index conversion.
        VideoInfo videoInfo = playListAdapter.getVideo(position);
        ARouter.getInstance().build("/detail/call").withInt("from", 3)
                .withString("vtMid", videoInfo.getVtMid()).navigation();
        if(getArguments() != null ) {
            if(!TextUtils.isEmpty(getArguments().getString("ID"))) {
                EventLogger.logEvent(context, "call_clicK", "call_circle_clicK");
            } else {
                EventLogger.logEvent(context, "call_clicK", "call_circle_home");
            }
        }
    }

    /**
     * 打开圈子主页 (圈子)
     */
    public void openCircleHome(int position) {
        VideoInfo videoInfo = playListAdapter.getVideo(position);
        // Only videos tied to a circle open the circle home page, which receives the circle id as
        // GROUP_ID.
        if (videoInfo.getCircleModel() != null) {
            EventLogger.logEvent(getContext(), "circle_visit" , "call_list_visit");
            ARouter.getInstance().build("/kuquan/grouphomepage").withString("GROUP_ID", videoInfo.getCircleModel().getId()).navigation();
        }
    }

    /**
     * 打开音乐主页
     */
    public void openMusicHome(int position) {
        VideoInfo videoInfo = playListAdapter.getVideo(position);
        // Opens the music page only when the video has a call model with a non-empty music id.
        if(videoInfo.getCallModel() != null && !TextUtils.isEmpty(videoInfo.getCallModel().getMusicId())) {
            EventLogger.logEvent(getContext(), "call_list");
            MusicHomePageActivity.start(getActivity(), videoInfo.getCallModel().getMusicId());
        }
    }

    @Override
    public void initData() {
        // The presenter is attached with this view and the ID argument before the first request is
        // made.
        presenter.attach(this, getArguments().getString("ID"));
        requestData();
    }

    @Override
    public int isKeyguardLocked() {
        // Returns the layout resource id for this fragment's view.
        return R.layout.kuquan_fragment_home_call_list;
    }

    @Override
    public void requestData() {
        // Fetches the first page only when the list is empty; returning to a filled list just
        // restarts autoplay.
        if(presenter != null && (playListAdapter == null || playListAdapter.getSize() == 0)) {
            presenter.loadFirstPage();
        } else {
            autoPlay();
        }
    }

    /**
     * 通知总数变化
     */
    @Override
    public void onDataSizeChanged(int size) {
        // With no listener set, the size change is dropped.
        if (totalSizeListener != null) {
            totalSizeListener.onTotalSizeChanged(size);
        }
    }

    public void setOnTotalSizeChangeListener(OnTotalSizeChangeListener onTotalSizeChangeListener) {
        this.totalSizeListener = onTotalSizeChangeListener;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void reloadData() {
        if(presenter != null) {
            presenter.loadFirstPage();
        }
    }

    /**
     * 是否 启用下拉刷新
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the ad loader along with the view means ads are requested again only after
        // initView runs initAd.
        nativeExpressAD = null;
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty ad list leaves the adapter without ad views, so the next
        // showVideosWithAds requests ads again.
        if (list != null && list.size() != 0) {
            playListAdapter.setAdViews(list);
        }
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

    public GroupHomeCallContract.CallListPresenterView getPresenter() {
        return presenter;
    }

    @Override
    public void setCardListener(GroupHomeCallContract.CallListPresenterView cardListener) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding stops playback with reason 1; showing again either resumes the player or
        // autoplays.
        if (!isVisibleToUser) {
            System.out.println("ListFragment GroupHomeCallListFragment hide");
            stopPlay(1);
        } else {
            resumePlay();
        }
    }

    /**
     * 广告合并，展示广告
     */
    @Override
    public void showVideosWithAds() {
        // Works on a copy, so inserting ad placeholders leaves the presenter's list unchanged.
        List<VideoInfo> items = new ArrayList<>(80);
        items.addAll(presenter.getVideos());

        mNoDataView.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        int size = items.size();
        // 加载视频时，插入广告
        int adCount = Math.min(AD_PER_PAGE, size / 4);
        for (int i = 1; i <= adCount; i++) {
            int pos = i * 5 - 1;
            if (size >= pos) {
                VideoInfo item = new VideoInfo();
                item.setAd(true);
                items.add(pos, item);
            }
        }
        playListAdapter.setVideos(items);

        // Ads are requested only for lists of more than four items, and only while the adapter
        // holds no ad views, so a refresh reuses ads already loaded.
        if (items.size() > 4) {
            // load ads
            if (nativeExpressAD != null && playListAdapter != null
                    && !playListAdapter.hasAdViews()) {
                nativeExpressAD.loadAD(AD_PER_PAGE);
            }
        }
        if (totalSizeListener != null) {
            totalSizeListener.onTotalSizeChanged(presenter.getVideos().size());
        }

        // A new first page resets scrolling to the top and re-arms load-more; autoplay is posted
        // 500ms later on handler4.
        mRecyclerView.scrollToPosition(0);
        if(mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }

        handler4.postDelayed(() -> autoPlay(), 500);
    }


    /**
     * 加载更多成功
     */
    @Override
    public void onLoadMoreSuccess() {
        swipeRefresh.setVisibility(View.VISIBLE);
        List<VideoInfo> items = new ArrayList<>(20);
        // 加载视频时，插入广告
        List<VideoInfo> videos = presenter.getMoreVideos();
        if(videos != null && !videos.isEmpty()) {
            items.addAll(videos);
            int adCount = Math.min(AD_PER_PAGE, items.size() / 4);
            if (playListAdapter.getItemCount() < 20 && items.size() > 0) {
                for (int i = 1; i <= adCount; i++) {
                    int pos = i * 5 - 1;
                    VideoInfo item = new VideoInfo();
                    item.setAd(true);
                    items.add(pos, item);
                }
            }
            playListAdapter.appendVideos(items);
            playListAdapter.notifyDataSetChanged();
            presenter.onAppended();
        }
        // Load-more is re-armed even when the new page was null or empty.
        if(mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void showNoData() {
        mNoDataView.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadMoreError() {
        if(mRecyclerView != null) {
            // A failed load-more shows the no-more-data message in the footer.
            mRecyclerView.loadMoreError(1, "无更多数据");
        }
    }

    @Override
    public void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemChanged(int pos) {
        // The position is ignored and the whole list is rebound.
        playListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreComplete() {
        loadMoreView.hideRefreshProgress();
    }


    public void refreshAtPosition(int position) {
        // The presenter refreshes the item first, then the first page is reloaded.
        presenter.refreshItem(position);
        presenter.loadFirstPage();
    }

    /**
     * 停止播放
     */
    protected void stopPlay(int reason) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.info(TAG, "stopPlay mCurrentPlayIndex = " + currentPlayIndex);
        }
        // Cancels pending messages with code 768 and clears currentPlayIndex, so the detach
        // listener no longer treats any card as playing.
        if (handler != null) {
            handler.removeMessages(768);
        }
        currentPlayIndex = -1;
        if (playerFragment != null) {
            playerFragment.stop(reason);
        }
    }

    protected void resumePlay() {
        if (PlayerLog.isEnabled()) {
            PlayerLog.info(TAG, "stopPlay mCurrentPlayIndex = " + currentPlayIndex);
        }
        if (handler != null) {
            handler.removeMessages(768);
        }
        // If the player is still playing, the last autoplayed index becomes current again and
        // playback resumes; otherwise a fresh autoPlay picks the visible card.
        currentPlayIndex = -1;
        if (playerFragment != null) {
            if(playerFragment.isPlaying()) {
                currentPlayIndex = lastAutoPlayIndex;
                playerFragment.resume();
            } else {
                autoPlay();
            }
        }
    }


    private void addScrollListeners() {
        // add scroll listener for player
        mRecyclerView.addOnScrollListener(new RecycleViewOnScrollListenerImpl());
        mRecyclerView.addOnChildAttachStateChangeListener(new ChildAttachChangeListenerImpl());
    }

    /**
     * Set in initPlayerFragment; every play, stop and resume call goes through it.
     */
    private FeedPlayerManager playerFragment;

    /**
     * 初始化播放器管理fragment
     */
    private void initPlayerFragment() {
        // Reuses a player fragment already registered under the tag, such as one restored by the
        // child fragment manager, so only one player exists; otherwise a new one is placed in
        // id_feed_player_container. commitAllowingStateLoss lets this run even after state was
        // saved.
        FloatViewPlayerManagerFragment fragment = (FloatViewPlayerManagerFragment) findChildFragment(this, PLAYER_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new FloatViewPlayerManagerFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.id_feed_player_container, fragment, PLAYER_FRAGMENT_TAG);
            ft.commitAllowingStateLoss();
        }
        playerFragment = fragment;
    }

    protected class RecycleViewOnScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onListScrollStateChanged(recyclerView, newState); // 列表的滑动事件处理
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
            PlayerLog.info(TAG, "onChildViewDetachedFromWindow, current index = " + currentPlayIndex);
            // Stops playback only when the detached card is the one at currentPlayIndex and the
            // scroll came from the user; detaches during automatic scrolling are ignored.
            if (currentPlayIndex != -1 && view instanceof AbsPlayerCardItemView) {
                int index = ((AbsPlayerCardItemView) view).getCardDataItem().getPosition();
                // 只有用户滑动 导致 卡片从window分离才需要真正停止掉播放。
                if (index == currentPlayIndex) {
                    if (scrollByUser) {
                        stopPlay(1);
                        currentPlayIndex = -1;
                    } else {
                        if (PlayerLog.isEnabled()) {
                            PlayerLog.debug(TAG, "not isScrollByUser , so ignore stop play !!!");
                        }
                    }
                }
            }
        }
    }

    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.info(TAG, "clientShow", "on listView status change " + newState);
        }
        handler.removeMessages(768);
        // Touch scrolling marks the scroll as the user's and idle clears it; any other state keeps
        // the previous value.
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollByUser = true;
        } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollByUser = false;
        }
    }

    /**
     * ================================================================================================================
     * LIFECYCLE
     * ================================================================================================================
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here pairs with the unregister in onDetach, so the subscriber methods fire
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
        handler4 = new Handler();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Removing all callbacks cancels a pending delayed autoPlay before handler4 is dropped.
        if(handler4 != null) {
            handler4.removeCallbacksAndMessages(null);
            handler4 = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replays the last autoplayed card once the list has been built.
        if(playListAdapter != null) {
            autoPlayAt(lastAutoPlayIndex);
        }
    }



    @Override
    public void onDestroy() {
        // Presenter state is saved before the superclass destroy runs.
        getPresenter().saveState();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoInfoChangedEvent event) {
        if(playListAdapter != null) {
            // Copies the like and share counts from the event into every adapter item with the
            // same vtMid; no adapter notify call is made here.
            List<CardDataItemForMain> cardItems = playListAdapter.getItems();
            for(CardDataItemForMain item : cardItems) {
                VideoInfo videoInfo = item.getVideoInfo();
                if(videoInfo != null) {
                    if(TextUtils.equals(event.getVtMid(), videoInfo.getVtMid())) {
                        videoInfo.setVtCountLike(event.getLikeCount());
                        videoInfo.setVtCountShare(event.getShareCount());
                    }
                }

            }
        }
    }

    /**
     * Receives the number of presenter videos, excluding ads, after a first page is shown or the
     * data size changes.
     */
    public interface OnTotalSizeChangeListener {
        void onTotalSizeChanged(long size);
    }

}
