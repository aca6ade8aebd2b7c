/*
 * Main-feed card view. It wraps actions into click events, putting extra data into the event's
 * index, end, view or count, and dispatches them through the base class. By default, clicks do
 * nothing.
 */
package com.syvonia.kulaidian.player.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelteno.card.CardView;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.PlayerCardView;

public abstract class AbsCardItemViewForMain extends AbsCardItemView<CardDataItemForMain,CardClickEvent> implements CardView,PlayerCardView {


    public AbsCardItemViewForMain(Context context) {
        this(context,null);
    }

    public AbsCardItemViewForMain(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AbsCardItemViewForMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty by default, so a debounced click has no effect unless a subclass overrides this
     * method.
     */
    @Override
    public void onItemClick(View v) {

    }

    /**
     * Each helper creates a new event and dispatches it. With no listener set, nothing is
     * delivered.
     */
    public final void bindAction(CardAction action) {
        dispatchCardParams(new CardClickEvent(action));
    }

    public final void bindActionWithIndex(CardAction action, int index) {
        CardClickEvent clickEvent = new CardClickEvent(action);
        clickEvent.setIndex(index);
        dispatchCardParams(clickEvent);
    }

    /**
     * The range is carried as start in the event's index and end in its end field.
     */
    public final void bindActionWithRange(CardAction action, int start , int end) {
        CardClickEvent clickEvent = new CardClickEvent(action);
        clickEvent.setIndex(start);
        clickEvent.setEnd(end);
        dispatchCardParams(clickEvent);
    }

    public final void bindActionWithView(CardAction action, View view, int start, int end) {
        CardClickEvent clickEvent = new CardClickEvent(action);
        clickEvent.setIndex(start);
        clickEvent.setEnd(end);
        clickEvent.setView(view);
        dispatchCardParams(clickEvent);
    }

    public final void bindActionWithFlag(CardAction action, boolean flag) {
        CardClickEvent clickEvent = new CardClickEvent(action);
        // The boolean is encoded in the index field: true becomes 1 and false becomes 0.
        clickEvent.setIndex(flag ? 1 : 0);
        dispatchCardParams(clickEvent);
    }

    /**
     * Only the count is set, so the event's index keeps whatever default CardClickEvent gives it.
     */
    public final void bindActionWithCount(CardAction action, int count) {
        CardClickEvent clickEvent = new CardClickEvent(action);
        clickEvent.setCount(count);
        dispatchCardParams(clickEvent);
    }

    @Override
    public void onRelease() {

    }

}
