/*
 * ViewPager whose height, unless fixed exactly, follows the child at index 0, capped by any
 * at-most limit.
 */
package com.garrerex.jumkey.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ProductImageViewPager extends ViewPager {
    public ProductImageViewPager(Context context) {
        super(context);
    }

    public ProductImageViewPager(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    /**
     * Sizes the pager's height to its first child unless the height is exact.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        View firstChild = getChildAt(0);
        // The child is measured with the pager's own specs so its measured height is current
        // before measureHeight reads it.
        if (firstChild != null) {firstChild.measure(widthSpec, heightSpec);}
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightSpec, firstChild));
    }


    private int measureHeight(int heightSpec, View firstChild) {
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        // Example: AT_MOST 800 with a child of 600 gives 600, and a child of 1000 gives 800.
        // UNSPECIFIED returns the child's height, and no child gives 0.
        if (heightMode == MeasureSpec.EXACTLY) {
            return heightSize;
        }

        int result = (firstChild!=null)?firstChild.getMeasuredHeight():0;

        if (heightMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, heightSize);
        }

        return result;

    }

}
