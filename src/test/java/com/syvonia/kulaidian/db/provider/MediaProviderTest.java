package com.syvonia.kulaidian.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.db.settings.AppSettings;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.storage.KuCallPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaProviderTest {

    @Test
    public void outsideQueryGetsTheCurrentCallVideosRow() throws Exception {
        TestSingletons.reset(MultimediaDao.class);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri media = Uri.parse("content://" + MediaProvider.AUTHORITY + "/media");
        assertNull(resolver.query(media, null, null, null, null));

        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId("v2");
        info.setVideoPath("/sdcard/KuCall/call/video/v2.mp4");
        MultimediaDao.getInstance().saveMultimedia(info);
        KuCallPrefs.saveRingId("v2");

        try (Cursor cursor = resolver.query(media, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            assertEquals("/sdcard/KuCall/call/video/v2.mp4", cursor.getString(cursor.getColumnIndex("videoPath")));
        }
        assertTrue(AppSettings.isMediaQueried(RuntimeEnvironment.getApplication()));
    }
}
