/*
 * Owns one PlayerCore and a lazily inflated PolyView that it moves into whichever card view is
 * playing, and relays player events back to that card. startCardPreload does the work: it stops
 * any current playback, moves the player view into the card's container, picks the Square or CALL
 * style from the card shape, and prepares and loads the card's video. currentCard, currentCardView
 * and currentCallback are set together there and cleared together by release. Fragment lifecycle
 * calls are forwarded to the player, which is released in onDestroyView.
 */
package com.syvonia.kulaidian.player;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;
import com.syvonia.kulaidian.player.card.PlayerCardView;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerEventListener;
import com.syvonia.kulaidian.player.feedplayer.model.VideoSource;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerCore;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerFactory;
import com.syvonia.kulaidian.player.feedplayer.module.PolyView;
import com.syvonia.kulaidian.player.feedplayer.util.PlayerLog;

import java.util.List;

public class OuterPlayFragment extends Fragment implements FeedPlayerManager, PlayerEventListener {

    private static final String TAG = "OutPlayFragment";

    private PlayerCore player;

    protected CardDataItemForMain currentCard;
    protected PolyView playerView;
    private AbsPlayerCardItemView currentCardView;
    private CardCallback currentCallback;
    /**
     * Last style applied, so switchPlayMode calls setPlayStyle only on a change; it starts as
     * Square, so a first Square card makes no call.
     */
    protected PlayStyle playMode = PlayStyle.Square;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created once per view lifetime, since onDestroyView clears it; super.onCreateView
        // returns null, so this fragment shows no view of its own.
        if (player == null) {
            player = PlayerFactory.create(getActivity());
            player.setEventListener(this);
            player.init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            // A finishing activity also gets stop reason 6, the same as in AbsPlayerActivity.
            if (getActivity() != null && getActivity().isFinishing()) {
                player.stopPlayback(6);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release(6) runs first: reason 6 skips restoring the card's container; then the player is
        // released and its listener removed so no events reach a stale card.
        release(6);
        if (player != null) {
            player.release();
            player.setEventListener(null);
            player = null;
        }
    }

    @Override
    public void startCardPlayback(@NonNull CardDataItemForMain domain, @Nullable CardClickEvent clickEvent, @Nullable CardCallback callback, @Nullable Bundle playArgs) {

    }

    @Override
    public void startCardPreload(@NonNull CardDataItemForMain domain, @Nullable CardClickEvent clickEvent, @Nullable CardCallback callback, @Nullable Bundle playArgs) {
        // The card view comes from the click event; without it, or without a player, nothing
        // happens.
        PlayerCardView view = clickEvent.getCardView();
        if (view == null || player == null) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "card item view is empty, is impossible !!!");
            }
            return;
        }
        // 播放状态维护
        if (currentCard != null && currentCard == domain) {
            // 自动开始播放下一个
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "this video is auto playing next");
            }
            // The card view is updated even on the paths below that return early.
            currentCardView = (AbsPlayerCardItemView) view;

            // Event type -2050 while playing sends event 6 and keeps the current playback; when
            // not playing it falls through to a full restart. Event type -2048 returns without
            // restarting.
            if (clickEvent.getEventType() == -2050) {
                if (isPlaying()) {
                    player.dispatchEvent(6);
                    return;
                }
            } else if (clickEvent.getEventType() == -2048) {
                if (PlayerLog.isEnabled()) {
                    PlayerLog.debug(TAG, "pretend play, ignore auto enter full screen !!!");
                }
                return;
            }
        }

        // Reason 2 is not 6, so the previous card's container is restored and all card state is
        // cleared before the new card is set.
        release(2);

        VideoSource video = createVideoSource(domain);
        if (video == null) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "this video is null");
            }
            return;
        }

        currentCallback = callback;
        currentCardView = (AbsPlayerCardItemView) view;
        currentCard = domain;

        // Mode 1 asks the card for the container that holds the player; release calls the same
        // method with mode 2.
        ViewGroup cardContainer = currentCardView.prepareContainer(1);

        PolyView polyView = getPlayerView();
        // A view can have only one parent, so it is detached from the previous card or from the
        // inflated layout before being added.
        if (polyView.getParent() != null) {
            ((ViewGroup) polyView.getParent()).removeView(polyView);
        }


        // Match-parent params make the player fill the card container.
        resetPlayerLayout();
        cardContainer.addView(polyView);
        // Shapes Circle_CALL and Circle_CALL2 use the CALL style; every other shape uses Square.
        PlayStyle playStyle = domain.getShape() != CardType.Circle_CALL && domain.getShape() != CardType.Circle_CALL2 ? PlayStyle.Square : PlayStyle.CALL;
        boolean toCall = (playStyle == PlayStyle.CALL);
        switchPlayMode(toCall ? PlayStyle.CALL : PlayStyle.Square);
        player.attachView(polyView);

        // Prepared, then loaded with mode 4 for event type -2048 and mode 0 otherwise.
        player.prepare(video, 0, (List) null);
        player.load(
                video, clickEvent.getEventType() == -2048 ?
                4 :
                0,
                playArgs);
    }

    /**
     * The reason goes to stopPlayback; any reason but 6 also calls prepareContainer(2) on the
     * current card, and the card state is cleared in every case.
     */
    @Override
    public void release(int reason) {

        if (player != null) {
            player.stopPlayback(reason);
        }
        if (reason != 6 && currentCardView != null) {
            currentCardView.prepareContainer(2);
        }
        currentCardView = null;
        currentCard = null;
        currentCallback = null;
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (player != null) {
            player.handleBackPressed();
        }
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void bindCardView(CardDataItemForMain cardDataItem, PlayerCardView cardView) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getCurrentUrl() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        // True whenever a player exists and a card is assigned, whatever the player's own state.
        return player != null && currentCard != null;
    }

    @Override
    public boolean isPaused() {
        return isPlaying() && player.isPaused();
    }

    @Override
    public boolean isFullScreen() {
        // Full screen when the player answers event 5 with 1.
        return isPlaying() && 1 == player.dispatchEvent(5);
    }

    @Override
    public float getProgressRatio() {
        return 0;
    }

    @Override
    public Message createMessage(@NonNull String tag, int what, String action, @Nullable Message message) {
        return null;
    }

    @Override
    public Message onPlayerEvent(@NonNull String tag, int what, int arg, @Nullable Message message) {
        // Events go to the current card view; null when no card is active.
        return currentCardView == null ? null : currentCardView.onPlayerEvent(tag, what, arg, message);
    }

    @Override
    public AbsPlayerCardItemView getCardView() {
        return currentCardView;
    }

    /**
     * Inflated without a parent and kept for reuse; player_area may still sit inside the layout
     * root, which startCardPreload detaches it from.
     */
    protected PolyView getPlayerView() {
        if (playerView == null) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.poly_player_view, null);
            playerView = layout.findViewById(R.id.player_area);
        }
        return playerView;
    }

    /**
     * The video URL is the card's OSS key; no other card data is copied.
     */
    private VideoSource createVideoSource(CardDataItemForMain domain) {
        VideoSource video = new VideoSource();
        video.setUrl(domain.getVideoOssKey());
        return video;
    }

    /**
     * Uses the playerView field directly, so getPlayerView must have run first, as it does in
     * startCardPreload.
     */
    private void resetPlayerLayout() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
    }

    private void switchPlayMode(PlayStyle mode) {
        if (playMode != mode) {
            player.setPlayStyle(mode, playerView);
        }
        playMode = mode;
    }


}
