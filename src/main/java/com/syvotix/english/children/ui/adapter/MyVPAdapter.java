/*
 * Serves a list of fragments to a ViewPager, one per page, in list order.
 */
package com.syvotix.english.children.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments.
 */
public class MyVPAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public MyVPAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list have no effect.
     * A null list leaves no pages.
     */
    public void setData(List<Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
