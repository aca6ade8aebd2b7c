package com.pelteno.card;

import android.content.Context;

/**
 * Makes the card view for a list's view type.
 */
public interface CardItemViewFactory<D extends CardDataItem, P extends CardPresenter> {
    CardView2<D, P> createView(Context context, int viewType);
}
