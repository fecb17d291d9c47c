/*
 * Finds the five views of a product grid item in the inflated item view, assigns them to the
 * ProductsAdapter holder's fields, and sets them back to null on unbind. The holder's
 * ButterKnife.bind call reaches this class by name, so productView and wishlistIcon are set before
 * the constructor attaches click listeners to them.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class AllProductsActivity$ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllProductsActivity.ProductsAdapter.ViewHolder target;

  @UiThread
  public AllProductsActivity$ProductsAdapter$ViewHolder_ViewBinding(
      AllProductsActivity.ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.productImage = Utils.findRequiredViewAsType(source, R.id.collectionImageView, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'productPrice'", TextView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productType'", TextView.class);
    target.productView = Utils.findRequiredViewAsType(source, R.id.list_collection, "field 'productView'", CardView.class);
    // Where the collection binding takes cart_wishlist_view, this one takes shortlist_icon, the
    // wishlist tap target.
    target.wishlistIcon = Utils.findRequiredViewAsType(source, R.id.shortlist_icon, "field 'wishlistIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllProductsActivity.ProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields a second
    // time.
    this.target = null;

    target.productImage = null;
    target.productPrice = null;
    target.productType = null;
    target.productView = null;
    target.wishlistIcon = null;
  }
}
