package com.syvonia.kulaidian.service.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run files and the cache clean. */
@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class);
    }

    private static File file(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    @Test
    public void firstRunMakesTheFoldersHidesTheirMediaAndPutsTheSilentRingtone() throws Exception {
        Robolectric.buildService(InitService.class).create().get().onHandleIntent(null);

        assertTrue(new File(ApiConfig.audioDir).isDirectory());
        assertTrue(new File(ApiConfig.videoDir, ".nomedia").exists());
        assertTrue(new File(ApiConfig.pictureDir, ".nomedia").exists());
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("null.mp3")) {
            byte[] silent = new byte[asset.available()];
            asset.read(silent);
            assertTrue(silent.length > 0);
            assertArrayEquals(silent, Files.readAllBytes(new File(ApiConfig.silentAudioPath).toPath()));
        }
    }

    @Test
    public void cacheCleanKeepsSavedCallVideosAndEmptiesTheCaches() throws Exception {
        File saved = file(ApiConfig.videoDir + "/saved.mp4");
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId("saved");
        info.setVideoPath(saved.getPath());
        MultimediaDao.getInstance().saveMultimedia(info);
        File stray = file(ApiConfig.videoDir + "/stray.mp4");
        File hidden = file(ApiConfig.videoDir + "/.nomedia");
        File image = file(ApiConfig.cacheDir + "cover.jpg");
        CleanCacheService service = Robolectric.buildService(CleanCacheService.class).create().get();
        File proxied = file(service.getExternalCacheDir() + "/video-cache/clip.mp4");

        service.onHandleIntent(null);

        assertTrue(saved.exists());
        assertTrue(hidden.exists());
        assertFalse(stray.exists());
        assertFalse(image.exists());
        assertFalse(proxied.exists());
    }
}
