package com.syvonia.kulaidian.ottoEvent;

/**
 * Tells the screens on AppBus what changed: "mine" after a login, "step" to refresh the community
 * list.
 */
public class AppShareEvent {
    private final String share;

    public AppShareEvent(String share) {
        this.share = share;
    }

    public String getShare() {
        return share;
    }
}
