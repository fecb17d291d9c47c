/*
 * Finds the five views of a collection grid item inside the inflated item view, stores them in the
 * CollectionAdapter holder's fields, and sets those fields back to null on unbind.
 * ButterKnife.bind(this, view) in the holder's constructor reaches this class by the holder's
 * class name plus _ViewBinding. The fields are therefore filled before that constructor hides
 * views and attaches its click listener.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class AllProductsActivity$CollectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllProductsActivity.CollectionAdapter.ViewHolder target;

  @UiThread
  public AllProductsActivity$CollectionAdapter$ViewHolder_ViewBinding(
      AllProductsActivity.CollectionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the item view or the view has another type;
    // the quoted text names the field in that error.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.collectionImageView, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'productPrice'", TextView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productType'", TextView.class);
    target.collectionView = Utils.findRequiredViewAsType(source, R.id.list_collection, "field 'collectionView'", CardView.class);
    target.cartWishlistView = Utils.findRequiredViewAsType(source, R.id.cart_wishlist_view, "field 'cartWishlistView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllProductsActivity.CollectionAdapter.ViewHolder target = this.target;
    // A second unbind throws here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productPrice = null;
    target.productType = null;
    target.collectionView = null;
    target.cartWishlistView = null;
  }
}
