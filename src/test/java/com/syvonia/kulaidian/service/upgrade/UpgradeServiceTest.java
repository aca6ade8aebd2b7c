package com.syvonia.kulaidian.service.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

    @Test
    public void upgradeCheckPollsForSixSecondsThenStops() {
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
