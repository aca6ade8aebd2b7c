/*
 * Shows the video feed in a vertical RecyclerView and sends card clicks to one shared player,
 * which is hosted in a child fragment. Clicking a card records its index and starts playback
 * through the player. A scroll listener notes whether the user is dragging the list. When the
 * playing card's view is detached during a user-driven scroll, playback stops. The playing index,
 * the current item and the drag flag are the state these callbacks share, and a -1 index means
 * nothing is playing.
 */
package com.syvonia.kulaidian.player;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardRecyclerViewAdapter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.player.card.view.CardAdapterFactory;
import com.syvonia.kulaidian.player.feedplayer.debug.PlayerLog;

public class VideoFeedFragment extends AbsHandlerFragment {

    private static final String TAG = "VideoFeedFragment";
    private static final String PLAYER_FRAGMENT_TAG = "FragmentTag_feed_OutPlayFragment";

    private CardRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    private FeedPlayerManager player;
    /**
     * Holds -1 when nothing is playing. Otherwise it holds the adapter index of the clicked card,
     * which the detach listener compares with each detached card's position.
     */
    private int currentPlayIndex = -1 ;
    /**
     * Compared by reference in the click handler, so a second click on the card that is already
     * playing does not restart it.
     */
    private CardDataItemForMain currentItem;
    /**
     * True from the moment a drag begins until the list comes to rest. A fling that follows a drag
     * keeps it true, because the settling state does not change it.
     */
    private boolean isScrollByUser = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_player_feed, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


        // Must run before any card click, because the click handler calls player without checking
        // it for null.
        ensurePlayerFragment();
        attachScrollListeners();

        return view;
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built only on the first resume and kept afterwards, so later resumes
        // reuse the same adapter and the same items.
        if (adapter ==  null){
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
        }
    }



    /**
     * Removes any pending 768 messages, clears the playing index and then asks the player to stop
     * with the given reason. The handler is checked because this path may run before it exists.
     */
    protected void stopPlay( int reason) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.info(TAG, "stopPlay mCurrentPlayIndex = " + currentPlayIndex);
        }
        if (null != handler) {
            handler.removeMessages(768);
        }
        currentPlayIndex = -1;
        if (player!= null) {
            player.stop(reason);
        }
    }

    private CardRecyclerViewAdapter createAdapter() {

        return new VideoFeedAdapter(getContext(), new CardEventListener<CardDataItemForMain, CardClickEvent>() {
            @Override
            public void onCardEvent(CardDataItemForMain cardDataItem, CardClickEvent event) {
                PlayerLog.info(TAG, "CardEventListener");
                // indexOf returns -1 when the item is not in the list, and that value also means
                // nothing is playing.
                currentPlayIndex = adapter.getItems().indexOf(cardDataItem);
                if (currentItem != cardDataItem) {
                    currentItem = cardDataItem;
                    // The last two arguments are passed as null here.
                    player.play(cardDataItem, event,null,null);
                }
            }

            @Override
            public void onCardReset() {

            }
        },CardAdapterFactory.createDefault());
    }



    private void attachScrollListeners() {
        recyclerView.addOnScrollListener(new RecycleViewOnScrollListenerImpl());
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachChangeListenerImpl());
    }

    private void ensurePlayerFragment() {
        // Reuses a player fragment found under the tag, for example one restored by the fragment
        // manager after recreation, so that a second player is not added.
        FloatViewPlayerManagerFragment outPlayFragment = (FloatViewPlayerManagerFragment) findChildFragment(this, PLAYER_FRAGMENT_TAG);
        if (null == outPlayFragment) {
            outPlayFragment = new FloatViewPlayerManagerFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.id_feed_player_container, outPlayFragment, PLAYER_FRAGMENT_TAG);
            // This commit is allowed even after the state has been saved, in which case the
            // transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        }
        // The player fragment is used directly as the player manager, so every play and stop call
        // goes through this child fragment.
        player = outPlayFragment;
    }

    protected void handleScrollState(RecyclerView view, int scrollState) {
        if (PlayerLog.isEnabled()) {
            PlayerLog.info(TAG, "clientShow", "on listView status change " + scrollState);
        }

        // Any state change cancels pending 768 messages. Unlike stopPlay, this call does not check
        // the handler for null.
        handler.removeMessages(768);
        // Worked example: DRAGGING sets the flag to true, SETTLING leaves it true, and IDLE clears
        // it. A card scrolled away during a fling that follows a drag therefore still counts as a
        // user scroll.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrollByUser = true;
        } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrollByUser = false;
        }
    }


    protected class RecycleViewOnScrollListenerImpl extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            handleScrollState(recyclerView, newState);
        }
    }

    protected class ChildAttachChangeListenerImpl implements RecyclerView.OnChildAttachStateChangeListener {
        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            PlayerLog.info(TAG,"onChildViewDetachedFromWindow, " +
                    "current index = "+ currentPlayIndex);
            // Returns early when nothing is playing, so detaching views while nothing plays never
            // stops the player.
            if (currentPlayIndex == -1){
                return;
            }
            if (view instanceof AbsPlayerCardItemView) {
                AbsPlayerCardItemView itemView = (AbsPlayerCardItemView) view;
                // Compares the item's own position with the adapter index recorded on click. Only
                // the card that is playing can trigger a stop.
                if (itemView.getCardDataItem().getPosition() == currentPlayIndex){
                    if (isScrollByUser){
                            // Reason 1 is passed to the player. currentItem is also cleared, so
                            // clicking the same card again counts as a new item and starts
                            // playback again.
                            stopPlay( 1);
                            currentPlayIndex = -1;
                            currentItem = null;
                    }else{
                        // When the list moves without a user drag, for example by programmatic
                        // scrolling or relayout, detaching the playing card leaves playback
                        // running.
                        if (PlayerLog.isEnabled()) {
                            PlayerLog.debug(TAG, "not isScrollByUser , so ignore stop play !!!");
                        }
                    }
                }
            }
        }
    }

}
