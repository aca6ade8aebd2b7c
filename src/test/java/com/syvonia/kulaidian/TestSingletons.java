package com.syvonia.kulaidian;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a fresh app (database, preferences); the app's singletons would
 * keep the previous one, so tests drop them first. ButterKnife's click switch is reset with them.
 */
public final class TestSingletons {
    private TestSingletons() {
    }

    public static void reset(Class<?>... classes) throws Exception {
        // ButterKnife turns clicks back on with a post that a test's looper reset drops.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        for (Class<?> c : classes) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
