package com.syvonia.kulaidian.feature.kuquan;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.feature.ScreenTests.firstRow;
import static com.syvonia.kulaidian.feature.ScreenTests.nextStarted;
import static com.syvonia.kulaidian.feature.ScreenTests.routeFromThisApp;
import static com.syvonia.kulaidian.feature.ScreenTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.activity.publish.PublishVideoActivity;
import com.syvonia.kulaidian.activity.seek.MultiSeekDetailActivity;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.feature.kuquan.activity.GroupHomeActivity;
import com.syvonia.kulaidian.feature.kuquan.activity.GroupListActivity;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtGroup;
import com.syvonia.kulaidian.feature.kuquan.fragment.GroupFragment;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.feature.search.activity.SearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circles (酷圈): the group tab, a circle's home, and the circle lists. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        routeFromThisApp();
    }


    @Test
    public void groupTabShowsTheCirclesFromTheBackendOpensOneAndItsSearchBoxOpensSearch() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        GroupFragment tab = new GroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ViewGroup grid = tab.getView().findViewById(R.id.group_grid_view);
        await(() -> grid.getTag());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertTrue(names.contains("星空来电圈"));
        assertEquals(6, names.size());
        // The grid scrolls away as the lists below it are scrolled, so that they get the screen.
        assertTrue(grid.getHeight() > 0);
        assertEquals(grid.getHeight(), ((AppBarLayout) tab.getView().findViewById(R.id.app_bar_layout)).getTotalScrollRange());

        grid.getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(GroupHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(grid.getChildAt(0).getTag(), open.getStringExtra("GROUP_ID"));

        // The video tab, shown first, lists the circles' videos.
        Fragment videoTab = tab.getChildFragmentManager().getFragments().get(1);
        assertTrue(rows(videoTab.getView(), R.id.recycler) > 1);

        tab.getView().findViewById(R.id.search_keywords_TV).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCircleHomeShowsItsHeaderJoinsAfterLoginAndOpensItsCallsAndVideos() throws Exception {
        Intent intent = new Intent(AppContext.getAppContext(), GroupHomeActivity.class).putExtra("GROUP_ID", "c2");
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class, intent).setup().get();
        TextView title = home.findViewById(R.id.kuquan_grouphome_desc_title_TV);
        assertEquals("海风圈", await(() -> title.length() > 0 ? title.getText().toString() : null));
        assertEquals("海边的来电视频", ((TextView) home.findViewById(R.id.kuquan_grouphome_desc_content_TV)).getText().toString());

        home.findViewById(R.id.kuquan_add_group_ll).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        SeekTests.signIn("13900000101");
        home.findViewById(R.id.kuquan_add_group_ll).performClick();
        TextView join = home.findViewById(R.id.kuquan_add_group_btn);
        assertEquals("已加入", await(() -> "已加入".contentEquals(join.getText()) ? "已加入" : null));
        Reply<ArrayList<KuquanExtGroup>> followed = new Reply<>();
        KuquanGroupService.getInstance().loadFollowedGroups(followed, 1, 10);
        assertEquals("c2", followed.vdata().get(0).getCircle().getCtMid());
        // Joined, the publish button opens the publish screen for this circle.
        View fab = home.findViewById(R.id.kuquan_publish_fab);
        assertTrue(fab.isShown());
        fab.performClick();
        Intent publish = nextStarted();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("c2", publish.getStringExtra("groupId"));
        assertEquals("海风圈", publish.getStringExtra("groupName"));

        // The newest videos: a tap on a cover opens the video pager.
        Fragment videos = home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, rows(videos.getView(), R.id.recycler) - 1);
        firstRow(videos.getView(), R.id.recycler).findViewById(R.id.kuquan_item_video_cover_IV).performClick();
        assertEquals(MultiSeekDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCallOfTheCircleOpensTheCallDetail() {
        Intent intent = new Intent(AppContext.getAppContext(), GroupHomeActivity.class).putExtra("GROUP_ID", "c1");
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class, intent).setup().get();
        Fragment calls = home.getSupportFragmentManager().getFragments().get(2);
        rows(calls.getView(), R.id.recycler);
        firstRow(calls.getView(), R.id.recycler).findViewById(R.id.kuquan_item_video_cover_IV).performClick();
        Intent open = nextStarted();
        assertEquals("com.syvonia.kulaidian.activity.seek.SingleCallDetailActivity", open.getComponent().getClassName());
        assertEquals("v1", open.getStringExtra("vtMid"));
    }

    @Test
    public void aRecreatedCircleHomeStillCountsItsVideos() {
        Intent intent = new Intent(AppContext.getAppContext(), GroupHomeActivity.class).putExtra("GROUP_ID", "c2");
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class, intent).setup().recreate().get();
        TextView total = home.findViewById(R.id.kuquan_group_sort_model_TV);
        assertEquals("共2条", await(() -> total.getText().toString().startsWith("共") ? total.getText().toString() : null));
    }

    @Test
    public void theCircleListsShowRecommendedAndFollowedCircles() {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        Fragment index = list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment recommend = index.getChildFragmentManager().getFragments().get(0);
        // The header row, then the six circles.
        assertEquals(7, rows(recommend.getView(), R.id.recycler) - 1);
        // Scrolled to its end, the grid asks for the next page; it is empty, and the footer says so.
        RecyclerView grid = recommend.getView().findViewById(R.id.recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        grid.smoothScrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View endOfList = recommend.getView().findViewById(R.id.load_more_message);
        await(() -> endOfList.getVisibility() == View.VISIBLE ? endOfList : null);
        Fragment follow = index.getChildFragmentManager().getFragments().get(1);
        // Logged out: the no-circle row above the recommended circles.
        assertEquals(7, rows(follow.getView(), R.id.recycler) - 1);
    }
}
