package com.syvonia.kulaidian.feature.search;

import static com.syvonia.kulaidian.TestBackend.await;
import static com.syvonia.kulaidian.feature.ScreenTests.firstRow;
import static com.syvonia.kulaidian.feature.ScreenTests.nextStarted;
import static com.syvonia.kulaidian.feature.ScreenTests.routeFromThisApp;
import static com.syvonia.kulaidian.feature.ScreenTests.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.feature.search.activity.SearchActivity;
import com.syvonia.kulaidian.feature.search.activity.SearchResultActivity;
import com.syvonia.kulaidian.feature.search.fragment.SearchKeywordFragment;
import com.syvonia.kulaidian.feature.search.fragment.SearchListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Search: /search/main with hot keywords and history, then /search/result with the matching calls. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        routeFromThisApp();
    }

    private static SearchResultActivity result(Intent intent) {
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static Fragment page(SearchResultActivity screen, Class<?> type) {
        return await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return f;
            }
            return null;
        });
    }

    @Test
    public void aTypedKeywordIsSearchedListedAndKeptInTheHistoryUntilCleared() {
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = searchScreen.get();
        ViewGroup hot = search.findViewById(R.id.search_hot_flowlayout);
        await(() -> hot.getChildCount() > 0 ? true : null);
        assertEquals("海边的风", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_history_ll).getVisibility());

        ((EditText) search.findViewById(R.id.search_keywords_TV)).setText("海");
        search.findViewById(R.id.search_go_btn).performClick();
        Intent open = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("海", open.getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

        SearchResultActivity results = result(open);
        Fragment list = page(results, SearchListFragment.class);
        // 海浪 and 沙滩, of the circle 海风圈; their music is 海边的风.
        assertEquals(2, rows(list.getView(), R.id.recycler) - 1);
        View card = firstRow(list.getView(), R.id.recycler);
        assertEquals("海边的风", ((TextView) card.findViewById(R.id.search_music_name_TV)).getText().toString());
        // The first card plays in its place once the list settles.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup player = card.findViewById(R.id.player_container);
        await(() -> player.getChildCount() > 0 ? true : null);

        // Back on the search screen, the keyword is in the history; clearing empties it.
        SearchActivity again = searchScreen.pause().stop().restart().start().resume().get();
        ViewGroup history = again.findViewById(R.id.search_history_flowlayout);
        assertEquals("海", ((TextView) history.getChildAt(0)).getText().toString());
        again.findViewById(R.id.search_history_delete_btn).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_history_ll).getVisibility());
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, third.findViewById(R.id.search_history_ll).getVisibility());
    }

    @Test
    public void aKeywordWithNoResultShowsTheFeedbackRowThatSendsIt() {
        Intent intent = new Intent(AppContext.getAppContext(), SearchResultActivity.class)
                .putExtra(SearchResultActivity.EXTRA_KEYWORD, "没有这个词");
        SearchResultActivity results = result(intent);
        Fragment keywords = page(results, SearchKeywordFragment.class);
        View feedback = keywords.getView().findViewById(R.id.search_no_data_ll);
        assertEquals(View.VISIBLE, feedback.getVisibility());

        keywords.getView().findViewById(R.id.search_no_data_feedback).performClick();
        assertEquals("反馈成功", await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
        }));
        assertEquals(View.GONE, feedback.getVisibility());
    }

    @Test
    public void withNoKeywordTheResultScreenShowsTheKeywordPage() {
        SearchResultActivity results = result(new Intent(AppContext.getAppContext(), SearchResultActivity.class));
        Fragment shown = results.getSupportFragmentManager().findFragmentById(R.id.fragment_local_container);
        assertEquals(SearchKeywordFragment.class, shown.getClass());
    }
}
