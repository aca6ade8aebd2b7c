package com.pelteno.card;

import android.view.View;

/**
 * A card view of a list: it shows one {@link CardDataItem} and sends its clicks, as presenters,
 * to the list's {@link CardEventListener}.
 */
public interface CardView2<D extends CardDataItem, P extends CardPresenter> extends View.OnClickListener {

    D getCardDataItem();

    View getView();

    void dispatchCardParams(P presenter);

    void setCardEventListener(CardEventListener<D, P> listener);

    void bindCardData(D cardDataItem, int index);

    Object callExtra(int action, Object... args);
}
