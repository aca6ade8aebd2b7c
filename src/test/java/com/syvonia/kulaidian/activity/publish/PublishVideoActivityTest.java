package com.syvonia.kulaidian.activity.publish;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(VideoPlayer.class);
        caller = Robolectric.setupActivity(Activity.class);
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen for a group, its grab dialog answered with the copied link, and a title typed. */
    private PublishVideoActivity grabAndType(String copied, String title) {
        ((ClipboardManager) caller.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", copied));
        PublishVideoActivity.launch(caller, "c1", "夜跑俱乐部");
        PublishVideoActivity screen = Robolectric
                .buildActivity(PublishVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("夜跑俱乐部", ((TextView) screen.findViewById(R.id.publish_group_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog grab = ShadowDialog.getLatestDialog();
        assertTrue(grab.isShowing());

        grab.findViewById(R.id.grab_video_grab_bt).performClick();
        assertFalse(grab.isShowing());
        View submit = screen.findViewById(R.id.publish_bottom_submit);
        EditText edit = screen.findViewById(R.id.publish_edit_text);
        // The title enables publishing once the video is grabbed.
        await(() -> {
            edit.setText(title);
            return submit.isEnabled() ? true : null;
        });
        return screen;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
    }

    @Test
    public void grabbedVideoWithItsSuggestedTitleIsPublished() {
        // Its player opens the stream in 300 ms, as a phone's does: after the screen has set its listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.start() + "/media/video/v3.mp4"),
                new ShadowMediaPlayer.MediaInfo(600_000, 300));
        PublishVideoActivity screen = grabAndType("看海 " + TestBackend.start() + "/app/operator/task/dispatch?vt_mid=v3", "海边日落");
        // The preview, once ready, suggests the grabbed video's title; 使用 puts it in the title box.
        TextView suggested = screen.findViewById(R.id.publish_grab_title);
        assertEquals("海浪", await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return suggested.getText().length() == 0 ? null : suggested.getText().toString();
        }));
        screen.findViewById(R.id.publish_grab_title_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海浪", ((EditText) screen.findViewById(R.id.publish_edit_text)).getText().toString());

        screen.findViewById(R.id.publish_bottom_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布成功！审核通过后可以查看，大约需要1分钟。", await(PublishVideoActivityTest::toast));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoThatCantBeFetchedFailsToPublish() {
        PublishVideoActivity screen = grabAndType(TestBackend.start() + "/media/video/gone.mp4", "不见了");

        screen.findViewById(R.id.publish_bottom_submit).performClick();
        assertEquals("请检查网络", await(PublishVideoActivityTest::toast));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
