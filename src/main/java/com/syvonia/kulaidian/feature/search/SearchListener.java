package com.syvonia.kulaidian.feature.search;

/**
 * What the search input tells its host screen; the pages call it under the other names.
 */
public interface SearchListener {

    void onKeywordSubmit(String keyword);

    void onKeywordCleared();

    void onKeywordEmptied();

    default void onSearch(String keyword) {
        onKeywordSubmit(keyword);
    }

    default void onInputCleared() {
        onKeywordCleared();
    }

    default void hideKeyboard() {
        onKeywordEmptied();
    }

    default void clearFocus() {
    }
}
