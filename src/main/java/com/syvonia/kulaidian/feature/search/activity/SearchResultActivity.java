/*
 * Shows search results at route "/search/result", starting from the keyword passed in the intent.
 * An index fragment stays in the search container, and its SearchListener callbacks switch the
 * local container between a keyword page and a result list. A page listener on the list returns to
 * the keyword page. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.syvonia.kulaidian.feature.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.feature.search.SearchListener;
import com.syvonia.kulaidian.feature.search.SearchView;
import com.syvonia.kulaidian.feature.search.contract.SearchContract3;
import com.syvonia.kulaidian.feature.search.presenter.SearchPresenter3;
import com.syvonia.kulaidian.feature.search.fragment.SearchIndexFragment;
import com.syvonia.kulaidian.feature.search.fragment.SearchKeywordFragment;
import com.syvonia.kulaidian.feature.search.fragment.SearchListFragment;
import com.syvonia.uicomponents.call.util.StatusBarUtils;

import support.app.util.input.keyboard.KeyboardUtils;

@Route(path = "/search/result")
public class SearchResultActivity extends BaseActivity implements SearchContract3.View2 {
    public static final String EXTRA_KEYWORD = "KEYWORD";

    private static final String CONTENT_FRAGMENT_TAG = "Content_Fragment";

    private SearchPresenter3 searchPresenter = null;

    private String keyword;
    private SearchListener keywordListener = null;
    private SearchIndexFragment indexFragment = null;

    @Override
    public Object getPresenterObject() {
        return getPresenter();
    }

    Fragment keywordFragment = null;
    Fragment listFragment = null;
    private SearchListFragment.PageListener listListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_main);
        initViews();

        if (!StatusBarUtils.handleStatusBar(this, true)) {
            if (getStatusPaddingId() != 0) {
                findViewById(getStatusPaddingId()).setBackgroundColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        searchPresenter = new SearchPresenter3();
        searchPresenter.attachView(this);

        // The keyword may be null. The listeners below read this field, so it always holds the
        // latest submitted or cleared value.
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        keywordListener = new SearchListener() {
            @Override
            public void onKeywordSubmit(String s) {
                // Repeated submissions of the same text are ignored, including null against null.
                if (TextUtils.equals(s, keyword)) {
                    return;
                }
                keyword = s;
                // An empty submission still replaces the stored keyword but triggers no search or
                // view change.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }

                // The index fragment is asked to search only once it reports itself ready.
                if (indexFragment != null && indexFragment.isReady()) {
                    indexFragment.performSearch(keyword);
                }
                showList(keyword);
                KeyboardUtils.hideSoftInput(SearchResultActivity.this);
            }

            @Override
            public void onKeywordCleared() {
                keyword = null;
                // Clearing switches the content to the keyword page in mode 3 with no keyword.
                showKeywordPage(null, 3);
            }

            @Override
            public void onKeywordEmptied() {
                // Emptying, unlike clearing, keeps the current content fragment and sends an empty
                // search to the index fragment.
                keyword = "";

                if (indexFragment != null && indexFragment.isReady()) {
                    indexFragment.performSearch(keyword);
                }
                KeyboardUtils.hideSoftInput(SearchResultActivity.this);
            }
        };

        listListener = new SearchListFragment.PageListener() {
            @Override
            public void onPageRequested(int page) {
                // Only a request for page 0 leads back to the keyword page, carrying the current
                // keyword in mode 2.
                if (page == 0) {
                    showKeywordPage(keyword, 2);
                }
            }
        };

        // The index fragment gets mode 2, the initial keyword and the shared listener, so its
        // submissions drive the methods below.
        indexFragment = SearchIndexFragment.newInstance(2, keyword, keywordListener);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_search_container, indexFragment)
                .commit();

        // With no keyword in the intent, this shows the keyword page instead of a list.
        showList(keyword);
    }

    @Override
    public boolean isAlive() {
        return !isDestroyed();
    }

    @Override
    public void showList(String keyword) {
        // Both null and empty keywords fall back to the keyword page in mode 2.
        if (TextUtils.isEmpty(keyword)) {
            showKeywordPage(null, 2);
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);

        // An existing list fragment under the content tag receives the new keyword. Otherwise a
        // new list replaces whatever is in the local container.
        if (fragment instanceof SearchListFragment) {
            ((SearchView) fragment).onKeywordResult(keyword, 2);
        } else {
            listFragment = SearchListFragment.newInstance3(keyword, listListener);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_local_container, listFragment)
                    .commit();
        }
    }

    @Override
    public void showKeywordPage(String keyword, int mode) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if (fragment instanceof SearchKeywordFragment) {
            ((SearchView) fragment).onKeywordResult(keyword, mode);
        } else {
            // The second argument is true for every mode except 2, so mode 2 (empty list or page
            // 0) and mode 3 (cleared) build different pages.
            keywordFragment = SearchKeywordFragment.newInstance(mode, mode != 2, keyword, keywordListener);
            // commitAllowingStateLoss lets the swap run even after state has been saved, at the
            // cost of losing it on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_local_container, keywordFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public SearchContract3.Presenter getPresenter() {
        return searchPresenter;
    }

    @Override
    public void bindPresenter(SearchContract3.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the reference is dropped, so it no longer holds this
        // view.
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        searchPresenter = null;
        super.onDestroy();
    }
}
