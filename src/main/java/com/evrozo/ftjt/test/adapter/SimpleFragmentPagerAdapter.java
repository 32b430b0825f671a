/*
 * Feeds a ViewPager with a fixed list of fragments and the tab titles at the same positions.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页适配器：每页一个 fragment，标题按相同位置取自 titles
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragments;
    /**
     * Must have at least as many entries as fragments, because getPageTitle indexes it with pager
     * positions.
     */
    private ArrayList<String> titles;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the fragments it has made in its FragmentManager, so this is
        // only asked for a position that has none yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The fragment count alone decides the page count; extra titles are ignored.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
