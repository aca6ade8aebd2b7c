/*
 * Opens the search start screen at route "/search/main". It sets the layout, colors the status
 * padding view when the status bar helper declines, and adds a keyword fragment and an index
 * fragment to two containers in one transaction.
 */
package com.syvonia.kulaidian.feature.search.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.feature.search.fragment.SearchIndexFragment;
import com.syvonia.kulaidian.feature.search.fragment.SearchKeywordFragment;
import com.syvonia.uicomponents.call.util.StatusBarUtils;

@Route(path = "/search/main")
public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        initViews();

        // The fallback coloring runs only when handleStatusBar returns false and a padding id is
        // set.
        if (!StatusBarUtils.handleStatusBar(this, true)) {
            if (getStatusPaddingId() != 0) {
                findViewById(getStatusPaddingId()).setBackgroundColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        // Both fragments get mode 1, no initial keyword and a null listener, so this activity
        // itself receives no callbacks from them.
        SearchKeywordFragment keywordFragment = SearchKeywordFragment.newInstance(1,
                true, null, null);
        SearchIndexFragment indexFragment = SearchIndexFragment.newInstance(1, null, null);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_local_container, keywordFragment)
                .add(R.id.fragment_main_container, indexFragment)
                .commit();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }
}
