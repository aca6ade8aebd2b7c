/*
 * Supplies the three home pages: recommendations at position 0, the music chart at 1 and the call
 * chart at 2. Each fragment is created on first request and kept in a field, so later getItem
 * calls for the same position return the same instance. Any position outside 0 to 2 yields null.
 */
package com.syvonia.kulaidian.fragment.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvonia.kulaidian.fragment.home.CallTrendsFragment;
import com.syvonia.kulaidian.fragment.home.MusicTrendsFragment;
import com.syvonia.kulaidian.fragment.home.RecommendFragment;

/**
 * 首页Fragment 适配器
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must agree with the cases handled in getItem.
     */
    private static final int pageCount = 3;    //推荐、音乐榜单、语音榜单

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private RecommendFragment recommendFragment;

    private MusicTrendsFragment musicTrendsFragment;

    private CallTrendsFragment callTrendsFragment;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The fields are per adapter, so a new HomePagerAdapter starts with fresh fragments.
        switch (position) {
            case 0://推荐Fragment
                if(null == recommendFragment) {
                    recommendFragment = new RecommendFragment();
                }
                fragment = recommendFragment;
                break;
            case 1://音乐榜单Fragment
                if(null == musicTrendsFragment) {
                    musicTrendsFragment = new MusicTrendsFragment();
                }
                fragment = musicTrendsFragment;
                break;
            case 2://语音榜单Fragment
                if(null == callTrendsFragment) {
                    callTrendsFragment = new CallTrendsFragment();
                }
                fragment = callTrendsFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
