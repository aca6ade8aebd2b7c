package com.syvonia.kulaidian.fragment.mine;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.feature.ScreenTests.nextStarted;
import static com.syvonia.kulaidian.feature.ScreenTests.routeFromThisApp;
import static com.syvonia.kulaidian.feature.ScreenTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.fragment.homepage.HomePageVideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab (我的): the login prompt, the user's card, ring strip and video tabs, settings and profile. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        routeFromThisApp();
    }

    private static NewMineFragment show() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        NewMineFragment tab = new NewMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void loggedOutItShowsTheLoginPromptThatOpensLogin() {
        NewMineFragment tab = show();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.new_mine_login_prompt).getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.new_mine_un_login).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.new_mine_name_layout).getVisibility());
        tab.getView().findViewById(R.id.new_mine_login_prompt).performClick();
        assertEquals("com.syvonia.kulaidian.activity.user.login.LoginActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInItShowsTheCardRingStripAndTheLikedVideosAndOpensSettingsAndProfile() throws Exception {
        SeekTests.signIn("13900000201");
        Reply<Object> like = new Reply<>();
        KuquanGroupService.getInstance().updateLike(like, "v3", true);
        like.vdata();

        NewMineFragment tab = show();
        assertEquals("阿酷", ((TextView) tab.getView().findViewById(R.id.new_mine_name)).getText().toString());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.new_mine_login_prompt).getVisibility());
        // No call video on the phone yet: the unset entry, then the local and the link entries.
        RecyclerView strip = tab.getView().findViewById(R.id.new_mine_ring_recycler);
        assertEquals(3, strip.getAdapter().getItemCount());

        List<HomePageVideoFragment> pages = await(() -> {
            List<HomePageVideoFragment> found = new ArrayList<>();
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof HomePageVideoFragment && f.getView() != null) found.add((HomePageVideoFragment) f);
            }
            return found.size() == 3 ? found : null;
        });
        // The like tab, shown first, lists the one liked video; the cells after it only fill the grid.
        rows(pages.get(0).getView(), R.id.mine_video_recycler);
        RecyclerView likes = pages.get(0).getView().findViewById(R.id.mine_video_recycler);
        assertEquals(View.VISIBLE, likes.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, likes.getChildAt(1).getVisibility());

        tab.getView().findViewById(R.id.new_mine_setting).performClick();
        String settings = nextStarted().getComponent().getClassName();
        assertTrue(settings, settings.startsWith("com.syvonia.accessibility.activity.Permission"));
        tab.getView().findViewById(R.id.new_mine_modified_data).performClick();
        assertEquals("com.syvonia.kulaidian.activity.user.login.ProfileActivity", nextStarted().getComponent().getClassName());
    }
}
