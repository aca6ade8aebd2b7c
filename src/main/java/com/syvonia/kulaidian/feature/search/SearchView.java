package com.syvonia.kulaidian.feature.search;

/**
 * A search page that its host tells of the keyword; each page implements these under one of the
 * names, and the others hand on to it.
 */
public interface SearchView {

    /**
     * The keyword with the result status or search type for it.
     */
    default void onKeywordResult(String keyword, int status) {
        onResultStatus(keyword, status);
    }

    default void onResultStatus(String keyword, int status) {
        setKeywordAndType(keyword, status);
    }

    default void setKeywordAndType(String keyword, int type) {
    }

    /**
     * A new keyword.
     */
    default void onKeywordChanged(String keyword) {
        onKeywordSubmit(keyword);
    }

    default void onKeywordSubmit(String keyword) {
        setInputText(keyword);
    }

    default void setInputText(String text) {
    }
}
