/*
 * Binds a ShopCarouselAdapter.ViewHolder to the views inside one row. The constructor looks up
 * four views by id under the given root and stores them in the holder's fields. unbind clears
 * those fields, and it can succeed only once.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ShopCarouselAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShopCarouselAdapter.ViewHolder target;

    @UiThread
    public ShopCarouselAdapter$ViewHolder_ViewBinding(ShopCarouselAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing under source or the view is of another class.
        // Any row layout bound to this holder must therefore contain all four ids.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.sellingPriceTextView = Utils.findRequiredViewAsType(source, R.id.sellingPriceTextView, "field 'sellingPriceTextView'", TextView.class);
        target.comparePriceTextView = Utils.findRequiredViewAsType(source, R.id.comparePriceTextView, "field 'comparePriceTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopCarouselAdapter.ViewHolder target = this.target;
        // After the first unbind, target is null, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleTextView = null;
        target.sellingPriceTextView = null;
        target.comparePriceTextView = null;
    }
}
