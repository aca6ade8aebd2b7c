package com.syvonia.kulaidian.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.recommend.RecommendCommentActivity;
import com.syvonia.kulaidian.activity.seek.SeekDetailActivity;
import com.syvonia.kulaidian.activity.seek.SeekTaskActivity;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.adapter.home.ViewPageAdapter;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.fragment.CommunityFragment;
import com.syvonia.kulaidian.fragment.home.HomeFragment;
import com.syvonia.kulaidian.utils.PreferenceHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's feeds: recommend (by day), hot and discover, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private Launcher run;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestSingletons.reset(PreferenceHelper.class);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("KuCall", Context.MODE_PRIVATE).edit().putBoolean("ad_enabled", false).commit();
        AppPreferences.setGuideShown(app);
        Launcher.playable("/media/audio/a1.mp3", "/media/audio/a3.mp3", "/media/video/v1.mp4", "/media/video/v6.mp4",
                "/media/video/v7.mp4", "/media/clip/t4.mp3");
        run = Launcher.launch();
        main = MainScreenTest.open(run);
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    private Fragment tab(Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + page);
    }

    /** The list once it shows at least this many rows, laid out as on screen. */
    private RecyclerView rows(View page, int id, int count) throws Exception {
        RecyclerView list = page.findViewById(id);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            run.advance(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Activity> T backFrom(Class<T> opened) throws Exception {
        T screen = run.awaitScreen(opened);
        screen.finish();
        run.awaitScreen(MainActivity.class);
        return screen;
    }

    private View homePage(int index) {
        ViewPager pages = tab(HomeFragment.class).getView().findViewById(R.id.fragment_home_sliding_viewPage);
        return ((ViewPageAdapter) pages.getAdapter()).getItem(index).getView();
    }

    /** The recommend page's day tabs, once it has gone to today. */
    private ViewPager days() throws Exception {
        ViewPager days = homePage(0).findViewById(R.id.fragment_home_recommend_viewPage);
        run.advance(400);
        assertEquals(7, days.getAdapter().getCount());
        assertEquals("昨天", days.getAdapter().getPageTitle(5));
        assertEquals("今天", days.getAdapter().getPageTitle(6));
        assertEquals(6, days.getCurrentItem());
        return days;
    }

    private static Fragment day(ViewPager days, int index) {
        return ((ViewPageAdapter) days.getAdapter()).getItem(index);
    }

    /** The reply's vdata as the backend gives it now (other tests change its counts and add to its feeds). */
    private static JSONObject backend(String path) throws Exception {
        return new JSONObject(new String(TestBackend.fetch(TestBackend.start() + path), "UTF-8")).getJSONObject("vdata");
    }

    private static JSONArray specials(int day) throws Exception {
        return backend("/api/specials/getApiSpecialList?day=" + day + "&page=1&pageSize=20").getJSONArray("special_list");
    }

    @Test
    public void recommendListsTodaysSpecialsAndOpensTheirVideos() throws Exception {
        RecyclerView list = rows(day(days(), 6).getView(), R.id.fragment_home_recommend_context_recyclerview, 2);
        JSONObject special = specials(0).getJSONObject(0);
        View first = row(list, 0);
        assertEquals(special.getString("main_title"), Launcher.text(first, R.id.item_home_recommend_context_title_text));
        assertEquals(special.getString("subtitle"), Launcher.text(first, R.id.item_home_recommend_context_brief));
        assertEquals(special.getString("count_fabulous"), Launcher.text(first, R.id.item_home_recommend_context_good_count));
        assertEquals(special.getString("count_comment"), Launcher.text(first, R.id.item_home_recommend_context_comment_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_home_recommend_context_img3).getVisibility()); // three videos
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.item_home_recommend_context_img3).getVisibility()); // two

        run.click(first.findViewById(R.id.item_home_recommend_context_img1));
        assertEquals(special.getJSONArray("video").getJSONObject(0).getString("vt_mid"),
                backFrom(SeekDetailActivity.class).getIntent().getStringExtra("videoId"));
        run.click(first.findViewById(R.id.item_home_recommend_context_comment_layout));
        assertEquals(special.getString("s_mid"), backFrom(RecommendCommentActivity.class).getIntent().getStringExtra("s_id"));
    }

    @Test
    public void aLikeNeedsLoginThenToggles() throws Exception {
        Fragment today = day(days(), 6);
        RecyclerView list = rows(today.getView(), R.id.fragment_home_recommend_context_recyclerview, 2);
        run.click(row(list, 1).findViewById(R.id.item_home_recommend_context_good_layout));
        backFrom(LoginActivity.class);

        SeekTests.signIn("13900000091");
        int likes = Integer.parseInt(Launcher.text(row(list, 1), R.id.item_home_recommend_context_good_count));
        run.click(row(list, 1).findViewById(R.id.item_home_recommend_context_good_layout));
        assertEquals(String.valueOf(likes + 1), Launcher.text(row(list, 1), R.id.item_home_recommend_context_good_count));
        run.advance(300);
        ((SwipeRefreshLayout.OnRefreshListener) today).onRefresh();
        run.advance(300);
        list = rows(today.getView(), R.id.fragment_home_recommend_context_recyclerview, 2);
        assertEquals(String.valueOf(likes + 1), Launcher.text(row(list, 1), R.id.item_home_recommend_context_good_count));
        assertFalse(((SwipeRefreshLayout) today.getView().findViewById(R.id.fragment_home_recommend_context_refreshView)).isRefreshing());

        run.click(row(list, 1).findViewById(R.id.item_home_recommend_context_good_layout));
        assertEquals(String.valueOf(likes), Launcher.text(row(list, 1), R.id.item_home_recommend_context_good_count));
    }

    @Test
    public void theFooterGoesToTheDayBefore() throws Exception {
        ViewPager days = days();
        RecyclerView list = rows(day(days, 6).getView(), R.id.fragment_home_recommend_context_recyclerview, 3);
        run.click(row(list, 2).findViewById(R.id.item_fragment_recommend_bottom_Yesterday));
        run.advance(400);
        assertEquals(5, days.getCurrentItem());
        assertEquals(specials(1).getJSONObject(0).getString("main_title"), Launcher.text(
                row(rows(day(days, 5).getView(), R.id.fragment_home_recommend_context_recyclerview, 1), 0),
                R.id.item_home_recommend_context_title_text));
    }

    @Test
    public void hotShowsTheGridKeepsItForTheNextStartAndShowsErrorsOffline() throws Exception {
        JSONArray videos = backend("/api/everyone/video/list?pagesize=300&page=1").getJSONArray("video_list");
        JSONObject newest = videos.getJSONObject(0);
        run.click(tab(HomeFragment.class).getView().findViewById(R.id.fragment_home_sliding_hot));
        RecyclerView grid = rows(homePage(1), R.id.fragment_home_new_recyclerview, videos.length() + 2);
        View cell = row(grid, 2); // after the two rows that the title strip covers
        assertEquals(newest.getString("vt_title"), Launcher.text(cell, R.id.tvTitle));
        assertEquals(" " + newest.getInt("vt_count_play") + "次播放", Launcher.text(cell, R.id.item_home_video_play_count));
        assertEquals(newest.getInt("vt_count_download") + "设置", Launcher.text(cell, R.id.item_home_video_set_count));
        run.click(cell);
        assertEquals(newest.getString("audio_mid"), backFrom(SeekDetailActivity.class).getIntent().getStringExtra("audio_mid"));

        Launcher.closeAll();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        run = Launcher.launch();
        main = MainScreenTest.open(run);
        run.click(tab(HomeFragment.class).getView().findViewById(R.id.fragment_home_sliding_hot));
        View hot = homePage(1);
        grid = rows(hot, R.id.fragment_home_new_recyclerview, videos.length() + 2);
        assertEquals(newest.getString("vt_title"), Launcher.text(row(grid, 2), R.id.tvTitle));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.fragment_home_recommend_context_neterror).getVisibility());
    }

    @Test
    public void discoverRevealsOneMoreCardOnEachTapAndLoadsMoreByCursor() throws Exception {
        JSONObject first = backend("/api/everyone/search/task/list?start_time=");
        JSONArray feed = first.getJSONArray("data");
        JSONArray next = backend("/api/everyone/search/task/list?start_time="
                + URLEncoder.encode(first.getString("next_start_time"), "UTF-8")).getJSONArray("data");
        run.click(main.findViewById(R.id.fragment_home_tab_layout_item2));
        View discover = tab(CommunityFragment.class).getView();
        RecyclerView cards = rows(discover, R.id.recyclerview, 4);
        assertEquals(4, cards.getAdapter().getItemCount()); // the header, two cards and the footer
        assertEquals(feed.getJSONObject(0).getString("u_nickname"), Launcher.text(row(cards, 1), R.id.tvName));
        assertEquals(feed.getJSONObject(1).getString("u_nickname"), Launcher.text(row(cards, 2), R.id.tvName));
        for (int tap = 0; tap < 5; tap++) {
            run.click(cards);
        }
        cards = rows(discover, R.id.recyclerview, 9);
        assertEquals(9, cards.getAdapter().getItemCount());
        assertEquals(next.getJSONObject(0).getString("u_nickname"), Launcher.text(row(cards, 7), R.id.tvName));

        for (int i = 0; i < 6; i++) {
            JSONObject item = feed.getJSONObject(i);
            run.click(row(cards, i + 1).findViewById(R.id.main_layout));
            if ("everyonevideo".equals(item.getString("type"))) {
                assertEquals(item.getString("vt_mid"), backFrom(SeekDetailActivity.class).getIntent().getStringExtra("videoId"));
            } else {
                assertEquals(item.getString("tsk_mid"), backFrom(SeekTaskActivity.class).getIntent().getStringExtra("tsk_mid"));
            }
        }

        ((SwipeRefreshLayout.OnRefreshListener) tab(CommunityFragment.class)).onRefresh();
        run.advance(300);
        assertEquals(4, ((RecyclerView) discover.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void quickTapsOnDiscoverStillShowEachCardOnce() throws Exception {
        int total = backend("/api/everyone/search/task/list?start_time=&pagesize=100").getJSONArray("data").length();
        run.click(main.findViewById(R.id.fragment_home_tab_layout_item2));
        RecyclerView cards = rows(tab(CommunityFragment.class).getView(), R.id.recyclerview, 4);
        cards.performClick();
        cards.performClick(); // before the page that the first tap asked for has come
        for (int tap = 0; tap < total; tap++) {
            run.advance(1000);
            cards.performClick();
        }
        run.advance(1000);
        assertEquals(total + 2, cards.getAdapter().getItemCount()); // the header, each card once and the footer
    }
}
