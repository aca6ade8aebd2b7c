package com.syvonia.kulaidian.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.web.ExternalWebActivity;
import com.syvonia.kulaidian.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen on BaseActivity, the web page screen, as its start() opens it: setContentView binds its
 * views, so the bound title bar shows the title, and the status view is as tall as the status bar
 * under a transparent one.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void screenBindsItsViewsAndPadsItsStatusView() {
        Intent intent = new Intent().putExtra("title", "帮助");
        ExternalWebActivity activity = Robolectric.buildActivity(ExternalWebActivity.class, intent).setup().get();

        assertTrue(shows(activity.findViewById(R.id.web_title_bar), "帮助"));
        int barHeight = ScreenUtils.getStatusBarHeight(activity);
        assertTrue(barHeight > 0);
        assertEquals(barHeight, activity.findViewById(R.id.status_padding).getLayoutParams().height);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }
}
