package com.syvonia.kulaidian.activity.seek;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older video detail, opened by its route as the home lists and the deep links open it. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoDetail2ActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(VideoPlayer.class);
        TestBackend.signOut();
        SeekTests.playable("/media/video/v5.mp4");
    }

    @Test
    public void playsTheVideoCountsPicksAndSavesIt() {
        int downloads = SingleCallDetailActivityTest.video("v5").optInt("vtCountDownload");
        int picks = SingleCallDetailActivityTest.video("v5").optInt("vtCountPick");
        ActivityController<SingleVideoDetail2Activity> c = SeekTests.open(SingleVideoDetail2Activity.class,
                caller -> ARouter.getInstance().build("/detail/video").withString("vtMid", "v5").navigation(caller));
        SingleVideoDetail2Activity screen = c.get();
        // The video loads by its id and plays.
        await(() -> {
            SeekTests.idle(VideoPlayer.getInstance());
            return VideoPlayer.getInstance().isPlaying() ? true : null;
        });

        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.pickView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("x3", text(screen, R.id.numberGTV));

        screen.findViewById(R.id.detail_save2Local_TV).performClick();
        SeekTests.runDownload();
        Dialog tip = SeekTests.awaitDownload(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertTrue(tip.isShowing());
        SeekTests.assertSaved("v5");
        await(() -> SingleCallDetailActivityTest.video("v5").optInt("vtCountDownload") > downloads ? true : null);

        SeekTests.closeAll();
        await(() -> SingleCallDetailActivityTest.video("v5").optInt("vtCountPick") == picks + 3 ? true : null);
    }
}
