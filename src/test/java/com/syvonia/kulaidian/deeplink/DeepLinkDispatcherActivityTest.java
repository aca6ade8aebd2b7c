package com.syvonia.kulaidian.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syvonia.kulaidian.TestBackend;

import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.activity.seek.SingleCallDetailActivity;
import com.syvonia.kulaidian.activity.seek.SingleVideoDetail2Activity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkDispatcherActivityTest {

    private static Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(DeepLinkDispatcherActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void homeLinkOpensTheMainScreenAndDetailLinksTheCallOrVideoDetail() throws Exception {
        // ARouter keeps the app of the first test that started it: this test's app takes its place.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());

        Intent home = shadowOf(open("kulaidian://home")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        open("kulaidian://detail?id=v1&type=1");
        Intent call = TestBackend.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SingleCallDetailActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("v1", call.getStringExtra("vtMid"));
        assertEquals(1, call.getIntExtra("from", 0));

        open("kulaidian://detail?id=v2&type=2");
        Intent video = TestBackend.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SingleVideoDetail2Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("v2", video.getStringExtra("vtMid"));

        // A detail link without its id opens nothing.
        open("kulaidian://detail?type=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
