/*
 * Serves a caller-supplied list of fragments to a ViewPager as FragmentStatePagerAdapter pages,
 * one per entry. setFragments must run before the pager asks for pages. The list is kept by
 * reference, and notifyDataSetChanged is not called here.
 */
package com.syvonia.kulaidian.adapter.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
