package com.syvonia.kulaidian.fragment.home;

/**
 * A page that its host can tell to reload; pages implement it as refresh or as reloadData.
 */
public interface Refreshable {

    default void refresh() {
        reloadData();
    }

    default void reloadData() {
    }

    /**
     * Whether the page's own pull-to-refresh is on (off when its host refreshes it).
     */
    default void setRefreshEnabled(boolean enabled) {
    }

    /**
     * The page was shown or hidden.
     */
    default void onVisibilityChanged(boolean visible) {
    }
}
