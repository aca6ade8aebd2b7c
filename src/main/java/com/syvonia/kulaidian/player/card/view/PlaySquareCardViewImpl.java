/*
 * Square feed card that hosts the player inside a FrameLayout from its layout and starts playback
 * when clicked. prepareContainer empties that FrameLayout on the start, stop and clear events and
 * then returns it. A click passes through the base debounce and is sent on as a Play event to the
 * card listener.
 */
package com.syvonia.kulaidian.player.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;

public class PlaySquareCardViewImpl extends AbsPlayerCardItemView {

    private static final String TAG = "PlaySquareCardViewImpl";

    private FrameLayout container;

    @Override
    protected void onBindCardData(CardDataItemForMain cardDataItem, int idx) {
        // Binding is passed to bindMainItem, which subclasses can override to fill the card.
        bindMainItem(cardDataItem,idx);
    }

    public PlaySquareCardViewImpl(Context context) {
        super(context);
    }

    public PlaySquareCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySquareCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // The base constructor inflates this layout, and setupViews then looks up player_container
        // in it.
        return R.layout.item_player_feed;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Assigned while the base constructor is running. container has no field initializer, so
        // the value survives the rest of construction.
        container = (FrameLayout) findViewById(R.id.player_container);
        // Routes clicks to the base class's final onClick, which debounces them and then calls
        // onItemClick.
        setOnClickListener(this);
    }

    // -------------------------------------------------
    // EXTEND FROM ABSPlayerCardItemView
    // -------------------------------------------------
    @Override
    public ViewGroup prepareContainer(int play) {
        ViewGroup _clayout = null;
        // Worked example: EVENT_START (1), EVENT_STOP (2), EVENT_CLEAR_ALL (16) and
        // EVENT_CLEAR_PREVIEW (17) remove every child and then return the container. Any other
        // value, such as 0, returns the container with its children kept.
        switch (play){
            default:
                _clayout = container;
                break;

            case EVENT_CLEAR_ALL:
            case EVENT_START:
                container.removeAllViews();
                _clayout = container;
                break;

            case EVENT_CLEAR_PREVIEW:
            case EVENT_STOP:
                container.removeAllViews();
                _clayout = container;
                break;
        }
        return _clayout;
    }

    // -------------------------------------------------
    //OVERRIDE METHODS
    // -------------------------------------------------
    @Override
    public void onItemClick(View v) {
        super.onItemClick(v);
        // Sends a Play event only, whatever view was clicked. The fragment's listener then records
        // this card as the one playing.
        dispatchPlayClick(v);
    }

    // -------------------------------------------------
    //INNER METHODS
    // -------------------------------------------------
    protected void dispatchPlayClick(View v) {
        dispatchCardParams(new CardClickEvent(CardAction.Play));
    }

    protected void bindMainItem(CardDataItemForMain cardDataItem, int idx){

    }
}
