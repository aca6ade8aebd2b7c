package com.pelteno.card;

import java.util.List;

/**
 * The cards of a list, kept in order.
 */
public interface CardDataSource<D extends CardDataItem> {

    void addItem(D data);

    void insertItem(D data, boolean atTheHeader);

    void insertItemAt(D data, int index);

    void insertItems(List<D> data, boolean atTheHeader);

    void addItems(List<D> data);

    void insertItemsAt(List<D> data, int index);

    void clearItems();

    D findItemByCardType(int cardType);

    List<D> getItems();

    void removeItemByCardType(int cardType);

    void removeItem(D data);
}
