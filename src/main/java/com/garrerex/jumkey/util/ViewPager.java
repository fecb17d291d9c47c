package com.garrerex.jumkey.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop slider's view pager, inflated from XML; CircleIndicator takes it as a support ViewPager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
