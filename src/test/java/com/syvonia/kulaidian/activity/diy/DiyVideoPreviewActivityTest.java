package com.syvonia.kulaidian.activity.diy;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.entity.diy.VideoCover;
import com.syvonia.kulaidian.network.api.DiyApi;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.service.download.diy.DiyVideoCoverService;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.utils.CryptoUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class DiyVideoPreviewActivityTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class, VideoPlayer.class);
        caller = Robolectric.setupActivity(Activity.class);
    }

    private DiyVideoPreviewActivity open() {
        return Robolectric.buildActivity(DiyVideoPreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void settingALocalVideoMakesItTheCallVideo() throws Exception {
        LocalVideo video = new LocalVideo();
        video.setData("/sdcard/DCIM/beach.mp4");
        video.setDuration("01:05");
        DiyVideoPreviewActivity.startWithLocalVideo(caller, video);
        DiyVideoPreviewActivity screen = open();

        screen.findViewById(R.id.local_preview_set).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_preview_complete).getVisibility());
        String id = CryptoUtils.md5("/sdcard/DCIM/beach.mp4");
        assertEquals(id, KuCallPrefs.getRingId());
        assertEquals("/sdcard/DCIM/beach.mp4", MultimediaDao.getInstance().loadMultimediaById(id).getVideoPath());
        Intent cover = shadowOf(screen).getNextStartedService();
        assertEquals(DiyVideoCoverService.class.getName(), cover.getComponent().getClassName());
        assertFalse(((VideoCover) cover.getSerializableExtra("cover")).isGrabVideo);

        // Opened again, it shows as the current call video.
        DiyVideoPreviewActivity.startWithLocalVideo(caller, video);
        Button set = open().findViewById(R.id.local_preview_set);
        assertEquals("当前来电", set.getText().toString());
        assertFalse(set.isEnabled());
    }

    @Test
    public void settingAGrabbedVideoDownloadsItMakesItTheCallVideoAndReportsItsCover() throws Exception {
        String link = TestBackend.start() + "/app/operator/task/dispatch?vt_mid=v4";
        Reply<GrabVideo> grab = new Reply<>();
        DiyApi.getInstance().loadGrabVideo(link, grab);
        GrabVideo video = grab.vdata();
        DiyVideoPreviewActivity.startWithGrabVideo(caller, video);
        DiyVideoPreviewActivity screen = open();

        screen.findViewById(R.id.local_preview_set).performClick();
        Intent coverIntent = await(() -> shadowOf(screen).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_preview_complete).getVisibility());
        String id = CryptoUtils.md5(video.videoUrl);
        File file = new File(ApiConfig.videoDir, id + ".mp4");
        assertArrayEquals(TestBackend.fetch(video.videoUrl), Files.readAllBytes(file.toPath()));
        assertEquals(id, KuCallPrefs.getRingId());
        assertEquals(file.getPath(), MultimediaDao.getInstance().loadMultimediaById(id).getVideoPath());

        // The cover service makes the cover from the first frame and reports it with the grab.
        VideoCover cover = (VideoCover) coverIntent.getSerializableExtra("cover");
        assertTrue(cover.isGrabVideo);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
        Robolectric.buildIntentService(DiyVideoCoverService.class, coverIntent).create().startCommand(0, 1);
        String reported = await(() -> {
            Reply<GrabVideo> again = new Reply<>();
            DiyApi.getInstance().loadGrabVideo(link, again);
            String imagePath = again.vdata().imagePath;
            return imagePath.contains("/media/cover/f") ? imagePath : null;
        });
        assertTrue(new File(cover.imagePath).exists());
        assertArrayEquals(Files.readAllBytes(new File(cover.imagePath).toPath()), TestBackend.fetch(reported));
    }
}
