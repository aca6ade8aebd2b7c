package com.syvonia.kulaidian.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvonia.accessibility.util.PreferenceStore;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.diy.LocalVideoListActivity;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.feature.kuquan.fragment.GroupFragment;
import com.syvonia.kulaidian.fragment.CommunityFragment;
import com.syvonia.kulaidian.fragment.home.HomeFragment;
import com.syvonia.kulaidian.fragment.mine.NewMineFragment;
import com.syvonia.kulaidian.host.Exit;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.utils.PreferenceHelper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as a later start opens it: its tabs, the make button, the first-run guide, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestSingletons.reset(PreferenceHelper.class);
        app.getSharedPreferences("KuCall", Context.MODE_PRIVATE).edit().putBoolean("ad_enabled", false).commit();
        AppPreferences.setGuideShown(app);
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /** Started from the launcher, past the splash, with the first-run guide skipped when it shows. */
    static MainActivity open(Launcher run) throws Exception {
        MainActivity main = run.awaitScreen(MainActivity.class);
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.findViewById(R.id.dialog_cancel).performClick();
        }
        run.advance(400);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void theFourTabsSwitchTheirContent() throws Exception {
        Launcher run = Launcher.launch();
        MainActivity main = open(run);
        assertTrue(shown(main) instanceof HomeFragment);
        int[] tabs = {R.id.fragment_home_tab_layout_item2, R.id.fragment_home_tab_layout_item3, R.id.fragment_home_tab_layout_item4,
                R.id.fragment_home_tab_layout_item1};
        Class<?>[] pages = {CommunityFragment.class, GroupFragment.class, NewMineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            run.click(main.findViewById(tabs[i]));
            assertTrue(pages[i].isInstance(shown(main)));
            TextView label = main.findViewById(tabs[i]).findViewById(R.id.fragment_home_tab_layout_item_txt);
            assertEquals(main.getResources().getColor(R.color.colorPrimary), label.getCurrentTextColor());
        }
        TextView mine = main.findViewById(R.id.fragment_home_tab_layout_item4).findViewById(R.id.fragment_home_tab_layout_item_txt);
        assertEquals("我的", mine.getText().toString());
        assertEquals(0xFF67686B, mine.getCurrentTextColor());
    }

    @Test
    public void thePlusButtonOpensTheMakeMenuOnlyWhenLoggedIn() throws Exception {
        Launcher run = Launcher.launch();
        MainActivity main = open(run);
        run.click(main.findViewById(R.id.fragment_home_tab_make));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("登录后才能制作来电秀", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
        run.click(tip.findViewById(R.id.dialog_confirm));
        run.awaitScreen(LoginActivity.class);

        SeekTests.signIn("13900000081");
        run = Launcher.launch();
        main = open(run);
        run.click(main.findViewById(R.id.fragment_home_tab_make));
        Dialog menu = ShadowDialog.getLatestDialog();
        View video = Launcher.find(menu.getWindow().getDecorView(), "制作视频");
        run.click(video);
        run.awaitScreen(LocalVideoListActivity.class);
    }

    @Test
    public void theHomeGuideShowsOnTheFirstRunOnly() throws Exception {
        Launcher run = Launcher.launch();
        MainActivity main = run.awaitScreen(MainActivity.class);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals("开启来电秀权限", ((TextView) guide.findViewById(R.id.dialog_title)).getText().toString());
        run.click(guide.findViewById(R.id.dialog_cancel));
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_make_guide).getVisibility());
        assertTrue(PreferenceStore.isServiceFirstStart(app));
        assertTrue(KuCallPrefs.isHomeGuideShown());

        int dialogs = ShadowDialog.getShownDialogs().size();
        main = open(Launcher.launch());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, main.findViewById(R.id.main_make_guide).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = open(Launcher.launch());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText());
        assertFalse(main.isFinishing());
        SecurityManager before = Exit.catchExits();
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app stayed");
        } catch (Exit exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomePage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        controller.pause().stop().destroy();
    }
}
