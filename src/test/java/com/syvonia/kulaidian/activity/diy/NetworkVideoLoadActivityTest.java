package com.syvonia.kulaidian.activity.diy;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.entity.diy.GrabVideo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkVideoLoadActivityTest {

    private static NetworkVideoLoadActivity open(String clipboard) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ((ClipboardManager) caller.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clipboard));
        NetworkVideoLoadActivity.start(caller);
        NetworkVideoLoadActivity screen = Robolectric
                .buildActivity(NetworkVideoLoadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("正在读取剪贴板...", prompt(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return screen;
    }

    private static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(R.id.network_video_progress_prompt)).getText().toString();
    }

    @Test
    public void copiedLinkShowsTheGrabbedVideoAndOpensItsPreview() {
        String link = TestBackend.start() + "/app/operator/task/dispatch?vt_mid=v3";
        NetworkVideoLoadActivity screen = open("海浪真好看 " + link + " 复制此链接，打开看看");

        await(() -> "读取成功".equals(prompt(screen)) ? true : null);
        // The logo of the grabbed video's platform opens its preview.
        ((ViewGroup) screen.findViewById(R.id.network_video_progress)).getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiyVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        GrabVideo video = (GrabVideo) preview.getSerializableExtra("video");
        assertEquals(TestBackend.start() + "/media/video/v3.mp4", video.videoUrl);
        assertEquals(link, video.analysisUrl);
    }

    @Test
    public void clipboardWithoutLinkShowsTheGuideAndAPlatformOpensItsTutorial() {
        NetworkVideoLoadActivity screen = open("晚上一起吃饭吧");

        assertEquals("试试这些短视频吧", prompt(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.network_video_fail_guide).getVisibility());
        RecyclerView platforms = screen.findViewById(R.id.network_video_platform_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < platforms.getChildCount(); i++) {
            names.add(((TextView) platforms.getChildAt(i).findViewById(R.id.platform_name)).getText().toString());
        }
        assertEquals(Arrays.asList("抖音", "快手", "微视", "火山"), names);

        platforms.getChildAt(1).performClick();
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiyTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        DiyTutorialActivity page = Robolectric.buildActivity(DiyTutorialActivity.class, tutorial).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.tutorial_web_layout)).getChildAt(0);
        assertEquals("https://app.example/Course/Course-network.html", shadowOf(web).getLastLoadedUrl());
    }
}
