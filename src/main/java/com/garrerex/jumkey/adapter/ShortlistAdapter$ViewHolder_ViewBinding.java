/*
 * Binds a ShortlistAdapter.ViewHolder to six views of a shortlist grid cell. The constructor looks
 * each view up by id under the given root and stores it in a field. unbind nulls the fields and
 * can succeed only once.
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

public class ShortlistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShortlistAdapter.ViewHolder target;

    @UiThread
    public ShortlistAdapter$ViewHolder_ViewBinding(ShortlistAdapter.ViewHolder target, View source) {
        this.target = target;

        // Some fields are named differently from their ids: addToCartBtn comes from add_cart_btn,
        // wishlistIcon from shortlist_anim and productImageView from collectionImageView. The
        // holder's onClick switches on these same ids. Each lookup throws if its id is missing or
        // the view has another class.
        target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.add_cart_btn, "field 'addToCartBtn'", TextView.class);
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
        target.priceTextview = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'priceTextview'", TextView.class);
        target.vendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'vendor'", TextView.class);
        target.wishlistIcon = Utils.findRequiredViewAsType(source, R.id.shortlist_anim, "field 'wishlistIcon'", ImageView.class);
        target.productImageView = Utils.findRequiredViewAsType(source, R.id.collectionImageView, "field 'productImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortlistAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addToCartBtn = null;
        target.productTitle = null;
        target.priceTextview = null;
        target.vendor = null;
        target.wishlistIcon = null;
        target.productImageView = null;
    }
}
