/*
 * Call-ranking tab that feeds the shared CallRankPagedList singleton into a CallTrendAdapter.
 * onCreate and every reset ask the singleton for an ad. Each loadData registers this fragment's
 * listener on the singleton and then asks it for the call ranking. The listener redraws the list
 * and stops the spinner. onDestroy clears the listener so the singleton stops calling into a
 * destroyed fragment.
 */
package com.syvonia.kulaidian.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.syvonia.kulaidian.entity.home.model.CallRankPagedList;
import com.syvonia.kulaidian.entity.home.model.PagedList;
import com.syvonia.kulaidian.fragment.home.adapter.CallTrendAdapter;
import com.syvonia.log.event.EventLogger;

public class CallTrendsFragment extends AbsTrendingFragment {

    public CallTrendsFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallRankPagedList.getInstance().loadAd(getContext());
    }

    @Override
    public void onDestroy() {
        CallRankPagedList.getInstance().setOnLoadFinishedListener(null);
        super.onDestroy();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CallTrendAdapter();
    }

    @Override
    protected void resetData() {
        CallRankPagedList.getInstance().reset();
        // An ad is requested again after every reset, as in onCreate.
        CallRankPagedList.getInstance().loadAd(getContext());
    }

    @Override
    protected void loadData(int loadMode) {
        // 1: pull-to-refresh
        if(loadMode == 1) {
            EventLogger.onEvent(getContext(), "call_charts_refresh");
        }
        // Re-registered on every load, so the singleton reports to whichever instance loaded last.
        CallRankPagedList.getInstance().setOnLoadFinishedListener(loadFinishedListener);
        CallRankPagedList.getInstance().getHomeCallRank();
    }

    /**
     * Holds references to adapter and refreshLayout, so it must not fire after the view is gone.
     */
    private PagedList.OnLoadFinishedListener loadFinishedListener = new PagedList.OnLoadFinishedListener() {
        @Override
        public void onLoadSuccess() {
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLoadFailed() {
            // A failure also redraws, so the rows match whatever the shared list holds now, for
            // example after resetData.
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
    };
}
