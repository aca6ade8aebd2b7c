/*
 * Serves a caller-supplied list of fragments to a pager, using FragmentStatePagerAdapter so that
 * off-screen fragments can have their state saved and be destroyed.
 */
package com.syvonia.kulaidian.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvonia.kulaidian.base.fragment.BaseFragment;

import java.util.List;

public class CommonPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {

    private List<T> fragments;


    public CommonPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the given list itself, not a copy. fragments starts null, so the list must be set
     * before the pager asks for getCount.
     */
    public void setFragments(List<T> fragmetns) {
        this.fragments = fragmetns;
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
