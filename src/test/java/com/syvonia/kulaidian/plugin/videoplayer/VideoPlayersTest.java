package com.syvonia.kulaidian.plugin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The shared video, call-screen and audio players, driven as their screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    private final List<MediaPlayer> created = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(VideoPlayer.class, CallVideoPlayer.class, AudioPlayer.class);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String media(String path) {
        String url = TestBackend.start() + path;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return url;
    }

    /** Runs what the player has queued on its own thread. */
    private static void idle(Object player) throws Exception {
        Field field = player.getClass().getDeclaredField("handler");
        field.setAccessible(true);
        shadowOf(((Handler) field.get(player)).getLooper()).idle();
    }

    private ShadowMediaPlayer last() {
        return shadowOf(created.get(created.size() - 1));
    }

    @Test
    public void videoViewPlaysUrlLoopingAndPausesAndResumes() throws Exception {
        String url = media("/media/video/v1.mp4");
        KuVideoView view = new KuVideoView(activity);
        activity.setContentView(view);
        VideoPlayer player = VideoPlayer.getInstance();

        view.play(url, 540, 960);
        idle(player);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), last().getDataSource());
        assertEquals(State.STARTED, last().getState());
        assertTrue(created.get(0).isLooping());

        player.pause();
        idle(player);
        assertTrue(player.isPaused());
        assertEquals(State.PAUSED, last().getState());

        player.resume();
        idle(player);
        assertTrue(player.isPlaying());
        assertEquals(State.STARTED, last().getState());

        player.release();
        idle(player);
        assertTrue(player.isIdle());
        assertEquals(State.END, last().getState());
    }

    @Test
    public void videoViewWithFailingSourceStaysIdle() throws Exception {
        String url = TestBackend.start() + "/media/video/missing.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not found"));
        KuVideoView view = new KuVideoView(activity);
        VideoPlayer player = VideoPlayer.getInstance();

        view.play(url);
        idle(player);
        assertTrue(player.isIdle());
        assertFalse(player.isPlaying());
        assertEquals(State.IDLE, last().getState());
    }

    @Test
    public void callVideoPlaysLocalFileMutedOrWithSoundAndStops() throws Exception {
        File file = new File(activity.getFilesDir(), "call.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        KuCallVideoView view = new KuCallVideoView(activity);
        CallVideoPlayer player = CallVideoPlayer.getInstance();

        view.play(file.getPath(), CallVideoPlayer.VOLUME_MUTED);
        idle(player);
        ShadowMediaPlayer muted = last();
        assertTrue(player.isPlaying());
        assertEquals(State.STARTED, muted.getState());
        assertEquals(0f, muted.getLeftVolume(), 0f);
        assertEquals(0f, muted.getRightVolume(), 0f);

        player.stop();
        idle(player);
        assertTrue(player.isIdle());
        assertEquals(State.END, muted.getState());

        view.play(file.getPath(), CallVideoPlayer.VOLUME_NORMAL);
        idle(player);
        assertTrue(player.isPlaying());
        assertEquals(State.STARTED, last().getState());
        assertEquals(1f, last().getLeftVolume(), 0f);
    }

    @Test
    public void audioPlayerPlaysClipUntilStopped() throws Exception {
        String url = media("/media/audio/a1.mp3");
        AudioPlayer player = AudioPlayer.getInstance();
        player.init();

        player.play(url);
        idle(player);
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(State.STARTED, shadowOf(mediaPlayer).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());

        player.pause();
        idle(player);
        assertTrue(player.isPaused());
        player.start();
        idle(player);
        assertTrue(player.isPlaying());

        player.stop();
        idle(player);
        assertFalse(player.isPlaying());
        assertEquals(State.IDLE, shadowOf(mediaPlayer).getState());

        player.release();
        idle(player);
        assertEquals(State.END, shadowOf(mediaPlayer).getState());
    }
}
