package com.syvonia.kulaidian.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvonia.accessibility.service.MyAccessibilityService;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.newbies.NewbiesVideoPlayActivity;
import com.syvonia.kulaidian.activity.newbies.NewbiesVideoPreviewActivity;
import com.syvonia.kulaidian.activity.newbies.NewbiesVideoSelectActivity;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.utils.PreferenceHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The start: the splash (with ads off and on), the newbie guide, the data update, later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestSingletons.reset(PreferenceHelper.class, MultimediaDao.class);
        Field shown = SplashActivity.class.getDeclaredField("hasShownSplash");
        shown.setAccessible(true);
        shown.set(null, false);
        Launcher.playable("/media/video/v7.mp4", "/media/audio/a1.mp3");
    }

    private void adsOn(boolean on) {
        app.getSharedPreferences("KuCall", Context.MODE_PRIVATE).edit().putBoolean("ad_enabled", on).commit();
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    private void serviceOn() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new android.content.ComponentName(app, MyAccessibilityService.class).flattenToString());
    }

    @Test
    public void withAdsOffTheSplashWaitsThenOpensTheNewbieGuide() throws Exception {
        adsOn(false);
        Launcher run = Launcher.launch();
        assertTrue(run.screen() instanceof SplashActivity);
        run.advance(1900);
        assertTrue(run.screen() instanceof SplashActivity);
        run.advance(200);
        assertTrue(run.screen() instanceof NewbiesVideoPlayActivity);
        assertTrue(AppPreferences.isGuideShown(app));
    }

    @Test
    public void withAdsOnTheSplashAsksForPermissionsShowsNoAdAndGoesOn() throws Exception {
        Launcher run = Launcher.launch();
        SplashActivity splash = (SplashActivity) run.screen();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        run.answerPermissions(true);
        run.advance(1500);
        assertTrue(run.screen() instanceof SplashActivity);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.skip_view).getVisibility());
        run.awaitScreen(NewbiesVideoPlayActivity.class);
    }

    @Test
    public void aDeniedPermissionSkipsTheAdAndGoesOnSoon() throws Exception {
        Launcher run = Launcher.launch();
        run.answerPermissions(false);
        run.advance(550);
        assertTrue(run.screen() instanceof NewbiesVideoPlayActivity);
    }

    @Test
    public void theNewbieGuideLetsThePickedVideoBeSetThenOpensTheMainScreen() throws Exception {
        adsOn(false);
        AppPreferences.setDataUpdated(true);
        SeekTests.allowWriteSettings();
        Launcher run = Launcher.launch();
        run.awaitScreen(NewbiesVideoPlayActivity.class);
        serviceOn();
        run.advance(200);
        // The guide's video comes from the backend, however long the machine takes to answer.
        assertEquals(TestBackend.start() + "/media/video/v7.mp4", TestBackend.await(() -> {
            String url = PreferenceHelper.getInstance().getString("newbie_video_url", "");
            return url.isEmpty() ? null : url;
        }));

        NewbiesVideoSelectActivity select = run.awaitScreen(NewbiesVideoSelectActivity.class);
        ViewPager pager = select.findViewById(R.id.newbies_select_video_viewpager);
        RecyclerView videos = pager.getChildAt(0).findViewById(R.id.newbies_select_video_recycler);
        run.advance(200);
        assertEquals(7, (int) TestBackend.await(() -> videos.getAdapter().getItemCount() == 0 ? null : videos.getAdapter().getItemCount()));
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 1920);
        assertEquals("城市夜景", Launcher.text(videos.getChildAt(0), R.id.select_video_title));

        run.click(videos.getChildAt(0));
        NewbiesVideoPreviewActivity preview = run.awaitScreen(NewbiesVideoPreviewActivity.class);
        run.click(preview.findViewById(R.id.newbies_set_button));
        run.answerPermissions(true);
        SeekTests.runDownload();
        View done = SeekTests.awaitDownload(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertEquals("设置成功", Launcher.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        run.click(done);
        run.awaitScreen(MainActivity.class);
        SeekTests.assertSetAsCallVideo("v7");
    }

    @Test
    public void theGuideListsSongsOnceAndStrollsToTheMainScreen() throws Exception {
        adsOn(false);
        Launcher run = Launcher.launch();
        NewbiesVideoSelectActivity select = run.awaitScreen(NewbiesVideoSelectActivity.class);
        ViewPager pager = select.findViewById(R.id.newbies_select_video_viewpager);
        for (int shown = 0; shown < 2; shown++) {
            pager.setCurrentItem(0);
            run.advance(100);
            pager.setCurrentItem(1);
            run.advance(300);
        }
        RecyclerView songs = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.newbies_select_video_recycler);
        assertEquals(3, songs.getAdapter().getItemCount());
        songs.measure(0, 0);
        songs.layout(0, 0, 1080, 1920);
        assertEquals("星光小夜曲", Launcher.text(songs.getChildAt(0), R.id.select_video_title));
        run.click(select.findViewById(R.id.newbies_select_video_stroll));
        run.awaitScreen(MainActivity.class);
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() throws Exception {
        adsOn(false);
        AppPreferences.setGuideShown(app);
        Launcher run = Launcher.launch();
        run.advance(2100);
        assertTrue(run.screen() instanceof MainActivity);
    }

    @Test
    public void anUpgradeWithTheServiceOnUpdatesTheDataFirst() throws Exception {
        adsOn(false);
        serviceOn();
        SeekTests.allowWriteSettings();
        String audio = app.getFilesDir() + "/m1.mp3";
        new java.io.FileOutputStream(audio).close();
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId("m1");
        info.setVideoPath(app.getFilesDir() + "/m1.mp4");
        info.setAudioPath(audio);
        MultimediaDao.getInstance().saveMultimedia(info);
        KuCallPrefs.saveRingId("m1");

        Launcher run = Launcher.launch();
        DataLoadingActivity loading = run.awaitScreen(DataLoadingActivity.class);
        run.advance(1500);
        assertTrue(Launcher.text(loading.getWindow().getDecorView(), R.id.loading_text).startsWith("正在更新数据 ("));
        run.awaitScreen(MainActivity.class);
        ContentValues ringtone = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (audio.equals(insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA))) ringtone = insert.getContentValues();
        }
        assertTrue(ringtone.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(AppPreferences.isDataUpdated());
    }

    @Test
    public void theWelcomeScreenOpensTheMainScreen() throws Exception {
        Launcher run = Launcher.open(new Intent(app, WelcomeActivity.class));
        run.awaitScreen(MainActivity.class);
    }
}
