package com.syvonia.kulaidian.activity.mine;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.feature.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.storage.KuCallPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The mine screens: the user's tasks and liked tasks, the local call videos, about and problems. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestSingletons.reset(MultimediaDao.class, ContactDao.class);
    }

    private static RecyclerView list(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return await(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list;
        });
    }

    @Test
    public void myTasksAndLikedTasksListFromTheBackendAndOpenATask() throws Exception {
        // 夏天的风 (u2) asked for t1 and t4 and called t2.
        TestBackend.login("13800000002");
        MineSeekActivity seeks = Robolectric.buildActivity(MineSeekActivity.class).setup().get();
        RecyclerView mine = list(seeks);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals("星光小夜曲", ((TextView) mine.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        mine.getChildAt(0).performClick();
        Intent task = nextStarted();
        assertEquals("com.syvonia.kulaidian.activity.seek.SeekTaskActivity", task.getComponent().getClassName());
        assertEquals("t4", task.getStringExtra("tsk_mid"));

        MineCallActivity calls = Robolectric.buildActivity(MineCallActivity.class).setup().get();
        RecyclerView liked = list(calls);
        assertEquals(1, liked.getAdapter().getItemCount());
        assertEquals("海边的风", ((TextView) liked.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    private static MultimediaInfo video(String id, String name) {
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId(id);
        info.setSongName(name);
        info.setVideoPath("/sdcard/KuCall/video/" + id + ".mp4");
        return info;
    }

    @Test
    public void localCallVideosAreSetCancelledAndDeletedWithTheirContactLinks() {
        MultimediaDao.getInstance().saveMultimedia(video("m1", "第一首"));
        MultimediaDao.getInstance().saveMultimedia(video("m2", "第二首"));
        ContactsEntity friend = new ContactsEntity();
        friend.setPhone_num("13912345678");
        friend.setName("小明");
        friend.setMultimediaId(MultimediaDao.getInstance().loadMultimediaList("").get(0).getMultimediaId());
        ContactDao.getInstance().saveRingContact(friend);

        ActivityController<LocalMineVideoActivity> controller = Robolectric.buildActivity(LocalMineVideoActivity.class).setup();
        LocalMineVideoActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        String shown = ((TextView) screen.findViewById(R.id.local_title)).getText().toString();
        String shownId = "第一首".equals(shown) ? "m1" : "m2";
        RecyclerView pages = screen.findViewById(R.id.local_recycler);
        View page = pages.getChildAt(0);

        page.findViewById(R.id.local_set).performClick();
        assertEquals(shownId, KuCallPrefs.getRingId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.local_delete).getVisibility());

        page.findViewById(R.id.local_cancel).performClick();
        assertEquals("", KuCallPrefs.getRingId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_delete).getVisibility());

        // The shown video is the one linked to 小明: deleting it drops the link too.
        assertEquals(shownId, ContactDao.getInstance().getMultimediaIdByNumber("13912345678"));
        screen.findViewById(R.id.local_delete).performClick();
        assertNull(MultimediaDao.getInstance().loadMultimediaById(shownId));
        assertNull(ContactDao.getInstance().getMultimediaIdByNumber("13912345678"));
        assertEquals(1, MultimediaDao.getInstance().loadMultimediaList("").size());
        // Deleting the last one leaves only the empty state.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.local_delete).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_not_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.local_delete).getVisibility());
    }

    @Test
    public void theProblemPageSharesItsLinkThroughTheShareSheet() {
        ProblemActivity problems = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        assertEquals("常见问题", ((TextView) problems.findViewById(R.id.shop)).getText().toString());
        problems.findViewById(R.id.editor).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.linear_layout).getVisibility());
    }
}
