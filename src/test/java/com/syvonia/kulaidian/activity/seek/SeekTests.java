package com.syvonia.kulaidian.activity.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;

import com.syvonia.accessibility.util.AccessibilityUtils;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.service.download.DownLoadVideoService;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.storage.UserSessionManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

/** What the find-and-set screens' tests share: a signed-in user, opening a screen as its caller does, reading text. */
public final class SeekTests {
    private SeekTests() {
    }

    /** Logged in on the backend and in the app's session, as the login screens leave it; returns the user's id. */
    public static String signIn(String phone) throws Exception {
        TestBackend.login(phone);
        Reply<UserJson> reply = new Reply<>();
        UserApi.getInstance().fetchUser(new HashMap<>(), reply);
        UserInfo info = new UserInfo();
        info.setId(reply.vdata().user.getU_mid());
        info.setNickname("阿酷");
        UserSessionManager.getInstance().saveUser(info);
        UserSessionManager.getInstance().setLoggedIn();
        return info.getId();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The screen that the caller's start method opens, created and shown (and closed by {@link #closeAll}),
     * in touch mode as on a phone used by touch: no view takes focus, so a page's list keeps no focus
     * to pull back into view while it scrolls.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Consumer<Activity> start) {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        Activity caller = Robolectric.setupActivity(Activity.class);
        start.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup();
    }

    /** Closes the screens that a test left open: they would still hear the app's events in the next test. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs what a player has queued on its own thread. */
    public static void idle(Object player) {
        try {
            Field field = player.getClass().getDeclaredField("handler");
            field.setAccessible(true);
            shadowOf(((Handler) field.get(player)).getLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Media that the players may open (the backend's files by path): ten minutes long, so that the
     * host's looping player (which doubles its pending events on each loop) never loops here.
     */
    public static void playable(String... paths) {
        for (String path : paths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.start() + path), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    /**
     * The permissions that the check screen lists, all given: over other apps, system settings,
     * notifications, and the one the user confirms by hand (id 11).
     */
    public static void allowAccessibility() {
        Application app = RuntimeEnvironment.getApplication();
        allowWriteSettings();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
        app.getSharedPreferences("accessiblity", Context.MODE_PRIVATE).edit().putBoolean("11", true).commit();
        if (!AccessibilityUtils.hasRequiredPermissions(app)) throw new AssertionError("accessibility permissions missing");
    }

    /** The user let the app change system settings (the ringtone) on the settings screen. */
    public static void allowWriteSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        if (!Settings.System.canWrite(app)) throw new AssertionError("cannot grant write settings");
    }

    /** Runs the download service that the screen started, until it has handled the request. */
    public static void runDownload() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) throw new AssertionError("no download started");
        } while (!DownLoadVideoService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(DownLoadVideoService.class, intent).create().startCommand(0, 1);
    }

    /**
     * A result of the download: the app's downloads are AsyncTasks, which run one after another,
     * so they may wait for a slow task that an earlier test left behind.
     */
    public static <T> T awaitDownload(Supplier<T> result) {
        for (int i = 0; ; i++) {
            try {
                return TestBackend.await(result);
            } catch (AssertionError e) {
                if (i == 5) throw e;
            }
        }
    }

    /** The video, its audio and cover downloaded and recorded, and the video the call video. */
    public static MultimediaInfo assertSaved(String vtMid) {
        MultimediaInfo saved = MultimediaDao.getInstance().loadMultimediaById(vtMid);
        assertTrue(new File(saved.getVideoPath()).length() > 0);
        assertTrue(new File(saved.getAudioPath()).length() > 0);
        assertTrue(awaitDownload(() -> new File(saved.getPicturePath()).length() > 0 ? true : null));
        assertEquals(vtMid, KuCallPrefs.getRingId());
        return saved;
    }

    /** Saved as the call video, and its audio made the ringtone. */
    public static void assertSetAsCallVideo(String vtMid) {
        Application app = RuntimeEnvironment.getApplication();
        MultimediaInfo saved = assertSaved(vtMid);
        // The audio is offered to the media store as the ringtone (the host's media provider,
        // which is newer than the phones that the app targets, refuses such a row).
        ContentValues ringtone = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (saved.getAudioPath().equals(insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA))) ringtone = insert.getContentValues();
        }
        assertTrue(ringtone.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
    }
}
