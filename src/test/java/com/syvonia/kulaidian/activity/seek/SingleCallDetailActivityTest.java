package com.syvonia.kulaidian.activity.seek;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The call video's detail, opened by its route as the home lists, the search and the deep links open it. */
@RunWith(RobolectricTestRunner.class)
public class SingleCallDetailActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(VideoPlayer.class, LikeStore.class);
        TestBackend.signOut();
        // v3 is left unplayable: a play by a logged-in user likes the video, which the like test must not race.
        SeekTests.playable("/media/video/v4.mp4");
    }

    static ActivityController<SingleCallDetailActivity> open(String vtMid) {
        return SeekTests.open(SingleCallDetailActivity.class,
                caller -> ARouter.getInstance().build("/detail/call").withString("vtMid", vtMid).navigation(caller));
    }

    /** The video as the backend has it now. */
    static JSONObject video(String vtMid) {
        try {
            return new JSONObject(new String(TestBackend.fetch(TestBackend.start() + "/api/everyone/video/detail?vtMid=" + vtMid), "UTF-8"))
                    .getJSONObject("vdata").getJSONObject("video");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static SingleCallDetailActivity loaded(ActivityController<SingleCallDetailActivity> c) {
        SingleCallDetailActivity screen = c.get();
        await(() -> text(screen, R.id.title_TV).isEmpty() ? null : true);
        return screen;
    }

    @Test
    public void showsTheVideoWithItsCountsThenTheSameMusicAndItsCircle() throws Exception {
        JSONObject v3 = video("v3");
        SingleCallDetailActivity screen = loaded(open("v3"));
        assertEquals("海浪", text(screen, R.id.title_TV));
        assertEquals(v3.optInt("vtCountSet") + " 人设为来电", text(screen, R.id.call_used_TV));
        assertEquals(String.valueOf(v3.optInt("vtCountLike")), text(screen, R.id.single_detail_like_text).replace("喜欢", "0"));
        assertEquals("设为来电", text(screen, R.id.single_detail_set));

        RecyclerView sameMusic = screen.findViewById(R.id.relateCallRV);
        assertEquals(2, (int) await(() -> sameMusic.getAdapter() != null && sameMusic.getChildCount() == 2 ? 2 : null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.music_recommend_video_RL).getVisibility());
        assertEquals("海风圈", await(() -> text(screen, R.id.group_name_TV).isEmpty() ? null : text(screen, R.id.group_name_TV)));
        assertEquals("加入圈子", text(screen, R.id.kuquan_detail_join_group_btn));
    }

    @Test
    public void likeAsksForLoginThenTogglesOnScreenAndOnTheBackend() throws Exception {
        ActivityController<SingleCallDetailActivity> guest = open("v3");
        loaded(guest).findViewById(R.id.single_detail_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest.get()).getNextStartedActivity().getComponent().getClassName());
        SeekTests.closeAll();

        SeekTests.signIn("13900000073");
        int likes = video("v3").optInt("vtCountLike");
        SingleCallDetailActivity screen = loaded(open("v3"));
        screen.findViewById(R.id.single_detail_like).performClick();
        assertEquals(String.valueOf(likes + 1), text(screen, R.id.single_detail_like_text));
        await(() -> likes(video("v3")) == likes + 1 ? true : null);
        screen.findViewById(R.id.single_detail_like).performClick();
        assertEquals(String.valueOf(likes), text(screen, R.id.single_detail_like_text));
        await(() -> likes(video("v3")) == likes ? true : null);
    }

    private static int likes(JSONObject video) {
        return video.optInt("vtCountLike");
    }

    @Test
    public void shareOpensTheShareSheetAndPreviewShowsTheIncomingCall() {
        SingleCallDetailActivity screen = loaded(open("v3"));
        screen.findViewById(R.id.single_detail_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("微信", ((android.widget.TextView) sheet.findViewById(R.id.share_wechart)).getText().toString());
        sheet.findViewById(R.id.share_close).performClick();

        screen.findViewById(R.id.single_detail_preview).performClick();
        View preview = screen.findViewById(R.id.preview_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.detail_hide_part_top_LL).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("设为来电", text(preview, R.id.set_ring_TV));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.set_ring_TV).getVisibility());
        preview.findViewById(R.id.iv_exit).performClick();
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void settingTheVideoDownloadsItMakesItTheCallVideoAndSaysSo() throws Exception {
        SeekTests.signIn("13900000074");
        SeekTests.allowAccessibility();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sets = video("v4").optInt("vtCountSet"), downloads = video("v4").optInt("vtCountDownload");
        SingleCallDetailActivity screen = loaded(open("v4"));
        screen.findViewById(R.id.single_detail_set).performClick();
        SeekTests.runDownload();

        assertEquals("当前来电", SeekTests.awaitDownload(() -> "当前来电".equals(text(screen, R.id.single_detail_set)) ? "当前来电" : null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SeekTests.assertSetAsCallVideo("v4");
        await(() -> {
            JSONObject v = video("v4");
            return v.optInt("vtCountSet") > sets && v.optInt("vtCountDownload") > downloads ? true : null;
        });

        // The dialog's preview shows the call with the uploader's nickname.
        Dialog set = ShadowDialog.getLatestDialog();
        set.findViewById(R.id.set_complete_preview).performClick();
        assertFalse(set.isShowing());
        VideoPreviewAvtivity preview = Robolectric.buildActivity(VideoPreviewAvtivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("小酷", text(preview, R.id.activity_aideopreview_name));
    }
}
