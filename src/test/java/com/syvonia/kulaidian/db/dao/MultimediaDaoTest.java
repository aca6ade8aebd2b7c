package com.syvonia.kulaidian.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultimediaDaoTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class);
    }

    static MultimediaInfo media(String id) {
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId(id);
        info.setSongName("song " + id);
        info.setVideoPath("/sdcard/KuCall/call/video/" + id + ".mp4");
        info.setAudioPath("/sdcard/KuCall/call/audio/" + id + ".mp3");
        info.setPicturePath("/sdcard/KuCall/call/picture/" + id + ".jpg");
        info.setVideoWide(720);
        info.setVideoHigh(1280);
        return info;
    }

    @Test
    public void savedMediaIsReadBackForTheCallShow() {
        assertTrue(MultimediaDao.getInstance().saveMultimedia(media("m1")));

        MultimediaInfo read = MultimediaDao.getInstance().loadMultimediaById("m1");
        assertEquals("song m1", read.getSongName());
        assertEquals("/sdcard/KuCall/call/video/m1.mp4", read.getVideoPath());
        assertEquals("/sdcard/KuCall/call/audio/m1.mp3", read.getAudioPath());
        assertEquals(1280, read.getVideoHigh());
        assertNull(MultimediaDao.getInstance().loadMultimediaById("unknown"));
    }

    @Test
    public void listIsNewestFirstWithTheGivenIdOnTop() {
        MultimediaDao.getInstance().saveMultimedia(media("a"));
        MultimediaDao.getInstance().saveMultimedia(media("b"));
        MultimediaDao.getInstance().saveMultimedia(media("c"));

        List<MultimediaInfo> list = MultimediaDao.getInstance().loadMultimediaList("a");
        assertEquals("a", list.get(0).getMultimediaId());
        assertEquals("c", list.get(1).getMultimediaId());
        assertEquals("b", list.get(2).getMultimediaId());
    }

    @Test
    public void audioPathIsUpdatedForTheVideoAndItsFilesAreKept() {
        MultimediaInfo info = media("v");
        info.setAudioPath(null);
        MultimediaDao.getInstance().saveMultimedia(info);

        MultimediaDao.getInstance().updateAudioPath(info.getVideoPath(), "/sdcard/KuCall/call/audio/v.mp3");

        assertEquals("/sdcard/KuCall/call/audio/v.mp3", MultimediaDao.getInstance().queryById("v").getAudioPath());
        assertTrue(MultimediaInfoDao.getInstance().contains("/sdcard/KuCall/call/audio/v.mp3"));
        assertTrue(MultimediaInfoDao.getInstance().contains(info.getVideoPath()));
        assertFalse(MultimediaInfoDao.getInstance().contains("/sdcard/KuCall/call/video/other.mp4"));
    }
}
