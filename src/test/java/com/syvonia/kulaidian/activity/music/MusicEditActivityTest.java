package com.syvonia.kulaidian.activity.music;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.activity.mine.MineSeekActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.entity.mine.MineSeekInfo;
import com.syvonia.kulaidian.network.api.ContentApi;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicEditActivityTest {

    @Test
    public void cutsTheClipBetweenTheMarkersUploadsItAndSavesTheTask() throws Exception {
        TestBackend.signOut();
        TestBackend.login("13900000031");
        Activity caller = Robolectric.setupActivity(Activity.class);
        String song = silentMp3(caller, 120);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(caller, Uri.parse(song)), new MediaInfo(120000, 0));
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MusicEditActivity.start(caller, song, "晴天", "周杰伦", "叶惠美");
        ActivityController<MusicEditActivity> controller = Robolectric
                .buildActivity(MusicEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MusicEditActivity screen = controller.get();
        // The clip between the default markers plays.
        assertEquals("00:30 - 00:50", text(screen, R.id.music_edit_time_text));
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(30, players.get(0).getCurrentPosition() / 1000);

        // Moving the start keeps the length; the end keeps the clip within 15 to 50 s of it.
        drag(screen.findViewById(R.id.music_edit_brightness), 0);
        assertEquals("00:00 - 00:20", text(screen, R.id.music_edit_time_text));
        drag(screen.findViewById(R.id.music_edit_time), 5);
        assertEquals("00:00 - 00:15", text(screen, R.id.music_edit_time_text));
        assertEquals("15S", text(screen, R.id.music_edit_length));
        drag(screen.findViewById(R.id.music_edit_time), 52);
        assertEquals("00:00 - 00:50", text(screen, R.id.music_edit_time_text));

        screen.findViewById(R.id.music_edit_release).performClick();
        Intent result = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MusicReleaseStateActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("state", false));

        File[] cuts = new File(ApiConfig.cutterDir).listFiles();
        assertEquals(1, cuts.length);
        assertEquals(50, ((MP3AudioHeader) new MP3File(cuts[0]).getAudioHeader()).getTrackLength());
        Reply<MineSeekInfo> mine = new Reply<>();
        ContentApi.getInstance().loadMineSeeks(1, 20, mine);
        MineSeekEntity task = mine.vdata().task_list.get(0);
        assertEquals("晴天", task.getTsk_song_name());
        assertEquals("周杰伦", task.getTsk_song_artist());
        controller.pause().destroy();

        // The result screen goes on to the user's tasks.
        MusicReleaseStateActivity state = Robolectric.buildActivity(MusicReleaseStateActivity.class, result).setup().get();
        assertEquals("发布成功", text(state, R.id.act_music_release_stateTitle));
        state.findViewById(R.id.act_music_release_stateCofimButton).performClick();
        assertEquals(MineSeekActivity.class.getName(), shadowOf(state).getNextStartedActivity().getComponent().getClassName());
    }

    /** A drag of a marker as the user makes it: moved, then let go. */
    private static void drag(SeekBar bar, int to) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(to);
        listener.onProgressChanged(bar, bar.getProgress(), true);
        listener.onStopTrackingTouch(bar);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MPEG-1 layer III at 128 kbit/s, 44.1 kHz: silent frames of 417 bytes, 38.28 a second. */
    private static String silentMp3(Activity activity, int seconds) throws Exception {
        File file = new File(activity.getFilesDir(), "song.mp3");
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x44;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < seconds * 44100 / 1152; i++) {
                out.write(frame);
            }
        }
        return file.getPath();
    }
}
