/*
 * Looks up each of the ten views of a deal product row by its resource id and stores it in the
 * matching field of a DealProductsDisplayAdapter.ViewHolder, where the adapter's bind code and the
 * holder's click listeners use it. The constructor does every lookup at once, so a missing id or a
 * view of the wrong class fails at construction rather than at first use. unbind releases the
 * views by nulling every field, and it may succeed only once per binding.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DealProductsDisplayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null here marks the binding as already cleared.
   */
  private DealProductsDisplayAdapter.ViewHolder target;

  @UiThread
  public DealProductsDisplayAdapter$ViewHolder_ViewBinding(DealProductsDisplayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.product_type, "field 'productTypeText'", TextView.class);
    // The field named vendorText is filled from the view with id product_type_text, and the
    // adapter writes the vendor into it.
    target.vendorText = Utils.findRequiredViewAsType(source, R.id.product_type_text, "field 'vendorText'", TextView.class);
    target.comparePriceText = Utils.findRequiredViewAsType(source, R.id.compare_price, "field 'comparePriceText'", TextView.class);
    target.sellingPriceText = Utils.findRequiredViewAsType(source, R.id.selling_price, "field 'sellingPriceText'", TextView.class);
    target.discountPriceText = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPriceText'", TextView.class);
    target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.add_tocart_btn, "field 'addToCartBtn'", LinearLayout.class);
    target.addToCartText = Utils.findRequiredViewAsType(source, R.id.add_to_cart_text, "field 'addToCartText'", TextView.class);
    target.shortlistIcon = Utils.findRequiredViewAsType(source, R.id.wishlist_icon, "field 'shortlistIcon'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealProductsDisplayAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so clearing is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later unbind fails even though
    // the local copy is still in use below.
    this.target = null;

    target.imageView = null;
    target.productTypeText = null;
    target.vendorText = null;
    target.comparePriceText = null;
    target.sellingPriceText = null;
    target.discountPriceText = null;
    target.addToCartBtn = null;
    target.addToCartText = null;
    target.shortlistIcon = null;
    target.rootView = null;
  }
}
