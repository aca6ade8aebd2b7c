package com.syvonia.kulaidian.ottoEvent;

/**
 * A WeChat sign-in answer on AppBus: the auth code (id) and the state it was asked with.
 */
public class AppShopEvent {
    private final String id;
    private final String state;

    public AppShopEvent(String id, String state) {
        this.id = id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }
}
