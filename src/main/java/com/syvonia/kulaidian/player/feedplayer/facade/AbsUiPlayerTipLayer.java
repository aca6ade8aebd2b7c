/*
 * Provides an overlay layout that shows one tip at a time, keeps the current TipType in a field
 * and reports show and hide to a PlayerUiCooperation. The constructor inflates the subclass layout
 * and sets up a spinning loading drawable, so getLayoutRes is called before subclass field
 * initialisers have run. show records the type, resets the children in prepareShow and then lets
 * onTipShow reveal what that type needs; hide makes the layer GONE and clears the type. The play
 * button dispatches user_click_retry_play, adding a force-play extra when no tip is current.
 */
package com.syvonia.kulaidian.player.feedplayer.facade;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelteno.progress.CircleProgressDrawable;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.event.PlayEventExtra;
import com.syvonia.kulaidian.player.event.PlayerEvent;
import com.syvonia.kulaidian.player.feedplayer.log.PlayerLog;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;
import com.syvonia.kulaidian.player.feedplayer.module.PlayerUiCooperation;

public abstract class AbsUiPlayerTipLayer extends RelativeLayout implements View.OnClickListener {

    protected PlayerUiCooperation playerUiCooperation;
    protected PlayStyle playStyle;
    /**
     * Current tip, or null after hide or clear; show compares against it to skip repeats, and
     * isNetTipShowing and getCurrentTipLayerType read it.
     */
    protected TipType tipType;
    protected ImageView loadingImg;
    protected ImageView tipPlayImg;

    /**
     * Created in initViews and set as loadingImg's image; prepareShow stops it and onTipShow
     * starts it again for Loading tips.
     */
    protected CircleProgressDrawable loadingDrawable;

    private static final String TAG = "AbsUiPlayerTipLayer";

    public AbsUiPlayerTipLayer(Context context) {
        this(context, null);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating here means the children exist as soon as the layer is constructed, including
        // from XML, before setPlayStyle or setPlayerUICooperation are called.
        initViews();
    }

    public void setPlayStyle(PlayStyle playStyle) {
        this.playStyle = playStyle;
    }

    protected abstract int getLayoutRes();

    public void setPlayerUICooperation(PlayerUiCooperation playerUiCooperation) {
        this.playerUiCooperation = playerUiCooperation;
    }

    public enum TipType {
        Loading,
        SimpleText,
        StopLoad4NetWork,
        NetNone,
        NetWifi,
        ErrorRetry,
        PlayCompletion,
        WaitingPlay,
        Hide
    }

    public final TipType getCurrentTipLayerType() {
        return tipType;
    }

    /**
     * The three network types count as a network tip; the player UI's showTip uses this to accept
     * NetWifi only while one of them is current.
     */
    public final boolean isNetTipShowing() {
        return tipType == TipType.StopLoad4NetWork
                || tipType == TipType.NetNone
                || tipType == TipType.NetWifi;
    }

    public void hide() {
        if(PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "hide tip layer");
        }

