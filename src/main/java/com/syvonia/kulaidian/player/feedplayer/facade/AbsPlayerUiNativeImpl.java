/*
 * Provides a RelativeLayout base for player UI views that inflates the subclass layout into
 * itself, builds a tip layer and passes player status and UI events between the logic manager and
 * the tip layer. The logic manager must be set through setPlayerUiLogicManager before
 * inflaterLayoutAndInitView, because initView reads its play style while wiring the tip layer.
 * Clicks go through a 200 ms debounce in onClick before reaching the subclass's onViewClick. Tip
 * requests enter through handleTip, which sends Hide to hideTip and every other type through the
 * filters in showTip. Most lifecycle and player callbacks are empty hooks with neutral return
 * values for subclasses to override.
 */
package com.syvonia.kulaidian.player.feedplayer.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvonia.kulaidian.player.event.PlayEventExtra;
import com.syvonia.kulaidian.player.event.PlayerEvent;
import com.syvonia.kulaidian.player.feedplayer.log.PlayerLog;
import com.syvonia.kulaidian.player.feedplayer.logic.PlayLogicStatus;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerUiCooperation;

/**
 * T is the concrete tip layer type returned by createTipLayer; implementing PlayerUiCooperation
 * lets that tip layer, wired in initView, call back into onUiEvent and dispatchPlayerEvent here.
 */
public abstract class AbsPlayerUiNativeImpl<T extends AbsUiPlayerTipLayer> extends RelativeLayout implements View.OnClickListener, PlayerUi, PlayerUiCooperation {

    /**
     * May be null until setPlayerUiLogicManager runs; updatePlayStatus and getCurrentPlayStyle
     * check for that, but initView dereferences it, so it must be set before inflation.
     */
    protected PlayerUiLogicManager logicManager;
    /**
     * Null until initView runs createTipLayer; handleTip, hideTip and showTip check for null, so
     * tip requests that arrive before inflation are dropped.
     */
    protected T tipLayer;
    protected PlayLogicStatus playLogicStatus;

    private static final String TAG = "AbsPlayerUiNativeImpl";

    public AbsPlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPlayerUiLogicManager(PlayerUiLogicManager logicManager) {
        this.logicManager = logicManager;
    }

    @Override
    public void setPlayLogicStatus(PlayLogicStatus playLogicStatus) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onUiAttach() {

    }

    @Override
    public void onUiDetach() {

    }

    @Override
    public void onUiResume() {

    }

    @Override
    public void onUiPause() {

    }

