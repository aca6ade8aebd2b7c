/*
 * Music-ranking tab backed by the shared MusicRankPagedList singleton and a MusicTrendAdapter. An
 * ad is requested in onCreate and after each reset. Every loadData registers this fragment's
 * listener, then asks the singleton for the music ranking. On success or failure the listener
 * redraws the list and hides the spinner. onDestroy drops the listener from the singleton.
 */
package com.syvonia.kulaidian.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.syvonia.kulaidian.entity.home.model.MusicRankPagedList;
import com.syvonia.kulaidian.entity.home.model.PagedList;
import com.syvonia.kulaidian.fragment.home.adapter.MusicTrendAdapter;
import com.syvonia.log.event.EventLogger;

public class MusicTrendsFragment extends AbsTrendingFragment {

    public MusicTrendsFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicRankPagedList.getInstance().loadAd(getContext());
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops the long-lived singleton from holding and calling this
        // fragment after destruction.
        MusicRankPagedList.getInstance().setOnLoadFinishedListener(null);
        super.onDestroy();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MusicTrendAdapter();
    }

    @Override
    protected void resetData() {
        MusicRankPagedList.getInstance().reset();
        // An ad is fetched again after every reset, matching onCreate.
        MusicRankPagedList.getInstance().loadAd(getContext());
    }

    @Override
    protected void loadData(int loadMode) {
        // 1: pull-to-refresh
        if(loadMode == 1) {
            EventLogger.onEvent(getContext(), "music_charts_refresh");
        }
        // Set before each request so results reach the instance that asked last.
        MusicRankPagedList.getInstance().setOnLoadFinishedListener(loadFinishedListener);
        MusicRankPagedList.getInstance().getHomeMusicRank();
    }

    private PagedList.OnLoadFinishedListener loadFinishedListener = new PagedList.OnLoadFinishedListener() {
        @Override
        public void onLoadSuccess() {
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLoadFailed() {
            // Redraws even on failure, so rows removed by a reset do not linger on screen.
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    };
}
