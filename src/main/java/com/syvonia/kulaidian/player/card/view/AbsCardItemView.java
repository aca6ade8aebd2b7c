/*
 * Base view for a typed card, which inflates its layout into itself during construction. It keeps
 * the bound data item and an optional event listener. Clicks are debounced before onItemClick
 * runs, and card events are passed to the listener together with the current item.
 */
package com.syvonia.kulaidian.player.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardPresenter;
import com.pelteno.card.CardView2;

/**
 * For type safe {@link CardView2} abstraction.
 */
public abstract class AbsCardItemView< D extends CardDataItem, P extends  CardPresenter> extends RelativeLayout implements CardView2<D, P> {
    protected D cardDataItem;
    protected CardEventListener<D, P> cardEventListener;
    /**
     * The time of the last accepted click in milliseconds. It starts at 0, so the first click is
     * always accepted.
     */
    private long lastClickTime;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from the constructor, so getLayoutResourceId and setupViews execute before any
        // subclass constructor body or field initializer. Subclass fields assigned in setupViews
        // must not have initializers, or those initializers would overwrite them.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this, true);
        setupViews();
    }

    @Override
    public final void onClick(View v) {
        // Accepts a click when at least 200 ms have passed, or when the clock reads no later than
        // the last click. Example: with clicks at 1000, 1150 and 1250 ms, the click at 1150 is
        // dropped (150 ms gap) and the click at 1250 is accepted (250 ms gap).
        if ((System.currentTimeMillis() - lastClickTime) <= 0 ||
                (System.currentTimeMillis() - lastClickTime) >= 200) {
            lastClickTime = System.currentTimeMillis();
            onItemClick(v);
        }
    }
    public abstract void onItemClick(View v);
    protected abstract int getLayoutResourceId();
    protected abstract void setupViews();
    protected abstract void onBindCardData(D cardDataItem, int idx);

    // ----------------------------------------
    // IMPLEMENTS - CardView2 <D, P>
    // ----------------------------------------
    @Override
    public final D getCardDataItem() {
        return cardDataItem;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void dispatchCardParams(P p) {
        // Without a listener the event is dropped entirely, including the attachView call. When a
        // listener exists, the event records this view before it is passed on.
        if (cardEventListener != null) {
            p.attachView(this);
            cardEventListener.onCardEvent(cardDataItem, p);
        }
    }

    @Override
    public final void setCardEventListener(CardEventListener<D, P> l) {
        cardEventListener = l;
    }

    @Override
    public final void bindCardData(D cardDataItem, int idx) {
        // The item is stored before the null check, so a null argument clears the stored item and
        // then throws.
        this.cardDataItem = cardDataItem;

        if (this.cardDataItem == null) {
            throw new IllegalArgumentException(
                    "can't bindCardData2CardView because of params cardDataItem is null");
        }

        onBindCardData(cardDataItem, idx);
    }



    @Override
    public Object callExtra(int action, Object... args) {
        // The default gives null for every action.
        return null;
    }
}
