package com.syvonia.kulaidian.activity.seek;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailInfo;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.plugin.videoplayer.AudioPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPreviewPlayer;
import com.syvonia.kulaidian.service.download.DownLoadVideoService;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.utils.VideoDownloadUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An audio and its videos, opened as the discover feed and the home lists open it. */
@RunWith(RobolectricTestRunner.class)
public class SeekDetailActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    private final List<MediaPlayer> created = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        TestSingletons.reset(AudioPlayer.class, VideoPlayer.class, VideoPreviewPlayer.class);
        TestBackend.signOut();
        SeekTests.playable("/media/audio/a3.mp3", "/media/video/v5.mp4", "/media/video/v6.mp4");
        // The screen drops a start while it is shown; a failed test may leave one shown.
        Field shown = SeekDetailActivity.class.getDeclaredField("sVisible");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    static VideoDetailEntity video(String audioMid, String vtMid) {
        Reply<VideoDetailInfo> reply = new Reply<>();
        ContentApi.getInstance().loadVideoDetail(audioMid, reply);
        for (VideoDetailEntity v : reply.vdata().getVideo_list()) if (vtMid.equals(v.getVt_mid())) return v;
        throw new AssertionError("no video " + vtMid);
    }

    static ActivityController<SeekDetailActivity> open(VideoDetailEntity v) {
        ActivityController<SeekDetailActivity> c = SeekTests.open(SeekDetailActivity.class, caller -> SeekDetailActivity.start(caller,
                v.getAudio_mid(), v.getVt_mid(), v.getVt_oss_key_video(), v.getVt_title(), v.getVt_oss_key_cover(),
                v.getVt_oss_key_audio(), v.getVt_song_name(), v.getVt_song_artist(), v.getVt_count_play(), v.getVt_count_download()));
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The page at a position of the pager, once it is laid out. */
    static View page(SeekDetailActivity screen, int position) {
        RecyclerView pager = screen.findViewById(R.id.seek_video_recycler);
        return await(() -> {
            RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    @Test
    public void musicFirstThenTheChosenVideoThenTheOthersEachReportedAsPlayed() throws Exception {
        VideoDetailEntity chosen = video("a3", "v5");
        int v5Plays = chosen.getVt_count_play(), v6Plays = video("a3", "v6").getVt_count_play();
        ActivityController<SeekDetailActivity> c = open(chosen);
        SeekDetailActivity screen = c.get();

        View first = page(screen, 1);
        assertEquals("早安", ((android.widget.TextView) first.findViewById(R.id.seek_detail_video_title)).getText().toString());
        await(() -> video("a3", "v5").getVt_count_play() > v5Plays ? true : null);

        RecyclerView pager = screen.findViewById(R.id.seek_video_recycler);
        pager.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View second = page(screen, 2);
        assertEquals("晨光", ((android.widget.TextView) second.findViewById(R.id.seek_detail_video_title)).getText().toString());
        await(() -> video("a3", "v6").getVt_count_play() > v6Plays ? true : null);

        pager.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View music = page(screen, 0);
        assertEquals("早安铃声", ((android.widget.TextView) music.findViewById(R.id.first_audio_title)).getText().toString());
        assertEquals("已求到2个视频", ((android.widget.TextView) music.findViewById(R.id.seek_call_video_count)).getText().toString());
    }

    @Test
    public void settingTheVideoAsksForStorageFirstAndDoesNothingElse() {
        ActivityController<SeekDetailActivity> c = open(video("a3", "v6"));
        SeekDetailActivity screen = c.get();
        page(screen, 1).findViewById(R.id.seek_detail_set).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(DownLoadVideoService.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("", KuCallPrefs.getRingId());
    }

    @Test
    public void settingTheVideoDownloadsItMakesItTheCallVideoAndRingtoneAndReportsIt() throws Exception {
        SeekTests.signIn("13900000072");
        VideoDetailEntity before = video("a3", "v6");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SeekTests.allowWriteSettings();
        ActivityController<SeekDetailActivity> c = open(before);
        SeekDetailActivity screen = c.get();
        View page = page(screen, 1);
        page.findViewById(R.id.seek_detail_set).performClick();
        SeekTests.runDownload();

        assertEquals("当前来电", SeekTests.awaitDownload(() -> "当前来电".equals(text(page, R.id.seek_detail_down_progress)) ? "当前来电" : null));
        assertEquals("v6", KuCallPrefs.getRingId());
        SeekTests.assertSetAsCallVideo("v6");
        await(() -> video("a3", "v6").getVt_count_download() > before.getVt_count_download()
                && video("a3", "v6").getVt_count_set() > before.getVt_count_set() ? true : null);

        // The set dialog's video opens the call preview: the saved video over the call screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_video).performClick();
        VideoPreviewAvtivity preview = Robolectric.buildActivity(VideoPreviewAvtivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("酷来电", text(preview, R.id.activity_aideopreview_name));
        assertEquals("130 **** 0000", text(preview, R.id.activity_aideopreview_phone));
        String path = MultimediaDao.getInstance().loadMultimediaById("v6").getVideoPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        preview.onWindowFocusChanged(true);
        SeekTests.idle(VideoPreviewPlayer.getInstance());
        assertEquals(DataSource.toDataSource(path), shadowOf(created.get(created.size() - 1)).getDataSource());
    }

    @Test
    public void aVideoSetWhileAnotherDownloadsFollowsItAndAnErrorReplySavesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeekTests.allowWriteSettings();
        VideoDetailEntity gone = video("a3", "v5");
        gone.setVt_mid("gone");
        gone.setVt_oss_key_video(gone.getVt_oss_key_video().replace("v5.mp4", "gone.mp4"));
        VideoDownloadUtils.startVideoDownload(gone);
        VideoDownloadUtils.startVideoDownload(video("a3", "v5"));
        DownLoadVideoService service = Robolectric.buildService(DownLoadVideoService.class).create().get();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(started, 0, 1);
        }
        MultimediaInfo saved = SeekTests.awaitDownload(() -> MultimediaDao.getInstance().loadMultimediaById("v5"));
        assertTrue(new File(saved.getVideoPath()).length() > 0);
        assertNull(MultimediaDao.getInstance().loadMultimediaById("gone"));
    }
}
