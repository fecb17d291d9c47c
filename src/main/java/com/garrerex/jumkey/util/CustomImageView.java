package com.garrerex.jumkey.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sale banner's image view (sale_display_layout); DisplayDealsBannerFragment sizes the banner
 * URL by its layout height.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
