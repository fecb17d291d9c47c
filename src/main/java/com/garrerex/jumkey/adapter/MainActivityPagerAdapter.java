/*
 * Supplies the main screen's tab fragments: position 0 is the shop, 1 is top charts and 2 is the
 * shortlist. Each is a new instance with instance retention turned off. The tab count comes from
 * the constructor and is not checked against these three cases, so any position past 2 gets null.
 * FragmentStatePagerAdapter saves and destroys fragments that leave the pager's window and calls
 * getItem again when they return.
 */
package com.garrerex.jumkey.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrerex.jumkey.view.fragment.ShopFragment;
import com.garrerex.jumkey.view.fragment.ShortListFragment;
import com.garrerex.jumkey.view.fragment.TopChartsFragment;

public class MainActivityPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The value reported by getCount; with more than 3, the extra positions get null from getItem.
     */
    private int numOfTabs;

    public MainActivityPagerAdapter(FragmentManager fm, int NumberOfTabs) {
        super(fm);
        this.numOfTabs = NumberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                ShopFragment shopFragment = new ShopFragment();
                // With retention off, the fragment is recreated with its activity instead of being
                // kept across configuration changes.
                shopFragment.setRetainInstance(false);
                return shopFragment;

            case 1:
                TopChartsFragment topChartsFragment = new TopChartsFragment();
                topChartsFragment.setRetainInstance(false);
                return topChartsFragment;

            case 2:
                ShortListFragment shortListFragment = new ShortListFragment();
                shortListFragment.setRetainInstance(false);
                return shortListFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
