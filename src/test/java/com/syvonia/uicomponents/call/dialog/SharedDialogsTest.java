package com.syvonia.uicomponents.call.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs that the home, mine and detail screens open, built as those screens build them:
 * what they show, and what each button calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that the showing dialog shows these texts. */
    private static void assertShows(Dialog dialog, String... texts) {
        assertTrue(dialog.isShowing());
        for (String text : texts) {
            assertNotNull("shows " + text, find(dialog.getWindow().getDecorView(), text));
        }
    }

    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void loginTipLogsInOrPutsOff() {
        for (String button : new String[]{"登录或注册", "暂时不用"}) {
            Dialog dialog = new LoginTipDialog.Builder(activity)
                    .setLoginClickListener(v -> calls.add("login"))
                    .setCancelClickListener(v -> calls.add("later"))
                    .build();
            dialog.show();
            assertShows(dialog, "登录后才能制作来电秀", "登录或注册", "暂时不用");
            click(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("login", "later"), calls);
    }

    @Test
    public void makeMenuOffersVideoAudioAndCancel() {
        for (String button : new String[]{"制作视频", "制作音频", "取消"}) {
            Dialog dialog = new MakeMenuDialog.Builder(activity)
                    .setVideoClickListener(v -> calls.add("video"))
                    .setAudioClickListener(v -> calls.add("audio"))
                    .setCancelClickListener(v -> calls.add("cancel"))
                    .build();
            dialog.show();
            assertShows(dialog, "制作视频", "制作音频", "取消");
            click(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("video", "audio", "cancel"), calls);
    }

    /** The home screen sets the listener after building the dialog; back doesn't close it. */
    @Test
    public void homeGuideOpensPermissionsOrSkipsAndWaitsForAChoice() {
        for (String button : new String[]{"立即开启", "跳过"}) {
            HomeGuideDialog.Builder builder = new HomeGuideDialog.Builder(activity);
            HomeGuideDialog dialog = builder.build();
            builder.setOnHomeGuideListener(new HomeGuideDialog.OnHomeGuideListener() {
                @Override
                public void onOpenPermission() {
                    calls.add("open");
                }

                @Override
                public void onSkip() {
                    calls.add("skip");
                }
            });
            dialog.show();
            assertShows(dialog, "开启来电秀权限", "立即开启", "跳过");
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            click(dialog, button);
        }
        assertEquals(Arrays.asList("open", "skip"), calls);
    }

    /** Back means the user gave up waiting; the screen closing it on a result is not that. */
    @Test
    public void loadingReportsOnlyTheUsersCancel() {
        List<Object> dismissed = new ArrayList<>();
        LoadingDialog dialog = LoadingDialog.newBuilder(activity).setListener(dismissed::add).build();
        dialog.show();
        assertShows(dialog, "加载中…");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed.isEmpty());

        dialog.show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.size());
        assertSame(dialog, dismissed.get(0));
    }

    @Test
    public void deleteConfirmDeletesOnlyOnConfirm() {
        for (String button : new String[]{"取消", "删除"}) {
            Dialog dialog = new DeleteConfirmDialog.Builder(activity)
                    .setOnConfirmListener(() -> calls.add("delete"))
                    .create();
            dialog.show();
            assertShows(dialog, "确定删除这个视频吗？", "删除", "取消");
            click(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("delete"), calls);
    }
}
