package com.syvonia.kulaidian.activity.seek;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.robolectric.Shadows.shadowOf;


import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.entity.detail.SeekDetailInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.plugin.videoplayer.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 求视频 task screen, opened as the discover feed and the user's lists open it. */
@RunWith(RobolectricTestRunner.class)
public class SeekTaskActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(AudioPlayer.class);
        TestBackend.signOut();
        for (String clip : new String[]{"t2", "t3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.start() + "/media/clip/" + clip + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    private static SeekTaskActivity open(String tskMid) {
        return SeekTests.open(SeekTaskActivity.class, caller -> SeekTaskActivity.start(caller, tskMid)).get();
    }

    @Test
    public void showsTheTaskPlaysItsClipAndAddsACallWhenLoggedIn() throws Exception {
        SeekTests.signIn("13900000071");
        SeekTaskActivity screen = open("t2");
        assertEquals("海边的风", await(() -> text(screen, R.id.seek_music_name).isEmpty() ? null : text(screen, R.id.seek_music_name)));
        assertEquals("阿木", text(screen, R.id.seek_music_artist));
        assertEquals("阿杰", text(screen, R.id.seek_user_nickname));
        assertEquals("x 0", text(screen, R.id.seek_call_integer_count));
        assertEquals("2/10", text(screen, R.id.seek_call_progress_count));
        SeekTests.idle(AudioPlayer.getInstance());
        assertTrue(AudioPlayer.getInstance().isPlaying());

        screen.findViewById(R.id.seek_call_perform).performClick();
        assertEquals("3/10", text(screen, R.id.seek_call_progress_count));
        assertFalse(screen.findViewById(R.id.seek_call_perform).isEnabled());
        assertEquals(3, (int) await(() -> {
            Reply<SeekDetailInfo> reply = new Reply<>();
            ContentApi.getInstance().loadSeekDetail("t2", reply);
            int likes = reply.vdata().getTask_info().getTsk_count_like();
            return likes == 3 ? likes : null;
        }));
    }

    @Test
    public void aCallWhenLoggedOutOpensLogin() {
        SeekTaskActivity screen = open("t2");
        await(() -> text(screen, R.id.seek_music_name).isEmpty() ? null : true);
        screen.findViewById(R.id.seek_call_perform).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2/10", text(screen, R.id.seek_call_progress_count));
    }

    @Test
    public void aClipThatTheUserPausedStaysPausedWhenTheScreenComesBack() {
        ActivityController<SeekTaskActivity> c = SeekTests.open(SeekTaskActivity.class, caller -> SeekTaskActivity.start(caller, "t2"));
        SeekTaskActivity screen = c.get();
        await(() -> text(screen, R.id.seek_music_name).isEmpty() ? null : true);
        SeekTests.idle(AudioPlayer.getInstance());
        assertTrue(AudioPlayer.getInstance().isPlaying());
        screen.findViewById(R.id.seek_music_play).performClick();
        c.pause().resume();
        SeekTests.idle(AudioPlayer.getInstance());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aLikeByAnotherUserWhoseIdStartsWithTheUsersIdLeavesTheCallOpen() throws Exception {
        String liker = SeekTests.signIn("13900000073");
        assertTrue(liker.startsWith("u1"));
        SeekTaskActivity first = open("t3");
        await(() -> text(first, R.id.seek_music_name).isEmpty() ? null : true);
        first.findViewById(R.id.seek_call_perform).performClick();
        await(() -> {
            Reply<SeekDetailInfo> reply = new Reply<>();
            ContentApi.getInstance().loadSeekDetail("t3", reply);
            return reply.vdata().getTask_info().getTsk_count_like() == 1 ? true : null;
        });
        SeekTests.closeAll();

        assertEquals("u1", SeekTests.signIn("13800000001"));
        SeekTaskActivity screen = open("t3");
        await(() -> text(screen, R.id.seek_music_name).isEmpty() ? null : true);
        assertTrue(screen.findViewById(R.id.seek_call_perform).isEnabled());
    }
}
