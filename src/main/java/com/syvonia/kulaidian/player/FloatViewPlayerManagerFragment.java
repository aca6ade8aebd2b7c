/*
 * FeedPlayerManager facade that forwards each call to a current controller, which is the single
 * OuterPlayFragment child it creates, or finds again by tag, in onViewCreated. The child is added
 * hidden, and showOutPlay can reveal it before card playback or preload is passed on. Queries
 * return null, false or 0 while no controller is set, and each resume resets the shared
 * PlayerManager instance.
 */
package com.syvonia.kulaidian.player;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.PlayerCardView;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.player.feedplayer.facade.PlayerManager;

public class FloatViewPlayerManagerFragment extends AbsHandlerFragment implements FeedPlayerManager {

    /**
     * Fixed tag used to find the child again after recreation, so a restored fragment is reused
     * instead of a second one being added.
     */
    private static final String TAG_OUT_PLAY = "tag_float_player" + "_OutPlayFragment";

    private FeedPlayerManager currentController;
    private OuterPlayFragment outPlayFragment;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_module_float_player_manager,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already restored the child, so the lookup returns
        // it.
        outPlayFragment = findChildFragment(this, TAG_OUT_PLAY);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (outPlayFragment == null) {
            outPlayFragment = new OuterPlayFragment();
            fragmentTransaction.add(outPlayFragment, TAG_OUT_PLAY);
        }
        // Both a new and a restored child are hidden here.
        fragmentTransaction.hide(outPlayFragment);
        // Allows committing after state is saved, without IllegalStateException, at the risk of
        // the transaction being lost if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
        // Set right away although the commit runs later, so calls can be forwarded before the
        // transaction runs.
        this.currentController = outPlayFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the shared PlayerManager instance.
        PlayerManager.getInstance().reset();
    }

    @Override
    public Message createMessage(@NonNull String tag, int what, String action, @Nullable Message message) {
        // Null when there is no controller yet, before onViewCreated.
        return getCurrentController() == null ? null : getCurrentController().createMessage(tag, what, action, message);
    }

    @Override
    public boolean handleBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result;
        // Only volume keys are forwarded; with OuterPlayFragment as controller the result is
        // always false, because its handleKeyDown returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            FeedPlayerManager controller = getCurrentController();
            if (controller != null) {
                result = controller.handleKeyDown(keyCode, keyEvent);
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void showOutPlay(boolean replace) {
        // Proceeds only when the controller is not outPlayFragment or replace is true;
        // dispatchCardPlayback passes false, so once onViewCreated has set the controller this
        // returns early.
        boolean showOutPlay = currentController != outPlayFragment;
        if (!showOutPlay && !replace) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.show(outPlayFragment);
        currentController = outPlayFragment;
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void startCardPlayback(@NonNull CardDataItemForMain card, CardClickEvent clickEvent, CardCallback callback, Bundle playArgs) {
        dispatchCardPlayback(card, clickEvent, callback, true, playArgs);
    }

    @Override
    public void startCardPreload(@NonNull CardDataItemForMain card, CardClickEvent clickEvent, CardCallback callback, Bundle playArgs) {
        dispatchCardPlayback(card, clickEvent, callback, false, playArgs);
    }

    /**
     * The playback flag picks start or preload on the controller; in OuterPlayFragment only
     * startCardPreload does any work.
     */
    private void dispatchCardPlayback(CardDataItemForMain cardDataItem, CardClickEvent clickEvent, CardCallback listener, boolean playback, Bundle playArgs) {
        showOutPlay(false);
        if (playback) {
            getCurrentController().startCardPlayback(cardDataItem, clickEvent, listener, playArgs);
        } else {
            getCurrentController().startCardPreload(cardDataItem, clickEvent, listener, playArgs);
        }
    }

    @Override
    public void release(int reason) {
        if (getCurrentController() != null) {
            getCurrentController().release(reason);
        }
    }

    @Override
    public void play() {
        if (getCurrentController() != null) {
            getCurrentController().play();
        }
    }

    @Override
    public void pause() {
        if (getCurrentController() != null) {
            getCurrentController().pause();
        }
    }

    @Override
    public void reset() {
        if (getCurrentController() != null) {
            getCurrentController().reset();
        }
    }

    @Override
    public void bindCardView(CardDataItemForMain cardDataItem, PlayerCardView cardView) {
        if (getCurrentController() != null) {
            getCurrentController().bindCardView(cardDataItem, cardView);
        }
    }

    @Override
    public String getCurrentUrl() {
        return getCurrentController() == null ? null : getCurrentController().getCurrentUrl();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentController() != null && getCurrentController().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return getCurrentController() != null && getCurrentController().isPaused();
    }

    @Override
    public boolean isFullScreen() {
        return getCurrentController() != null && getCurrentController().isFullScreen();
    }

    @Override
    public float getProgressRatio() {
        // Always 0, whatever the controller reports.
        return 0;
    }

    @Override
    public AbsPlayerCardItemView getCardView() {
        return getCurrentController() == null ? null : getCurrentController().getCardView();
    }

    /**
     * Single place where the facade reads its delegate; null before onViewCreated.
     */
    private FeedPlayerManager getCurrentController() {
        return currentController;
    }

}
