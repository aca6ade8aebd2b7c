/*
 * Pages a fixed array of fragments in a ViewPager, with a matching array of tab titles. Both
 * setters must be called before the pager asks for pages: getCount reads the fragment list, and
 * getPageTitle indexes the titles array without a length check.
 */
package com.syvonia.kulaidian.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Arrays;
import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public ViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String... titles) {
        this.titles = titles;
    }

    public void setFragments(final Fragment... fragments) {
        // Arrays.asList gives a fixed-size list backed by the argument array.
        this.fragments = Arrays.asList(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are destroyed and created again.
        return POSITION_NONE;
    }
}
