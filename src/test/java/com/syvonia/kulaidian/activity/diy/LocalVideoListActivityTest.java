package com.syvonia.kulaidian.activity.diy;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.utils.MusicScannerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoListActivityTest {

    @Test
    public void listsTheDevicesVideosWithDurationsAndOpensLinkFlowAndPreview() {
        Robolectric.setupContentProvider(MusicScannerTest.AudioTable.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.setupActivity(Activity.class);
        video(caller, ApiConfig.videoDir + "/set.mp4", 500 * 1024, 20000);
        video(caller, "/sdcard/DCIM/tiny.mp4", 99 * 1024, 3000);
        video(caller, "/sdcard/DCIM/beach.mp4", 2 * 1024 * 1024, 65000);
        video(caller, "/sdcard/DCIM/party.mp4", 9 * 1024 * 1024, 3725000);

        LocalVideoListActivity.start(caller);
        LocalVideoListActivity screen = Robolectric
                .buildActivity(LocalVideoListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        GridView grid = screen.findViewById(R.id.local_video_grid);
        List<String> durations = await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView duration = grid.getChildAt(i).findViewById(R.id.item_local_duration);
                if (duration != null) {
                    shown.add(duration.getText().toString());
                }
            }
            return shown.isEmpty() ? null : shown;
        });
        assertEquals(Arrays.asList("01:05", "1:02:05"), durations);

        // The platform header stays in the grid through a later layout pass, above the rows below it.
        grid.requestLayout();
        ShadowLooper.idleMainLooper();
        View header = screen.findViewById(R.id.head_douyin_layout);
        assertTrue(header.isShown());
        assertTrue(grid.getChildAt(3).getTop() >= grid.getChildAt(0).getBottom());
        header.performClick();
        assertEquals(NetworkVideoLoadActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Below the two header rows of three cells, the second video.
        View cell = grid.getChildAt(7);
        grid.performItemClick(cell, 7, grid.getItemIdAtPosition(7));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiyVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/party.mp4", ((LocalVideo) preview.getSerializableExtra("video")).getData());
    }

    private static void video(Activity activity, String path, long size, long duration) {
        ContentValues row = new ContentValues();
        row.put(Media.TITLE, path.substring(path.lastIndexOf('/') + 1));
        row.put(Media.DATA, path);
        row.put(Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        row.put(Media.DURATION, duration);
        row.put(Media.SIZE, size);
        activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }
}
