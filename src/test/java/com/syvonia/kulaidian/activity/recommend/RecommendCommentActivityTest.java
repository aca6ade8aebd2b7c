package com.syvonia.kulaidian.activity.recommend;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.activity.seek.SeekTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.seek.SeekTests;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A special's comments, opened as the recommend list opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCommentActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
    }

    static RecommendCommentActivity open(String sMid) {
        RecommendCommentActivity screen = SeekTests.open(RecommendCommentActivity.class,
                caller -> RecommendCommentActivity.start(caller, sMid)).get();
        RecyclerView list = screen.findViewById(R.id.act_recommend_comment_recyclerview);
        await(() -> list.getAdapter() != null ? true : null);
        return screen;
    }

    /** The special's comments on the backend, newest first. */
    static JSONArray comments(String sMid) {
        try {
            String json = new String(TestBackend.fetch(TestBackend.start() + "/api/specials/getApiSpecialComment?page=1&pageSize=20&s_mid=" + sMid), "UTF-8");
            return new JSONObject(json).getJSONObject("vdata").getJSONArray("comment_list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a row once it is laid out, else null. */
    static String row(RecommendCommentActivity screen, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = screen.findViewById(R.id.act_recommend_comment_recyclerview);
        return list.getChildCount() > index ? text(list.getChildAt(index), R.id.item_recommend_comment_context) : null;
    }

    @Test
    public void postingNeedsLoginThenTheCommentShowsFirstHereAndInTheList() throws Exception {
        RecommendCommentActivity guest = open("s4");
        ((EditText) guest.findViewById(R.id.act_recommend_comment_editText)).setText("好听");
        guest.findViewById(R.id.act_recommend_comment_sendButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        SeekTests.signIn("13900000077");
        RecommendCommentActivity screen = open("s4");
        ((EditText) screen.findViewById(R.id.act_recommend_comment_editText)).setText("这首铃声真好听");
        screen.findViewById(R.id.act_recommend_comment_sendButton).performClick();
        assertEquals("这首铃声真好听", await(() -> row(screen, 0)));
        assertEquals("", text(screen, R.id.act_recommend_comment_editText));
        assertEquals("这首铃声真好听", comments("s4").getJSONObject(0).getString("content"));
        // The list, opened again, comes from the backend.
        RecommendCommentActivity again = open("s4");
        assertEquals("这首铃声真好听", await(() -> row(again, 0)));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        SeekTests.signIn("13900000078");
        int before = comments("s4").length();
        RecommendCommentActivity screen = open("s4");
        ((EditText) screen.findViewById(R.id.act_recommend_comment_editText)).setText("   ");
        screen.findViewById(R.id.act_recommend_comment_sendButton).performClick();
        Thread.sleep(300);
        await(() -> true);
        assertEquals(before, comments("s4").length());
        assertEquals(before, ((RecyclerView) screen.findViewById(R.id.act_recommend_comment_recyclerview)).getAdapter().getItemCount());
    }
}
