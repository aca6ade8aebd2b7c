package com.syvonia.kulaidian.activity.music;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicHomePageActivityTest {

    @Test
    public void showsTheMusicAndItsVideosNewestFirst() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        MusicHomePageActivity.start(caller, "a1");
        MusicHomePageActivity page = Robolectric
                .buildActivity(MusicHomePageActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);

        List<String> counts = await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView hot = list.getChildAt(i).findViewById(R.id.music_home_page_list_hot_text);
                if (hot != null) {
                    shown.add(hot.getText().toString());
                }
            }
            return shown.isEmpty() ? null : shown;
        });
        assertEquals("星光小夜曲", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        assertEquals("林小雨", ((TextView) page.findViewById(R.id.head_artist)).getText().toString());
        // The hot value adds up the plays, sets and downloads of its three videos.
        assertEquals("381", ((TextView) page.findViewById(R.id.head_hot_count)).getText().toString());
        // v7, v2, v1 by date, each with its download count.
        assertEquals(Arrays.asList("20", "9", "30"), counts);
    }
}
