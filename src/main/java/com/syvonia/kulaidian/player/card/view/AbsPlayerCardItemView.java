/*
 * Card view that can host the feed player. It defines int constants for play states, container
 * events, resize modes and sources, and supplies defaults for the player hooks. By default a card
 * can play, has no player container, anchors the floating player to itself and ignores player
 * callbacks.
 */
package com.syvonia.kulaidian.player.card.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.player.feedplayer.facade.PlayerEventListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AbsPlayerCardItemView extends AbsCardItemViewForMain implements PlayerEventListener{

    /**
     * Play state codes run from 3 to 8. The groups overlap in value, for example EVENT_START and
     * SOURCE_FEED are both 1, so a code's meaning depends on the parameter it is passed to.
     */
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_RELEASED = 8;

    /**
     * These container events are accepted by prepareContainer alongside EVENT_START and
     * EVENT_STOP.
     */
    public static final int EVENT_CLEAR_ALL = 16;
    public static final int EVENT_CLEAR_PREVIEW = 17;

    public static final int RESIZE_MODE_FIT = 3;
    public static final int RESIZE_MODE_FILL = 4;

    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;

    public static final int SOURCE_FEED = 1;
    public static final int SOURCE_DETAIL = 2;

    /**
     * Kept only in source and declaring no allowed values, so these annotations carry no checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStateFlag{ }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayEventFlag{}

    public AbsPlayerCardItemView(Context context) {
        this(context,null);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews(){

    }

    /**
     * 开始播放或停止播放后，需要对容器做调整
     */
    public ViewGroup prepareContainer(int event){
        // Returns no container by default. Subclasses that host the player return the view group
        // to use.
        return null;
    }

    /**
     * 把自己的地址填充到localtions数组里面
     */
    public void fillScreenLocation(int[]locations){
        // Fills the array with x at index 0 and y at index 1, so the array needs a length of at
        // least 2.
        getLocationOnScreen(locations);
    }

    /**
     * 浮层播放器需要附属到一个view身上（这个view可以是自己）
     */
    public View getFloatPlayerAnchorView(){
        return this;
    }

    @Override
    public Message onPlayerEvent(@NonNull String methodName, int param, int result, @Nullable Message msg) {
        // A switch on a String matches by equals. Each case is empty, so every callback returns
        // null and changes nothing.
        switch (methodName){
            case "onStart":

            break;

            case "onPause":

            break;

            case "onComplete":

            break;

        }
        return null;
    }

    public Object invokeLegacy(int action,Object ... args){
        return null;
    }

    @Override
    public Object callExtra(int action, Object... args) {
        return super.callExtra(action, args);
    }

    /**
     * Every card may play unless a subclass overrides this.
     */
    public boolean canPlay(){
        return true;
    }

}
