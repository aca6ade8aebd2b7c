package com.syvonia.kulaidian.activity.music;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.utils.MusicScannerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MusicLocalSelectActivityTest {
    private Application app;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(UserSessionManager.class);
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void loggedOutOpensLoginFirst() {
        MusicLocalSelectActivity.start(caller);

        assertEquals(LoginActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterStoragePermissionListsMinuteLongSongsUnderLettersAndOpensTheCut() throws Exception {
        UserSessionManager.getInstance().setLoggedIn();
        Robolectric.setupContentProvider(MusicScannerTest.AudioTable.class, MediaStore.AUTHORITY);
        String sunny = song(1, "晴天", "周杰伦", 269000, "qingtian.mp3");
        song(2, "安静", "周杰伦", 334000, "anjing.mp3");
        song(3, "Apple", "Ann", 180000, "apple.mp3");
        song(4, "Ring", "Ann", 30000, "ring.mp3");

        MusicLocalSelectActivity.start(caller);
        MusicLocalSelectActivity screen = Robolectric
                .buildActivity(MusicLocalSelectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        RecyclerView list = screen.findViewById(R.id.act_music_select_local_recyclerview);
        List<String> rows = await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean header = row.findViewById(R.id.item_contact_letter_layout).getVisibility() == View.VISIBLE;
                shown.add((header ? text(row, R.id.item_contact_letter) + " | " : "") + text(row, R.id.music_title));
            }
            return shown.size() < 3 ? null : shown;
        });
        assertEquals(Arrays.asList("A | 安静", "Apple", "Q | 晴天"), rows);

        list.getChildAt(2).performClick();
        Intent cut = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicEditActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(sunny, cut.getStringExtra("url"));
        assertEquals("晴天", cut.getStringExtra("title"));
        assertEquals("周杰伦", cut.getStringExtra("artist"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String song(long id, String title, String artist, long duration, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues row = new ContentValues();
        row.put(Media._ID, id);
        row.put(Media.TITLE, title);
        row.put(Media.ARTIST, artist);
        row.put(Media.DURATION, duration);
        row.put(Media.SIZE, 3L);
        row.put(Media.DATA, file.getPath());
        row.put(Media.ALBUM, "专辑");
        row.put(Media.ALBUM_ID, id);
        row.put(Media.IS_MUSIC, 1);
        row.put(Media.DISPLAY_NAME, name);
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }
}
