/*
 * Base PagerAdapter whose pages are plain Views: subclasses build each page in getView, and this
 * class adds it to the ViewPager and uses the View itself as the page key.
 */
package com.garrerex.jumkey.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container must be a ViewPager or this cast throws ClassCastException.
        ViewPager vp = (ViewPager) container;
        View view = getView(position, vp);
        vp.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the View that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((android.view.View) object);
    }

    public abstract android.view.View getView(int position, ViewPager container);
}
