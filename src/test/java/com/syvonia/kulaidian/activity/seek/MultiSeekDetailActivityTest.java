package com.syvonia.kulaidian.activity.seek;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.entity.detail.DetailDataTransfer;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The circle's video pager, opened as the circle's video list opens it, with the list's first page handed over. */
@RunWith(RobolectricTestRunner.class)
public class MultiSeekDetailActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(VideoPlayer.class, LikeStore.class);
        TestBackend.signOut();
        SeekTests.playable("/media/video/v3.mp4", "/media/video/v4.mp4");
    }

    /** A page of the circle's videos, as the backend gives it. */
    static List<VideoInfo> circlePage(String ctMid) throws Exception {
        String json = new String(TestBackend.fetch(TestBackend.start() + "/api/everyone/video/page?type=8&page=0&pageSize=20&groupId=" + ctMid), "UTF-8");
        BaseResponse<List<VideoInfo>> reply = new Gson().fromJson(json, new TypeToken<BaseResponse<List<VideoInfo>>>() {
        }.getType());
        return reply.vdata;
    }

    @Test
    public void pagesThroughTheCircleWhereAPlayLightsTheLikeWhichTogglesAndSavesAVideo() throws Exception {
        SeekTests.signIn("13900000075");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailDataTransfer.getInstance().clear();
        DetailDataTransfer.getInstance().addVideos(circlePage("c2"));
        int likes = SingleCallDetailActivityTest.video("v4").optInt("vtCountLike");
        int plays = SingleCallDetailActivityTest.video("v3").optInt("vtCountPlay");
        MultiSeekDetailActivity screen = SeekTests.open(MultiSeekDetailActivity.class, caller ->
                MultiSeekDetailActivity.startWithGroup(caller, 8, 0, 20, 20, null, null, "c2", false, true)).get();
        screen.onWindowFocusChanged(true);
        assertEquals("沙滩", text(screen, R.id.detail_title));
        RecyclerView pager = screen.findViewById(R.id.seek_video_recycler);

        // The play, counted for a logged-in user, lights the video's like on the page and on the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the play is retried until its page is laid out
        View first = await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the next frame lays the page out again
            RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(0);
            return holder != null && text(holder.itemView, R.id.tv_like).equals(String.valueOf(likes + 1)) ? holder.itemView : null;
        });
        assertEquals(likes + 1, SingleCallDetailActivityTest.video("v4").optInt("vtCountLike"));
        first.findViewById(R.id.shine_like).performClick();
        assertEquals(likes == 0 ? "喜欢" : String.valueOf(likes), text(first, R.id.tv_like));
        await(() -> SingleCallDetailActivityTest.video("v4").optInt("vtCountLike") == likes ? true : null);
        first.findViewById(R.id.shine_like).performClick(); // liked again, and a tap on its count keeps it liked
        first.findViewById(R.id.tv_like).performClick();
        assertTrue(LikeStore.getInstance().isLiked("v4"));

        pager.smoothScrollToPosition(1);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the scroll's next frame
            return "海浪".equals(text(screen, R.id.detail_title)) ? true : null;
        });
        await(() -> SingleCallDetailActivityTest.video("v3").optInt("vtCountPlay") > plays ? true : null);
        View page = pager.findViewHolderForAdapterPosition(1).itemView;
        page.findViewById(R.id.tv_save).performClick();
        SeekTests.runDownload();
        assertTrue(SeekTests.awaitDownload(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "v3".equals(com.syvonia.kulaidian.storage.KuCallPrefs.getRingId()) ? true : null));
        SeekTests.assertSaved("v3");
    }

    @Test
    public void callsUpToTheLimitUnlockThePreviewWhoseButtonSetsTheCallVideo() throws Exception {
        SeekTests.signIn("13900000076");
        SeekTests.allowAccessibility();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit().putInt("pick_show_hit_count", 2).commit();
        DetailDataTransfer.getInstance().clear();
        DetailDataTransfer.getInstance().addVideos(circlePage("c2"));
        int sets = SingleCallDetailActivityTest.video("v4").optInt("vtCountSet");
        MultiSeekDetailActivity screen = SeekTests.open(MultiSeekDetailActivity.class, caller ->
                MultiSeekDetailActivity.startWithGroup(caller, 8, 0, 20, 20, null, null, "c2", false, true)).get();
        screen.onWindowFocusChanged(true);
        RecyclerView pager = screen.findViewById(R.id.seek_video_recycler);
        View page = await(() -> pager.findViewHolderForAdapterPosition(0) == null ? null : pager.findViewHolderForAdapterPosition(0).itemView);

        page.findViewById(R.id.pickView).performClick();
        page.findViewById(R.id.pickView).performClick();
        assertEquals("x2", text(page, R.id.numberGTV));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        View preview = screen.findViewById(R.id.preview_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("设为来电", text(preview, R.id.set_ring_TV));

        preview.findViewById(R.id.set_ring_TV).performClick();
        SeekTests.runDownload();
        assertEquals("当前来电", SeekTests.awaitDownload(() -> "当前来电".equals(text(preview, R.id.set_ring_TV)) ? "当前来电" : null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SeekTests.assertSetAsCallVideo("v4");
        await(() -> SingleCallDetailActivityTest.video("v4").optInt("vtCountSet") > sets ? true : null);
    }
}
