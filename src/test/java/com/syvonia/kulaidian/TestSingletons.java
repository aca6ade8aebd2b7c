package com.syvonia.kulaidian;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a fresh app (database, preferences); the app's singletons would
 * keep the previous one, so tests drop them first. ButterKnife's click switch and the default
 * EventBus are reset with them.
 */
public final class TestSingletons {
    private TestSingletons() {
    }

    public static void reset(Class<?>... classes) throws Exception {
        // ButterKnife turns clicks back on with a post that a test's looper reset drops.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // EventBus hands main-thread events on with one post at a time; when a looper reset drops
        // that post, the bus waits for it for good and later events never arrive.
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Class<?> c : classes) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
