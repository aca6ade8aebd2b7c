package com.syvonia.kulaidian.ottoEvent;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus: screens register while started and post AppShareEvent / AppShopEvent on
 * it.
 */
public class AppBus extends Bus {
    private static final AppBus INSTANCE = new AppBus();

    public static AppBus getInstance() {
        return INSTANCE;
    }
}
