/*
 * Shows search results for one keyword as a list of cards, with ad rows mixed in and filled from a
 * native express ad loader. The presenter runs the search and paging, then calls back through
 * onListLoaded, onLoadMoreSuccess and onLoadMoreError, which rebuild or extend the adapter's rows.
 * Card clicks are dispatched by action type to detail pages, likes, music and groups. Autoplay
 * picks a visible card when scrolling stops, after a list loads, when the page becomes visible and
 * on resume, and plays it in a child player fragment. The fields playingIndex, lastPlayIndex and
 * isUserScrolling link the play calls, the scroll listeners and the child-detach listener.
 */
package com.syvonia.kulaidian.feature.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelteno.card.CardEventListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.base.fragment.BasePlayFragment;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.VideoInfoChangedEvent;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.feature.kuquan.util.CallListScrollUtils;
import com.syvonia.kulaidian.feature.search.SearchView;
import com.syvonia.kulaidian.feature.search.contract.SearchContract;
import com.syvonia.kulaidian.feature.search.adapter.SearchResultAdapter;
import com.syvonia.kulaidian.feature.search.presenter.SearchListPresenter;
import com.syvonia.kulaidian.feature.search.entity.SearchCallEntity;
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
import com.syvonia.log.debug.Logger2;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import common.text.highlight.KeywordHighlighter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchListFragment extends BasePlayFragment<SearchListPresenter> implements NativeExpressAD.NativeExpressADListener, SearchView, SearchContract.View2 {
    private static final String TAG = "SearchListFragment";
    /**
     * Tag used to find the child player fragment, so an existing one is reused rather than a
     * second being added.
     */
    private static final String FRAGMENT_TAG = "FragmentTag_search_OutPlayFragment";
    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * 自定义的加载更多view
     */
    private DefineLoadMoreView loadMoreView = null;
    /**
     * Holds the cards plus the ad rows, so adapter positions differ from indexes into the
     * presenter's results; positionToContentIndex maps between them.
     */
    private SearchResultAdapter adapter = null;
    private FeedPlayerManager playerManager;
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE, as set by handleScrollState; the
     * detach listener reads it.
     */
    private boolean isUserScrolling = false;
    /**
     * Adapter position of the card now playing, or -1 for none; stopPlay and resumePlay reset it.
     */
    private int playingIndex = -1;
    /**
     * Last position that autoplay started; it survives stopPlay so resumePlay and onResume can
     * return to it, and stays -1 until the first autoplay.
     */
    private int lastPlayIndex = -1;
    /**
     * Set only by newInstance3 and not kept in the arguments, so it can be null; onLoadMore checks
     * for that.
     */
    private PageListener pageListener = null;
    /**
     * Created in onAttach and cleared in onDetach; it posts the delayed autoplay after a list
     * loads.
     */
    private Handler handler5 = null;
    private LinearLayoutManager layoutManager = null;
    private static final String KEYWORD_KEY = "KEYWORD";

    /**
     * 获取presenter
     */
    @Override
    public Object initPresenter() {
        // Hands back the presenter that getPresenter also returns; no new instance is made here.
        return getPresenter();
    }

    /**
     * The keyword goes into the arguments, where initView reads it back; the listener is set
     * straight on the field.
     */
    public static SearchListFragment newInstance3(String keyword, PageListener pageListener) {
        Bundle args = new Bundle();
        args.putString(KEYWORD_KEY, keyword);
        SearchListFragment fragment = new SearchListFragment();
        fragment.pageListener = pageListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Requires arguments set through newInstance3; the keyword is later passed to the search
        // and to the adapter for each refresh.
        keyword = getArguments().getString(KEYWORD_KEY);
        loadMoreView = new DefineLoadMoreView(getContext(), null);
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        // Reaching the footer asks the presenter for the next page; the outcome comes back through
        // onLoadMoreSuccess or onLoadMoreError.
        mRecyclerView.setLoadMoreListener(() -> getPresenter().loadMore());
        layoutManager = new LinearLayoutManager(getActivity()) {
        };
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(getContext(), new CardEventListener<CardDataItemForMain, CardClickEvent>() {
            @Override
            public void onCardEventFinish() {

            }

            @Override
            public void onCardEvent(CardDataItemForMain itemForMain, CardClickEvent cardClickEvent) {
                // pos is an adapter position that counts ad rows, so case 2 converts it before
                // indexing the presenter's results.
                int pos = cardClickEvent.getPosition();
                int type = cardClickEvent.getActionType();
                // Fetched for every event but used only by the like, click and detail cases.
                VideoInfo videoInfo = adapter.getVideoInfo(pos);
                switch (type) {
                    case 2:
                        openDetailAt(adapter.positionToContentIndex(pos));
                        break;
                    case 3:
                        toggleLike(videoInfo);
                        break;

                    case 4:
                        onVideoClick(videoInfo);
                        break;
                    case 5:
                        openVideoDetail(videoInfo);
                        break;
                    case 6:
                        openMusic(adapter.getMusicInfo(pos));
                        EventLogger.onEvent(getContext(), "music_visit", "music_visit_search");//音乐访问量
                        break;
                    case 7:
                        openKuquanGroup(adapter.getKuquanGroup(pos));
                        EventLogger.onEvent(getContext(), "circle_visit", "circle_search");//圈子访问量
                        break;
                }
            }
        }, CardAdapterFactory.create());
        adapter.setCardType(CardType.Search_CALL);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the first included, gets a 6 dp gap above it.
                outRect.top = DisplayUtils.dp2px(getContext(), 6);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Starts autoplay whenever scrolling settles; setupScrollListeners adds a second listener
        // that tracks dragging, and both get each state change.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVisibleItem();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        // The player fragment must exist before any autoplay uses playerManager; the ad loader
        // stays null until initAd runs.
        setupPlayerFragment();
        setupScrollListeners();
        initAd();
    }

    private void autoPlayVisibleItem() {
        // Plays only while the page is shown to the user and attached, so a hidden page never
        // starts playback.
        boolean isCreated = getUserVisibleHint() && isAdded();
        if (isCreated && mRecyclerView != null) {
            // Returns a negative index when no visible card qualifies, and then nothing is played.
            int index = CallListScrollUtils.findAutoPlayPosition(layoutManager, mRecyclerView, DisplayUtils.dp2px(getContext(), 150));
            if (index >= 0) {
                Logger2.debug(TAG, "autoPlay " + index);
                CardDataItemForMain cardDataItem = adapter.getCardItem(index);
                // 不能播放广告
                if (cardDataItem != null && cardDataItem.getVideoInfo() != null && cardDataItem.getVideoInfo().isAd()) {
                    return;
                }
                CardClickEvent event = new CardClickEvent(CardAction.Play);
                event.setExtraFlag(-2048);
                // Plays only if the card is still laid out as a PlayerCardView; otherwise both
                // indexes stay as they were.
                PlayerCardView cardView = findPlayerCardView(cardDataItem);
                if (cardDataItem != null && cardView != null) {
                    lastPlayIndex = index;
                    playingIndex = index;
                    event.setCardView(cardView);
                    // Muted playback is the default when the user has never set the preference.
                    boolean isMute = com.syvonia.kulaidian.utils.PreferenceHelper.getInstance().getBoolean("play_setting_user_mute_play", true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMute", isMute);
                    playerManager.play(cardDataItem, event, null, bundle);
                }
            }
        }
    }

    private void openMusic(MusicInfo musicInfo) {
        presenter.openMusic(musicInfo.getMtMid());
    }

    private void openKuquanGroup(KuquanGroup kuquanGroup) {
        presenter.openKuquanGroup(kuquanGroup.getCtMid());
    }

    @Nullable
    private PlayerCardView findPlayerCardView(CardDataItemForMain cardDataItem) {
        // Scans only laid-out positions and matches on vtMid rather than position, so a recycled
        // view showing another item is not picked.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            View item = layoutManager.findViewByPosition(i);
            if (item instanceof PlayerCardView) {
                PlayerCardView view = (PlayerCardView) item;
                Logger2.debug(TAG, "---->" + i + " " + view);
                CardDataItemForMain forMain = view.getCardDataItem();
                // Views with no bound item, or a null request, are passed over instead of failing
                // the match.
                if (cardDataItem == null || forMain == null) {
                    continue;
                }
                if (cardDataItem.getVideoInfo() == null) {
                    continue;
                }
                if (TextUtils.equals(cardDataItem.getVideoInfo().getVtMid(), forMain.getVideoInfo().getVtMid())) {
                    return (PlayerCardView) item;
                }
            }
        }
        return null;
    }

    /**
     * Used by onResume; unlike autoPlayVisibleItem it asks the card view itself through callExtra
     * and leaves playingIndex and lastPlayIndex as they are.
     */
    private void autoPlayAt(int pos) {
        CardDataItemForMain card = adapter.getCardItem(pos);
        if (card != null && card.getVideoInfo() != null && card.getVideoInfo().isAd()) {
            return;
        }
        PlayerCardView item = findPlayerCardView(card);
        Logger2.debug(TAG, "auto play" + pos + " " + item);
        if (card != null && item != null) {
            item.callExtra(0, card, pos);
        }
    }

    /**
     * position is an index into the presenter's results, not an adapter position, which is why the
     * click handler converts it first.
     */
    public void openDetailAt(int position) {
        SearchCallEntity searchCallEntity = presenter.getResults().get(position);
        VideoInfo videoInfo = searchCallEntity.video;
        // Same route and arguments as openVideoDetail, but no play event is logged here.
        ARouter.getInstance().build("/detail/call")
                .withInt("from", 3)
                .withString("vtMid", videoInfo.getVtMid())
                .navigation();
    }

    /**
     * A logged-out user is only sent to login, with nothing changed; otherwise the local like set,
     * the model's count and the presenter are all updated, and likes are submitted on each toggle.
     */
    public void toggleLike(VideoInfo videoInfo) {
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
        } else {
            if (!LikeStore.getInstance().isLiked(videoInfo.getVtMid())) {
                LikeStore.getInstance().addLike(videoInfo.getVtMid());
                /**
                 * 修改本地存储后，也修改当前的model
                 */
                videoInfo.setVtCountLike(videoInfo.getVtCountLike() + 1);
                // The presenter records the change before submitLikes sends what it has recorded.
                getPresenter().updateLike(videoInfo.getVtMid(), true);
                getPresenter().submitLikes();
            } else {
                LikeStore.getInstance().removeLike(videoInfo.getVtMid());
                /**
                 * 修改本地存储后，也修改当前的model
                 */
                int count = videoInfo.getVtCountLike() - 1;
                // Clamped so the count never goes negative: unliking at 0 gives -1, stored as 0.
                videoInfo.setVtCountLike(count < 0 ? 0 : count);
                getPresenter().updateLike(videoInfo.getVtMid(), false);
                getPresenter().submitLikes();
            }
        }
    }

    public void onVideoClick(VideoInfo video) {
        presenter.handleVideoClick(video);
    }

    public void openVideoDetail(VideoInfo videoInfo) {
        ARouter.getInstance().build("/detail/call")
                .withInt("from", 3)
                .withString("vtMid", videoInfo.getVtMid())
                .navigation();
        // Logged after navigation is requested, so it counts detail opens from search.
        EventLogger.onEvent(context, "call_clicK", "call_click_search");//播放量(搜索)
    }

    private String keyword;
    private NativeExpressAD nativeAd;
    /**
     * Caps the ad rows inserted per batch and the number of ads requested from the loader.
     */
    private static int AD_COUNT = 4;

    private void initAd() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("ID");
            // Ads fill the full width with automatic height, and load results come back to this
            // fragment's listener methods.
            nativeAd = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the loader gone, onListLoaded no longer requests ads after the view is destroyed.
        nativeAd = null;
    }

    /**
     * A failed load is ignored with no retry; the ad rows are left for the adapter to handle.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        // A null or empty result is ignored; otherwise the adapter fills its ad rows, and
        // hasAdViews then stops further requests.
        if (nativeExpressADViews != null && nativeExpressADViews.size() != 0) {
            adapter.fillAdViews(nativeExpressADViews);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView v) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView v) {
    }

    @Override
    public void onADExposure(NativeExpressADView v) {

    }

    @Override
    public void onADClicked(NativeExpressADView v) {

    }

    @Override
    public void onADClosed(NativeExpressADView v) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView v) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView v) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView v) {

    }


    @Override
    public void initData() {
        // The view is attached before the first search so the presenter's callbacks reach this
        // fragment.
        presenter.attachView(this);
        loadList();
    }

    @Override
    public int isKeyguardLocked() {
        return R.layout.search_fragment_result_call_list;
    }


    @Override
    public void loadList() {
        // Searches only when no results are shown yet; a page that already has results just tries
        // autoplay, so coming back does not fetch again.
        if (presenter != null && (adapter == null || adapter.getSize() == 0)) {
            presenter.search(keyword);
        } else {
            autoPlayVisibleItem();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops playback with action 1; showing it resumes a paused player or
        // autoplays a visible card.
        if (!isVisibleToUser) {
            System.out.println("ListFragment SearchListFragment hide");
            stopPlay(1);
        } else {
            resumePlay();
        }
    }

    @Override
    public void onListLoaded() {
        // Works on a copy so the inserted ad rows never enter the presenter's own result list.
        List<SearchCallEntity> models = new ArrayList<>(80);
        models.addAll(presenter.getResults());
        int size = models.size();
        // One ad row per four results, at most AD_COUNT: 12 results give 3, 40 give 4, and 3 give
        // none.
        int adCount = Math.min(AD_COUNT, size / 4);
        for (int i = 1; i <= adCount; i++) {
            // Positions 4, 9, 14, 19 leave four results before each ad once earlier inserts shift
            // the list. With 12 results, 4 and 9 are used; 14 fails the check, which compares
            // against the original size.
            int index = i * 5 - 1;
            if (size >= index) {
                SearchCallEntity ad = new SearchCallEntity();
                VideoInfo adInfo = new VideoInfo();
                adInfo.setAd(true);
                ad.video = adInfo;
                models.add(index, ad);
            }
        }
        // The result count toast shows only when the presenter has result info.
        if (presenter.getResultInfo() != null) {
            showSearchCountToast(presenter.getResultInfo().getTotal());
        }
        adapter.refreshResults(keyword, models);
        // Ads are requested only for lists longer than four rows, while the loader exists and the
        // adapter has no ad views yet.
        if (models.size() > 4 && nativeAd != null && adapter != null && !adapter.hasAdViews()) {
            nativeAd.loadAD(AD_COUNT);
        }
        // A fresh result list always starts at the top.
        mRecyclerView.scrollToPosition(0);
        if (mRecyclerView != null) {
            mRecyclerView.loadMoreFinish(false, true);
        }
        // The 500 ms delay lets the list lay out the new rows before a visible card is chosen to
        // play.
        handler5.postDelayed(() -> autoPlayVisibleItem(), 500);
    }

    private void showSearchCountToast(int total) {
        // A total of zero or less shows no toast; otherwise the count is highlighted inside the
        // message, 43 dp below the top of the screen.
        if (total > 0) {
            Toast toast = new Toast(AppContext.getInstance());
            View toastRoot = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.toast_layout, null);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.setGravity(Gravity.TOP, 0, DisplayUtils.dp2px(getContext(), 43));
            TextView tv = (TextView) toast.getView().findViewById(R.id.toast_textview);
            String num = total + "";
            String txt = "为你查找到相关结果 " + num + " 个";
            tv.setText(KeywordHighlighter.highlight(getContext(), txt, num, R.color.text_color_g1, null));
            toast.show();
        }
    }

    @Override
    public void onLoadMoreSuccess() {
        // The new page is copied so ad rows can be added without touching the presenter's list.
        List<SearchCallEntity> temp = new ArrayList<>(20);
        List<SearchCallEntity> list = presenter.getMoreResults();
        if (list != null && !list.isEmpty()) {
            temp.addAll(list);
            int temAdcount = Math.min(AD_COUNT, temp.size() / 4);
            // Ads are inserted only while the adapter has fewer than 20 items, so later pages get
            // none. For an 8-item page, 2 ad rows go in at 4 and 9, the second at the end.
            if (adapter.getItemCount() < 20 && temp.size() > 0) {
                for (int i = 1; i <= temAdcount; i++) {
                    SearchCallEntity ad = new SearchCallEntity();
                    VideoInfo adInfo = new VideoInfo();
                    adInfo.setAd(true);
                    ad.video = adInfo;
                    temp.add(i * 5 - 1, ad);
                }
            }
            adapter.appendResults(temp);
            adapter.notifyDataSetChanged();
            // The presenter hears only after the rows are in the adapter; an empty or null page
            // skips all of this.
            presenter.onMoreResultsAppended();
        }
        if (mRecyclerView != null) {
            // Runs even for an empty page, so the footer leaves its loading state either way.
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (pageListener != null) {
            // Forwards the request to the host with page number 0 when a listener was given.
            pageListener.onPageRequested(0);
        }
    }

    @Override
    public void onLoadMoreError() {
        if (mRecyclerView != null) {
            // Puts the footer into its error state with the given text.
            mRecyclerView.loadMoreError(1, "无更多数据");
        }
    }

    @Override
    public void onItemsChanged(int index) {
        // The index is ignored and the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetLoadMore() {
        loadMoreView.reset();
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * 停下来当前的播放
     */
    protected void stopPlay(int action) {
        // Logs only in debug builds of the player log.
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "stopPlay mCurrentPlayIndex = " + playingIndex);
        }

        if (handler != null) {
            // Cancels any pending message with code 768 on the base handler before stopping.
            handler.removeMessages(768);
        }
        // Cleared first so the detach listener no longer treats any row as playing; lastPlayIndex
        // is kept for a later resume.
        playingIndex = -1;
        if (playerManager != null) {
            playerManager.stopPlay(action);
        }

    }

    /**
     * This clears playingIndex, then either continues a paused player at lastPlayIndex or starts
     * the currently visible card.
     */
    protected void resumePlay() {
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "stopPlay mCurrentPlayIndex = " + playingIndex);
        }

        if (handler != null) {
            handler.removeMessages(768);
        }
        playingIndex = -1;
        if (playerManager != null) {
            // A paused player carries on at lastPlayIndex; otherwise autoplay picks a card, which
            // sets both indexes itself.
            if (playerManager.isPaused()) {
                playingIndex = lastPlayIndex;
                playerManager.resumePlay();
            } else {
                autoPlayVisibleItem();
            }
        }

    }

    private void setupScrollListeners() {
        mRecyclerView.addOnScrollListener(new RecycleViewOnScrollListenerImpl());
        mRecyclerView.addOnChildAttachStateChangeListener(new ChildAttachChangeListenerImpl());
    }

    private void setupPlayerFragment() {
        // Looks for the player fragment by tag first so recreation reuses it; the transaction is
        // committed without a state-loss check and the field is set at once.
        FloatViewPlayerManagerFragment fragment = (FloatViewPlayerManagerFragment) findChildFragment(this, FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new FloatViewPlayerManagerFragment();
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.id_feed_player_container, fragment, FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        }
        playerManager = fragment;
    }

    protected void handleScrollState(RecyclerView recyclerView, int newState) {
        if (PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "clientShow", "on listView status change " + newState);
        }

        // Each scroll state change cancels pending message 768.
        handler.removeMessages(768);
        // SETTLING leaves the flag as it was, so a drag that turns into a fling stays user-driven
        // until the list is idle.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isUserScrolling = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isUserScrolling = false;
        }
    }

    protected class RecycleViewOnScrollListenerImpl extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            handleScrollState(recyclerView, newState);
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
            // 仅在用户滑动导致当前播放项被移出时停止播放
            if (playingIndex != -1 && view instanceof AbsPlayerCardItemView) {
                // Compares the card item's own stored position with the playing adapter position.
                if (((AbsPlayerCardItemView) view).getCardDataItem().getPosition() == playingIndex) {
                    // Only drags stop playback here; programmatic scrolls such as scrollToPosition
                    // leave the player running.
                    if (isUserScrolling) {

                        stopPlay(1);
                        playingIndex = -1;

                    } else {
                        if (PlayerLog.isDebug()) {
                            PlayerLog.warn(TAG, "not isScrollByUser , so ignore stop play !!!");
                        }
                    }
                }
            }


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is tied to attach and detach, so VideoInfoChangedEvent is delivered only
        // while attached.
        EventBus.getDefault().register(this);
        // Created here, so it posts to the main thread's looper.
        handler5 = new Handler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if (handler5 != null) {
            // Drops a delayed autoplay still queued from onListLoaded.
            handler5.removeCallbacksAndMessages(null);
            handler5 = null;
        }
    }

    @Override
    public void onKeywordResult(String key, int count) {

    }

    @Override
    public void onKeywordChanged(String newKey) {

    }

    public SearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoInfoChangedEvent event) {
        // 数据变化
        if (adapter != null) {
            // Every row with a matching vtMid gets the new like and share counts in place, since
            // the same video may appear more than once.
            List<CardDataItemForMain> infos = adapter.getItems();
            for (CardDataItemForMain cdi : infos) {
                VideoInfo info = cdi.getVideoInfo();
                if (info != null && TextUtils.equals(event.getVtMid(), info.getVtMid())) {
                    info.setVtCountLike(event.getLikeCount());
                    info.setVtCountShare(event.getShareCount());
                }
            }
        }
    }

    /**
     * Implemented by the host to serve page requests forwarded from onLoadMore.
     */
    public interface PageListener {
        void onPageRequested(int pageNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到搜索页，让搜索页重新播放上次播放的词条
        if (adapter != null){
            // Restarts the card at the last autoplayed position when returning to the search page.
            autoPlayAt(lastPlayIndex);
        }
    }

    @Override
    public void onDestroy() {
        // Likes toggled on this page are submitted once more before the fragment is destroyed.
        getPresenter().submitLikes();
        super.onDestroy();
    }
}
