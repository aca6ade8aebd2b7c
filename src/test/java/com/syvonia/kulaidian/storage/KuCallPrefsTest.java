package com.syvonia.kulaidian.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.db.dao.MultimediaInfoDao;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.db.settings.AppSettings;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.storage.prefs.CallPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KuCallPrefsTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class);
    }

    @Test
    public void ringIdSetForAllCallsIsTheCurrentVideoEverywhere() {
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId("m1");
        info.setVideoPath("/sdcard/KuCall/call/video/m1.mp4");
        MultimediaDao.getInstance().saveMultimedia(info);

        KuCallPrefs.saveRingId("m1");

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("m1", CallPrefs.getRingId());
        assertEquals("m1", AppSettings.getCurrentRingId());
        assertEquals("m1", AppSettings.getMultimediaId(context));
        assertEquals("m1", AppPreferences.getCurrentVideoId());
        assertEquals("/sdcard/KuCall/call/video/m1.mp4",
                MultimediaInfoDao.getInstance().findByMid(AppSettings.getCurrentRingMid()).getVideoPath());
    }
}
