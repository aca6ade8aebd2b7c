package com.syvonia.kulaidian.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.card.CardRecyclerViewAdapter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;
import com.syvonia.kulaidian.player.card.PlayerCardView;
import com.syvonia.kulaidian.player.feedplayer.facade.AbsUiPlayerTipLayer;
import com.syvonia.kulaidian.player.feedplayer.module.PolyView;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The feed's one player moving between the cards of the video feed screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayerTest {
    private final List<MediaPlayer> created = new CopyOnWriteArrayList<>();
    private CardDataItemForMain first;
    private CardDataItemForMain second;
    private View firstCard;
    private View secondCard;
    private ViewGroup firstContainer;
    private ViewGroup secondContainer;
    private FeedPlayerManager manager;

    private static CardDataItemForMain card(String path) {
        VideoInfo video = new VideoInfo();
        video.setVtOssKeyVideo(TestBackend.start() + path);
        CardDataItemForMain card = new CardDataItemForMain(CardType.Circle);
        card.setVideoInfo(video);
        return card;
    }

    private static void playable(CardDataItemForMain card) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(card.getVideoOssKey()), new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // As on a device with animations off: the playing card's progress bar animates without
        // end, and the host would never let the looper go idle.
        ValueAnimator.setDurationScale(0f);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        VideoFeedActivity activity = Robolectric.buildActivity(VideoFeedActivity.class).setup().get();
        waitFor(0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        first = card("/media/video/v1.mp4");
        second = card("/media/video/v2.mp4");
        ((CardRecyclerViewAdapter<CardDataItemForMain, CardClickEvent>) list.getAdapter()).insertItems(Arrays.asList(first, second), true);
        waitFor(0);
        firstCard = list.findViewHolderForAdapterPosition(0).itemView;
        secondCard = list.findViewHolderForAdapterPosition(1).itemView;
        firstContainer = firstCard.findViewById(R.id.player_container);
        secondContainer = secondCard.findViewById(R.id.player_container);
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.video_feed_fragment);
        manager = (FeedPlayerManager) feed.getChildFragmentManager().findFragmentByTag("FragmentTag_feed_OutPlayFragment");
    }

    @Test
    public void tappedCardTakesThePlayerAndPlaysItsVideo() {
        playable(first);
        playable(second);

        firstCard.performClick();
        PolyView playerView = (PolyView) firstContainer.getChildAt(0);
        waitFor(500);
        ShadowMediaPlayer firstPlayer = shadowOf(created.get(0));
        assertEquals(DataSource.toDataSource(first.getVideoOssKey()), firstPlayer.getDataSource());
        assertEquals(State.STARTED, firstPlayer.getState());
        assertTrue(manager.isPlaying());
        assertTrue(manager.isFullScreen());
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        assertNotSame(firstContainer, playerView.getParent());

        fullScreen.onBackPressed();
        waitFor(0);
        assertFalse(manager.isFullScreen());
        assertFalse(fullScreen.isShowing());
        assertSame(firstContainer, playerView.getParent());
        assertEquals(State.STARTED, firstPlayer.getState());

        secondCard.performClick();
        assertEquals(0, firstContainer.getChildCount());
        assertEquals(State.END, firstPlayer.getState());
        assertSame(secondContainer, playerView.getParent());
        waitFor(500);
        ShadowMediaPlayer secondPlayer = shadowOf(created.get(1));
        assertEquals(DataSource.toDataSource(second.getVideoOssKey()), secondPlayer.getDataSource());
        assertEquals(State.STARTED, secondPlayer.getState());
    }

    @Test
    public void listAutoPlayStaysInItsCardMutedAndIsNotRestarted() {
        playable(first);
        CardClickEvent event = new CardClickEvent(CardAction.Play);
        event.setFlags(-2048);
        event.setCardView((PlayerCardView) firstCard);
        Bundle args = new Bundle();
        args.putBoolean("isMute", true);

        manager.play(first, event, null, args);
        waitFor(500);
        ShadowMediaPlayer player = shadowOf(created.get(0));
        assertEquals(State.STARTED, player.getState());
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertFalse(manager.isFullScreen());
        assertTrue(firstContainer.getChildAt(0) instanceof PolyView);

        manager.play(first, event, null, args);
        waitFor(500);
        assertEquals(1, created.size());
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void failingVideoShowsTheRetryTip() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(first.getVideoOssKey()), new IOException("not found"));

        firstCard.performClick();
        waitFor(500);
        AbsUiPlayerTipLayer tip = firstContainer.findViewById(R.id.ui_player_tip_layer);
        assertEquals(AbsUiPlayerTipLayer.TipType.ErrorRetry, tip.getCurrentTipLayerType());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(State.END, shadowOf(created.get(0)).getState());
        assertFalse(manager.isFullScreen());
    }
}
