package com.syvonia.kulaidian.player;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.PlayerCardView;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;

/**
 * The one player of a card list: it plays a card's video inside that card. The lists call it by
 * the short names at the end, which hand on to the others.
 */
public interface FeedPlayerManager {

    /**
     * Told of the card's playback; nothing is told yet.
     */
    interface CardCallback {
    }

    void startCardPlayback(@NonNull CardDataItemForMain card, @Nullable CardClickEvent clickEvent, @Nullable CardCallback callback, @Nullable Bundle playArgs);

    void startCardPreload(@NonNull CardDataItemForMain card, @Nullable CardClickEvent clickEvent, @Nullable CardCallback callback, @Nullable Bundle playArgs);

    void release(int reason);

    void play();

    void pause();

    void reset();

    void bindCardView(CardDataItemForMain cardDataItem, PlayerCardView cardView);

    Message createMessage(@NonNull String tag, int what, String action, @Nullable Message message);

    boolean handleBackPressed();

    boolean handleKeyDown(int keyCode, KeyEvent event);

    String getCurrentUrl();

    boolean isPlaying();

    boolean isPaused();

    boolean isFullScreen();

    float getProgressRatio();

    AbsPlayerCardItemView getCardView();

    default void play(CardDataItemForMain card, CardClickEvent clickEvent, CardCallback callback, Bundle playArgs) {
        startCardPreload(card, clickEvent, callback, playArgs);
    }

    default void stop(int reason) {
        release(reason);
    }

    default void stopPlay(int reason) {
        release(reason);
    }

    default void resume() {
        play();
    }

    default void resumePlay() {
        play();
    }
}
