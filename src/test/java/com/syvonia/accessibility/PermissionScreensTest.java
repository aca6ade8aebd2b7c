package com.syvonia.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonia.accessibility.activity.GuideActivity;
import com.syvonia.accessibility.activity.HelpActivity;
import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.activity.PermissionGeneralActivity;
import com.syvonia.accessibility.manager.AccessibilityState;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.permissions.auth.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PermissionScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(AuthManager.class);
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("Xiaomi");
        ShadowSettings.setCanDrawOverlays(false);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /** Opens the check screen the way callers do, from the intent that start() sends. */
    private ActivityController<PermissionCheckActivity> openCheck() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionCheckActivity.start(caller, 3);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, AccessibilityState.pendingRequest);
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Each row of the list as the user reads it: a header's title, or "title: repair|repaired". */
    private static List<String> rows(PermissionCheckActivity activity) {
        RecyclerView list = activity.findViewById(R.id.id_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.id_head_title_txt);
            if (header != null) {
                rows.add(header.getText().toString());
            } else {
                boolean repaired = row.findViewById(R.id.id_repaired_img).getVisibility() == View.VISIBLE;
                assertEquals(!repaired, row.findViewById(R.id.id_repair_txt).getVisibility() == View.VISIBLE);
                rows.add(((TextView) row.findViewById(R.id.id_hint_txt)).getText() + ": " + (repaired ? "repaired" : "repair"));
            }
        }
        return rows;
    }

    private static String text(PermissionCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkListsEachPermissionWithItsStateFromThePermissionManager() {
        ShadowSettings.setCanDrawOverlays(true);

        PermissionCheckActivity activity = openCheck().get();

        assertEquals(Arrays.asList("已修复", "来电时显示: repaired", "修改系统设置: repaired", "待修复",
                "自启动: repair", "读取通知: repair"), rows(activity));
        assertEquals("2项权限待修复", text(activity, R.id.id_to_be_repaired_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_auto_repair_txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_bottom_views_fl).getVisibility());
    }

    @Test
    public void aBrandWithoutKnownSettingsPagesGetsTheGeneralScreen() {
        ShadowBuild.setBrand("Lenovo");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionCheckActivity.start(caller, 5);

        assertEquals(PermissionGeneralActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, AccessibilityState.pendingRequest);
    }

    @Test
    public void repairAllOpensTheAccessibilitySettingsThenTheGuide() {
        PermissionCheckActivity activity = openCheck().get();

        activity.findViewById(R.id.id_auto_repair_txt).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, settings.getFlags());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(-1, guide.getIntExtra("permission_id", 0));
    }

    @Test
    public void whenAllIsGrantedContactCustomerServiceOpensTheHelpPage() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.syvonia.kulaidian.service.notification.SystemNotificationService");
        app.getSharedPreferences("accessiblity", 0).edit().putBoolean("11", true).commit();

        PermissionCheckActivity activity = openCheck().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_bottom_views_fl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_auto_repair_txt).getVisibility());

        activity.findViewById(R.id.id_contact_customer_service_txt).performClick();

        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingARowRepairListsItAsRepaired() {
        ActivityController<PermissionCheckActivity> controller = openCheck();
        PermissionCheckActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.id_recycler_view);
        View autoStart = list.getChildAt(rows(activity).indexOf("自启动: repair"));

        autoStart.findViewById(R.id.id_repair_txt).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, guide.getIntExtra("permission_id", 0));
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.id_guide_open_txt).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该权限是否已开启？", ((TextView) dialog.findViewById(R.id.id_dialog_title)).getText().toString());
        dialog.findViewById(R.id.id_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("已修复", "自启动: repaired", "修改系统设置: repaired", "待修复",
                "来电时显示: repair", "读取通知: repair"), rows(activity));
    }

    @Test
    public void helpPageLoadsInTheWebViewAndBackWalksItsHistoryThenCloses() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        LinearLayout parent = activity.findViewById(R.id.linear_layout);
        WebView web = (WebView) parent.getChildAt(0);
        assertEquals("https://www.help-center.example/Course/app-problem.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://www.help-center.example/Course/call-not-shown.html");

        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