    @Override
    public void onUiDestroy() {

    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onLoadingFinish() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPrepareToPlay() {

    }

    @Override
    public void onInitToPlay() {

    }

    @Override
    public void onEndPlay() {

    }

    @Override
    public void inflaterLayoutAndInitView() {
        // The layout is attached directly to this view (attachToRoot true), so initView and
        // subclasses can find its children with findViewById on this.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        initView();
    }

    @Override
    public final void onClick(View view) {
        //这里做下点击间隙的控制，防止过快的连续点击--这个时间间隙在200毫秒
        long clickTime = System.currentTimeMillis();
        // A click is dropped only if it comes less than 200 ms after the last accepted one: last
        // at 1000 and now 1150 gives 150 < 200 and is ignored, while 1200 passes. lastClickTime
        // starts at 0, so the first click always passes, and a clock that went backwards never
        // blocks a click.
        long offset = 200;
        if (clickTime > lastClickTime && clickTime - lastClickTime < offset) {
            return;
        }

        // Only accepted clicks move lastClickTime, so taps 100 ms apart let every other one
        // through: accepted at 0, ignored at 100, accepted at 200.
        lastClickTime = System.currentTimeMillis();
        onViewClick(view);
    }

    /**
     * Receives only clicks that passed the debounce; subclasses register this view as the click
     * listener of their controls.
     */
    public abstract void onViewClick(View view);

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public int onUiStatusChange(int status, boolean show) {
        return 0;
    }

    @Override
    public void onPlayerResume() {

    }

    @Override
    public void onStartPlay() {
        // Starting playback dismisses any tip; hide also clears the tip type and reports back
        // through onUiEvent. Requires initView to have created the tip layer.
        tipLayer.hide();
    }

    @Override
    public void doRefreshProgress(int progress, int duration) {

    }

    @Override
    public void onPlayError(int errorType) {

    }

    @Override
    public void onBufferingChanged(boolean isPlaying) {

    }

    @Override
    public void handleTip(AbsUiPlayerTipLayer.TipType type, String desc, boolean showLoading, Bundle bundle) {
        if(null != tipLayer) {
            if(type == AbsUiPlayerTipLayer.TipType.Hide) {
                hideTip();
            } else {
                showTip(type, desc, showLoading, bundle);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean getUiScreenOrientation() {
        return false;
    }

    @Override
    public boolean isControllerShowing() {
        return false;
    }

    @Override
    public void onNetworkChanged(String url, int networkType, Message message) {

    }

    @Override
    public int onUiEvent(int event) {
        // Event 2 stops the player with needPlayNext set; any other event, including the 3 and 4
        // the tip layer reports on show and hide, does nothing here, and 0 is returned in every
        // case.
        switch (event) {
            case 2:
                stopPlayer(true);
                break;
        }

        return 0;
    }

    @Override
    public void updatePlayStatus(int playStatus) {
        if(null != logicManager) {
            // Status updates are dropped while no logic manager is set.
            logicManager.updatePlayStatus(playStatus);
        }
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void updatePlaySubStatus(int playSubStatus) {

    }

    @Override
    public PlayStyle getCurrentPlayStyle() {
        return logicManager != null ? logicManager.getPlayStyle() : null;
    }

    @Override
    public Handler getWorkHandler() {
        return null;
    }

    @Override
    public void dispatchPlayerEvent(@NonNull PlayerEvent event, @Nullable PlayEventExtra extra) {

    }

    /**
     * 预留操作给子类实现，子类需要返回所需要的 layout 文件，设置到 ui容器中
     *
     * @see #inflaterLayoutAndInitView()
     */
    public abstract int getLayoutRes();

    /**
     * Runs after inflation so createTipLayer can return a child of the inflated layout. Subclasses
     * call super first so the tip layer exists before their own lookups.
     */
    protected void initView() {
        tipLayer = createTipLayer();
        tipLayer.setPlayStyle(logicManager.getPlayStyle());
        tipLayer.setPlayerUICooperation(this);
    }

    protected void stopPlayer(boolean needPlayNext) {
        // Stops playback through the PlayerManager singleton, then runs the onAfterStop hook, so
        // subclass work happens only after the stop call returns.
        PlayerManager.getInstance().stop(needPlayNext);
        onAfterStop();
    }

    protected void onAfterStop() {

    }

    protected void hideTip() {
        if(null != tipLayer) {
            tipLayer.hide();
        }
    }

    /**
     * Returns true only when the tip was shown. Three cases drop the request: no tip layer yet; a
     * SimpleText tip while StopLoad4NetWork is current, so plain text cannot cover it; and a
     * NetWifi tip when no network tip (StopLoad4NetWork, NetNone or NetWifi) is up, so NetWifi can
     * only replace an existing network tip.
     */
    protected boolean showTip(AbsUiPlayerTipLayer.TipType type, String desc, boolean showLoading, Bundle bundle) {
        boolean isShow = false;
        if(tipLayer == null) {
            if(PlayerLog.isDebug()) {
                PlayerLog.info(TAG, "ui not init finish,so ignore tip");
            }
        } else if(type == AbsUiPlayerTipLayer.TipType.SimpleText && tipLayer.getCurrentTipLayerType() == AbsUiPlayerTipLayer.TipType.StopLoad4NetWork ) {
            if(PlayerLog.isDebug()) {
                PlayerLog.info(TAG, "show tip ignore because of stop load tip has show");
            }
        } else if(type == AbsUiPlayerTipLayer.TipType.NetWifi && !tipLayer.isNetTipShowing()) {
            if(PlayerLog.isDebug()) {
                PlayerLog.info(TAG, "show tip ignore because no net status showing");
            }
        } else {
            tipLayer.show(type, desc, showLoading, bundle);
            // After a successful show, status 4 with show=true goes to onUiStatusChange; that
            // returns 0 here and in both subclasses shown.
            onUiStatusChange(4, true);

            isShow = true;
        }

        return isShow;
    }

    /**
     * Called from initView after inflation; the result must not be null, since initView configures
     * it at once.
     */
    protected abstract T createTipLayer();

    /** 防止过快的连续点击时间间隙 */
    private long lastClickTime;
}
