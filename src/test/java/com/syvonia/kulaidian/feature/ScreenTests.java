package com.syvonia.kulaidian.feature;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.AppContext;

import java.lang.reflect.Field;

/** What the group, search and mine screens' tests share: routing, started screens, list rows. */
public final class ScreenTests {
    private ScreenTests() {
    }

    /**
     * ARouter initialises once per JVM: it keeps that test's app to start screens from, and
     * forgets the route groups that it has loaded. It initialises again on this test's app.
     */
    public static void routeFromThisApp() throws Exception {
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field init = Class.forName(name).getDeclaredField("hasInit");
            init.setAccessible(true);
            init.set(null, false);
        }
        ARouter.init((Application) AppContext.getAppContext());
    }

    /** The next screen that the app starts. */
    public static Intent nextStarted() {
        return await(() -> shadowOf((Application) AppContext.getAppContext()).getNextStartedActivity());
    }

    /** Lays the list out and waits until it holds a row besides its footer; returns the rows with the footer. */
    public static int rows(View root, int id) {
        return await(() -> {
            RecyclerView list = root.findViewById(id);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            return n > 1 ? n : null;
        });
    }

    public static View firstRow(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return await(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
    }
}
