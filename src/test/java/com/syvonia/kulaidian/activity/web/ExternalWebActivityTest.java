package com.syvonia.kulaidian.activity.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.config.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page with its title, opened as the splash ad and the home banner open it. */
@RunWith(RobolectricTestRunner.class)
public class ExternalWebActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Test
    public void opensTheUrlUnderItsTitle() throws Exception {
        String url = ApiConfig.regardsUrl;
        ExternalWebActivity screen = SeekTests.open(ExternalWebActivity.class, caller -> ExternalWebActivity.start(caller, "关于我们", url)).get();
        ViewGroup bar = screen.findViewById(R.id.web_title_bar);
        boolean titled = false;
        for (int i = 0; i < bar.getChildCount(); i++) {
            titled |= bar.getChildAt(i) instanceof TextView && "关于我们".equals(((TextView) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(true, titled);
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(true, new String(TestBackend.fetch(url), "UTF-8").contains("<body>"));
    }
}
