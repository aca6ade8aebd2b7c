package com.syvonia.uicomponents.call.indicator.buildins;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView;

/**
 * Makes the titles and the indicator of a {@link CommonNavigator}; a change rebuilds them.
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * The title view of a page; it must be a View.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator; it must be a View, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
