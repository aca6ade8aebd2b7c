package com.syvonia.kulaidian.service.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvonia.kulaidian.PhoneBook;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.CallVideoPlayer;
import com.syvonia.kulaidian.service.guardian.AlarmService;
import com.syvonia.kulaidian.service.guardian.MyJobService;
import com.syvonia.kulaidian.service.guardian.OnePixelActivity;
import com.syvonia.kulaidian.service.notification.SystemNotificationService;
import com.syvonia.kulaidian.storage.KuCallPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The call show: the accept service, started as the app starts it, and calls rung at the phone. */
@RunWith(RobolectricTestRunner.class)
public class AcceptServiceTest {
    public static final String FRIEND = "13800138000";
    private static final String STRANGER = "13900139000";
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    private Application app;
    private TelephonyManager phone;
    private AudioManager audio;
    private ServiceController<AcceptService> service;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class, ContactDao.class, CallVideoPlayer.class);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG);
        PhoneBook.install();
        PhoneBook.contact(1, "Alice", "138 0013 8000", "A");
        phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        service = startAcceptService();
    }

    /** The service as the app starts it, with the phone idle since the last test's calls. */
    public static ServiceController<AcceptService> startAcceptService() throws Exception {
        Field state = AcceptService.class.getDeclaredField("lastCallState");
        state.setAccessible(true);
        state.set(null, TelephonyManager.CALL_STATE_IDLE);
        return Robolectric.buildService(AcceptService.class).create();
    }

    /** A saved call video (a file the player knows), with or without its own ring audio. */
    public static String video(String id, boolean withAudio) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId(id);
        info.setSongName("song " + id);
        info.setVideoPath(file.getPath());
        info.setAudioPath(withAudio ? file.getPath().replace(".mp4", ".mp3") : "");
        MultimediaDao.getInstance().saveMultimedia(info);
        return file.getPath();
    }

    static void contactVideo(String number, String id) {
        ContactsEntity contact = new ContactsEntity("Alice", number);
        contact.setMultimediaId(id);
        ContactDao.getInstance().saveRingContact(contact);
    }

    /** Sets the call state and runs what the app then does: the 300 ms start and the player's thread. */
    public static void call(int state, String number) throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(state, number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Field field = CallVideoPlayer.class.getDeclaredField("handler");
        field.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            shadowOf(((Handler) field.get(CallVideoPlayer.getInstance())).getLooper()).idle();
        }
    }

    /** The call screens that the app has added to the window manager. */
    public static List<View> overlays() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        return views.stream().filter(view -> view.findViewById(R.id.call_slide) != null).collect(Collectors.toList());
    }

    public static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer player() {
        return shadowOf(players.get(players.size() - 1));
    }

    @Test
    public void callFromAContactWithItsOwnVideoShowsItWithNameAndNumberAndMutesTheRing() throws Exception {
        String friendVideo = video("friend", true);
        video("all", true);
        KuCallPrefs.saveRingId("all");
        contactVideo(FRIEND, "friend");

        call(TelephonyManager.CALL_STATE_RINGING, FRIEND);

        assertEquals(1, overlays().size());
        assertEquals("Alice", text(overlays().get(0), R.id.call_name));
        assertEquals(FRIEND, text(overlays().get(0), R.id.call_number));
        assertTrue(CallVideoPlayer.getInstance().isPlaying());
        assertEquals(DataSource.toDataSource(friendVideo), player().getDataSource());
        // The ring stream is silenced and the video plays with its sound at the ring's level.
        assertEquals(1f, player().getLeftVolume(), 0f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        int scaled = (int) (5f / audio.getStreamMaxVolume(AudioManager.STREAM_RING) * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(scaled, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void callFromAnotherNumberShowsTheRingVideoMutedUnderTheSystemRingtone() throws Exception {
        String ringVideo = video("all", true);
        KuCallPrefs.saveRingId("all");
        contactVideo(FRIEND, "all");

        call(TelephonyManager.CALL_STATE_RINGING, STRANGER);

        assertEquals("陌生号码", text(overlays().get(0), R.id.call_name));
        assertEquals(DataSource.toDataSource(ringVideo), player().getDataSource());
        assertEquals(0f, player().getLeftVolume(), 0f);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void callFromAContactsNumberWithTheCountryCodeShowsTheContactsName() throws Exception {
        video("all", true);
        KuCallPrefs.saveRingId("all");

        call(TelephonyManager.CALL_STATE_RINGING, "+86" + FRIEND);

        assertEquals("Alice", text(overlays().get(0), R.id.call_name));
    }

    @Test
    public void ringVideoWithoutItsOwnAudioPlaysWithSoundAndNoVideoSetShowsNothing() throws Exception {
        call(TelephonyManager.CALL_STATE_RINGING, STRANGER);
        assertTrue(overlays().isEmpty());
        call(TelephonyManager.CALL_STATE_IDLE, "");

        video("silent", false);
        KuCallPrefs.saveRingId("silent");
        call(TelephonyManager.CALL_STATE_RINGING, STRANGER);
        assertEquals(1f, player().getLeftVolume(), 0f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void answeringRemovesTheOverlayStopsTheVideoAndRestoresTheVolumes() throws Exception {
        video("friend", true);
        contactVideo(FRIEND, "friend");
        call(TelephonyManager.CALL_STATE_RINGING, FRIEND);
        assertEquals(1, overlays().size());

        call(TelephonyManager.CALL_STATE_OFFHOOK, FRIEND);

        assertTrue(overlays().isEmpty());
        assertTrue(CallVideoPlayer.getInstance().isIdle());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A second call rings again once the first has ended.
        call(TelephonyManager.CALL_STATE_IDLE, "");
        call(TelephonyManager.CALL_STATE_RINGING, FRIEND);
        assertEquals(1, overlays().size());
    }

    @Test
    public void serviceIsStartedByAlarmJobNotificationsAndBroadcastsAndKeepsOneListener() {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(new ComponentName(app, MyJobService.class), jobs.getAllPendingJobs().get(0).getService());
        assertTrue(jobs.getAllPendingJobs().get(0).isPersisted());

        shadowOf(app).clearStartedServices();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertStartsAcceptService();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(30000L, shadowOf(alarms).peekNextScheduledAlarm().interval);
        assertEquals(AlarmService.class.getName(),
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        Robolectric.buildService(MyJobService.class).create().get().onStartJob(null);
        assertStartsAcceptService();
        Robolectric.buildService(SystemNotificationService.class).create().get().onNotificationPosted(null);
        assertStartsAcceptService();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertStartsAcceptService();

        // The screen going off opens the one-pixel screen; coming back on closes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pixel = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), pixel.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(OnePixelActivity.class, pixel).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());

        PhoneStateListener listener = shadowOf(phone).getListener();
        assertNotNull(listener);
        service.startCommand(0, 2);
        AcceptService.startInForeground(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertSame(listener, shadowOf(phone).getListener());
    }

    private void assertStartsAcceptService() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("AcceptService was not started", started);
        } while (!AcceptService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("android.intent.action.RUN", started.getAction());
        shadowOf(app).clearStartedServices();
    }
}