        setVisibility(View.GONE);
        // Clearing the type lets the next show of any type, even the one just hidden, pass the
        // same-type check in show.
        tipType = null;
        if(playerUiCooperation != null){
            // Event 4 tells the cooperating UI the tip was hidden.
            playerUiCooperation.onUiEvent(4);
        }
    }

    /**
     * Unlike hide, clear leaves visibility and children unchanged and sends no event; it only
     * forgets the type so a later show of the same type is not skipped.
     */
    public void clear(){
        if(tipType != TipType.Loading){//如果是正在loading的话就不clear tip
            tipType = null;
            PlayerLog.info(TAG, "clear tip layer");
        }

    }

    /**
     * 用于显示不同提示信息
     * @param tipType TipLayerType 用于确定要显示的内容
     * @param extra 提示信息
     * @param byUser 是否为用户操作
     * @param extraBundle  额外数据,可以为null
     */
    public final void show(TipType tipType, String extra, boolean byUser, Bundle extraBundle) {
        if(PlayerLog.isDebug()) {
            PlayerLog.info(TAG, "type = " + tipType + " ; extra = " + extra + "; byUser = " + byUser );
        }

        // A null type throws before any state changes; callers remove a tip with hide instead.
        if(tipType == null) {
            throw new IllegalArgumentException("param TipLayerType is null");
        }

        // A repeat of the current type is skipped, except SimpleText and StopLoad4NetWork, which
        // are shown again so new text can replace the old. For example, Loading while Loading is
        // ignored apart from the spinner check below.
        if(this.tipType == tipType &&
                tipType != TipType.SimpleText && tipType != TipType.StopLoad4NetWork) {//除了文字同步外可以更新内容
            if(this.tipType == TipType.Loading) {//如果是loading状态且loading图标没在转就让loading转起来,
                if(loadingDrawable != null && !loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                    loadingDrawable.start();
                }
            }

            if(PlayerLog.isDebug()) {
                PlayerLog.warn(TAG, "show tip ignore, same tip type");
            }
        } else {
            // The type is stored before prepareShow and onTipShow, so subclass overrides see the
            // new type in the field.
            this.tipType = tipType;

            prepareShow(tipType);

            onTipShow(tipType, extra);

            if(playerUiCooperation != null){
                // Event 3 is sent only for new or re-shown tips, never for skipped repeats.
                playerUiCooperation.onUiEvent(3);
            }
        }


    }

    /**
     * The base handling reveals only the spinner, and only for Loading when shouldShowLoading
     * allows it; other types leave everything hidden by prepareShow, so subclasses override this
     * to show their own content.
     */
    protected void onTipShow(TipType tipType, String tipStr) {
        switch (tipType) {
            case Loading:
                if (shouldShowLoading()) {
                    loadingImg.setVisibility(View.VISIBLE);
                    loadingDrawable.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tip_play_img) {
            // With a tip current the retry event carries no extra; with no tip, the extra sets
            // force play.
            if(null != tipType) {
                if(null != playerUiCooperation) {
                    playerUiCooperation.dispatchPlayerEvent(PlayerEvent.user_click_retry_play, null);
                }
            } else {
                if(null != playerUiCooperation) {
                    PlayEventExtra extra = new PlayEventExtra();
                    extra.setForcePlay(true);

                    playerUiCooperation.dispatchPlayerEvent(PlayerEvent.user_click_retry_play, extra);
                }
            }
        }
    }

    protected boolean shouldShowLoading() {
        return true;
    }

    protected void initViews() {
        View v = View.inflate(getContext(), getLayoutRes(), this);
        tipPlayImg = (ImageView) v.findViewById(R.id.tip_play_img);
        tipPlayImg.setOnClickListener(this);
        loadingImg = (ImageView) v.findViewById(R.id.tip_content_loading_pb);
        loadingImg.setTag(R.id.player_tip_layer_progress_bar_position, "center");
        // The drawable is set up as a white spinner without an arrow on a transparent background,
        // at full alpha (255) with a progress range of 0 to 0.5.
        loadingDrawable = new CircleProgressDrawable(getContext(), loadingImg);
        loadingDrawable.setBackgroundColor(android.R.color.transparent);
        loadingDrawable.setColors(new int[]{getResources().getColor(android.R.color.white)});
        loadingDrawable.setSizeType(1);
        loadingDrawable.setArrowScale(1f);
        loadingDrawable.setProgressRange(0f, 0.5f);
        loadingDrawable.setShowArrow(false);
        loadingDrawable.setAlpha(255);
        loadingImg.setImageDrawable(loadingDrawable);
    }

    /**
     * Each accepted show starts from the same state: the layer is visible, the spinner is stopped
     * and both the loading and play images are GONE, so onTipShow only turns on what the new type
     * needs.
     */
    protected void prepareShow(TipType tipType) {
        setVisibility(View.VISIBLE);

        //隐藏掉所有组件，有需要再在后面处理
        if(loadingDrawable != null) {
            loadingDrawable.stop();
        }

        loadingImg.setVisibility(View.GONE);
        tipPlayImg.setVisibility(View.GONE);
    }
}
