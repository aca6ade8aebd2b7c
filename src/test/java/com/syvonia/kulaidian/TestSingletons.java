package com.syvonia.kulaidian;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a fresh app (database, preferences); the app's singletons would
 * keep the previous one, so tests drop them first.
 */
public final class TestSingletons {
    private TestSingletons() {
    }

    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
